/*
 * Base for presenters that edit one timeline clip and keep its index across instance state.
 * getCurrentClip uses the stored index while it lies within the clip count. Otherwise it takes the
 * base presenter's current clip and caches that clip's index, so later calls keep returning the
 * same clip.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.BaseView;

public abstract class EditedClipPresenter<V extends BaseView> extends BaseVideoPresenter2<V> {
    /**
     * -1 until getCurrentClip resolves it or a saved value is restored.
     */
    int editedClipIndex;
    
    public EditedClipPresenter(V view) {
        super(view);
        this.editedClipIndex = -1;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mEditedClipIndex", this.editedClipIndex);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.editedClipIndex = savedInstanceState.getInt("mEditedClipIndex", -1);
    }
    
    @Override
    public final MediaClip getCurrentClip() {
        if (this.editedClipIndex < 0 || this.editedClipIndex >= this.timelineManager.getClipCount()) {
            MediaClip clip = super.getCurrentClip();
            this.editedClipIndex = this.timelineManager.indexOfClip(clip);
            return clip;
        } else {
            return this.timelineManager.getClip(this.editedClipIndex);
        }
    }
}
