/*
 * Binds the five views of the remove-watermark fragment's layout into its fields on construction
 * and nulls them in unbind. Every lookup is required, so a layout missing any of the ids fails as
 * soon as the binder is built. No click listeners are attached here.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Binds the overlay, its buy and ad choices and the mask of VideoRemoveWatermarkFragment.
 */
public final class VideoRemoveWatermarkFragmentBinding<T extends VideoRemoveWatermarkFragment> implements Unbinder {
    /**
     * Null once unbound. A second unbind then throws instead of repeating the work.
     */
    protected T target;

    public VideoRemoveWatermarkFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRemoveWatermarkLayout = finder.findRequiredViewAsType(source, R.id.remove_watermark_layout, "field 'mRemoveWatermarkLayout'", RelativeLayout.class);
        target.mRemoveWatermarkAd = finder.findRequiredViewAsType(source, R.id.remove_watermark_ad, "field 'mRemoveWatermarkAd'", RelativeLayout.class);
        target.mRemoveWatermarkBuy = finder.findRequiredViewAsType(source, R.id.remove_watermark_buy, "field 'mRemoveWatermarkBuy'", FrameLayout.class);
        target.mRemoveWatermarkRootLayout = finder.findRequiredViewAsType(source, R.id.remove_watermark_root_layout, "field 'mRemoveWatermarkRootLayout'", FrameLayout.class);
        // The mask is bound as a plain View with no type check, so any widget type can serve as
        // the mask in the layout.
        target.mMaskLayout = finder.findRequiredView(source, R.id.mask_layout, "field 'mMaskLayout'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRemoveWatermarkLayout = null;
        target.mRemoveWatermarkAd = null;
        target.mRemoveWatermarkBuy = null;
        target.mRemoveWatermarkRootLayout = null;
        target.mMaskLayout = null;
        // Dropping the target last means the fragment can no longer be reached through this binder
        // after unbind.
        this.target = null;
    }
}
