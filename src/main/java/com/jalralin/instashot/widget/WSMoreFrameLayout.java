/*
 * Reveal overlay whose centred content is a WSMoreContentView. Construction retargets the
 * content's animator to fade the content and adds it to revealAnimatorSet alongside the inherited
 * overlay alphaAnimator, so the two run together. onReveal then plays that set to fade both out,
 * with hideListener attached.
 */
package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WSMoreFrameLayout extends com.jalralin.instashot.widget.RevealFrameLayout {
    private ObjectAnimator alphaAnimator2;

    public WSMoreFrameLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.initContentView(context);
    }

    public WSMoreFrameLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initContentView(context);
    }

    private void initContentView(final Context context) {
        contentView = new WSMoreContentView(context);
        alphaAnimator2 = contentView.getAnimator();
        // The content's own animator is pointed at that view's alpha property, so it fades the
        // content while alphaAnimator fades the overlay.
        alphaAnimator2.setTarget(contentView);
        alphaAnimator2.setPropertyName("alpha");
        this.revealAnimatorSet.playTogether(this.alphaAnimator2, this.alphaAnimator);
        final FloatingActionContentView contentView = this.contentView;
        if (contentView == null) {
            throw new RuntimeException("contentView can not be null");
        }
        // -2, -2 and 17 give a wrap-content size centred in the frame, and the content starts out
        // GONE.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 17);
        contentView.setVisibility(View.GONE);
        contentView.setLayoutParams(layoutParams);
        this.addView(contentView);
    }

    @Override
    public final void onReveal() {
        // Acts only while visible is set and clears it at once, so repeated calls during the fade
        // do nothing.
        if (!this.visible) {
            return;
        }
        this.visible = false;
        // The overlay fades from overlayAlpha to 0 while the content fades from full opacity to 0.
        this.alphaAnimator.setFloatValues(new float[]{this.overlayAlpha, 0.0f});
        this.alphaAnimator2.setFloatValues(new float[]{1.0f, 0.0f});
        // Listeners are cleared first, so only hideListener receives this run's callbacks.
        this.revealAnimatorSet.removeAllListeners();
        this.revealAnimatorSet.addListener(this.hideListener);
        this.revealAnimatorSet.start();
    }
}
