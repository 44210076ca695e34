package com.jalralin.instashot;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class RepeatAnimationListener implements Animation.AnimationListener {
    final ImageView imageView;
    final Animation nextAnimation;

    RepeatAnimationListener(ImageView imageView, Animation animation) {
        this.imageView = imageView;
        this.nextAnimation = animation;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    /**
     * Chains only while the view is visible and this animation is still attached,
     * so hiding the view or replacing its animation ends the loop.
     */
    public final void onAnimationEnd(Animation animation) {
        if (this.imageView.getVisibility() == View.VISIBLE && this.imageView.getAnimation() == animation) {
            this.nextAnimation.reset();
            this.imageView.startAnimation(this.nextAnimation);
        }
    }
}
