/*
 * Starts the held AnimationDrawable when run; ViewUtils.startAnimationSafely posts it through
 * HandlerUtils so the start happens in a later handler turn.
 */
package com.jalralin.utils;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
    final AnimationDrawable mDrawable;

    StartAnimationRunnable(AnimationDrawable d) {
        this.mDrawable = d;
    }

    public final void run() {
        this.mDrawable.start();
    }
}
