/*
 * Presenter for the add-music screen over a ProgressView. It leaves the lifecycle to the base
 * video presenter and only adds one step: it pauses the shared video player whenever the screen
 * pauses.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.mvp.view.ProgressView;

public final class AddMusicPresenter extends BaseVideoPresenter2<ProgressView> {
    @Override
    public final String getTag() {
        return "VideoAddMusicPresenter";
    }
    
    public AddMusicPresenter(ProgressView view) {
        super(view);
    }
    
    @Override
    public final boolean onPause() {
        super.onPause();
        // The base onPause runs first, then video playback is stopped while this screen is not in
        // front.
        this.videoPlayer.pause();
        return false;
    }
    
    @Override
    public final boolean onDestroy() {
        super.onDestroy();
        return false;
    }
    
    @Override
    public final boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        return true;
    }
}
