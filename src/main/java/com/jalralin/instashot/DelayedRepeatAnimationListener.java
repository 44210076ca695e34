/*
 * Chains a follow-up animation onto an image view each time a run ends, with a one-second start
 * delay before the next run.
 */
package com.jalralin.instashot;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class DelayedRepeatAnimationListener implements Animation.AnimationListener {
    final ImageView imageView;
    final Animation nextAnimation;

    DelayedRepeatAnimationListener(ImageView imageView, Animation animation) {
        this.imageView = imageView;
        this.nextAnimation = animation;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Restarts only while the view is still visible and still carries the finished animation,
        // so hiding it or swapping its animation ends the chain.
        if (this.imageView.getVisibility() == View.VISIBLE && this.imageView.getAnimation() == animation) {
            this.nextAnimation.reset();
            this.nextAnimation.setStartOffset(1000);
            this.imageView.startAnimation(this.nextAnimation);
        }
    }
}
