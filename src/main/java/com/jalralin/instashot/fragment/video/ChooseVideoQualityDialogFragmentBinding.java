/*
 * Binds the quality dialog's views to the fragment. The constructor looks up four LinearLayout
 * preset rows and assigns them to the fragment's fields. It also attaches a debounced click
 * listener to the customize button, which forwards to the fragment's onClick. unbind reverses all
 * of this, nulling the fields and detaching the listener, and may run only once after
 * construction.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ChooseVideoQualityDialogFragmentBinding<T extends ChooseVideoQualityDialogFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the listener that the constructor set on this view.
     */
    private View customizeButton;

    public ChooseVideoQualityDialogFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.mBtnVqRecommended = finder.findRequiredViewAsType(source, R.id.btn_vq_recommended, "field 'mBtnVqRecommended'", LinearLayout.class);
        target.mBtnVqHigh = finder.findRequiredViewAsType(source, R.id.btn_vq_high, "field 'mBtnVqHigh'", LinearLayout.class);
        target.mBtnVqNormal = finder.findRequiredViewAsType(source, R.id.btn_vq_normal, "field 'mBtnVqNormal'", LinearLayout.class);
        target.mBtnVqCustom = finder.findRequiredViewAsType(source, R.id.btn_vq_custom, "field 'mBtnVqCustom'", LinearLayout.class);
        // findRequiredView fails rather than returning null when the id is absent from source, and
        // the description string names the method in that error.
        this.customizeButton = finder.findRequiredView(source, R.id.btn_vq_customize, "method 'onClick'");
        this.customizeButton.setOnClickListener(new VideoQualityCustomizeClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnVqRecommended = null;
        target.mBtnVqHigh = null;
        target.mBtnVqNormal = null;
        target.mBtnVqCustom = null;
        this.customizeButton.setOnClickListener(null);
        this.customizeButton = null;
        this.target = null;
    }
}
