/*
 * Runnable that, run from any thread, posts a ToastPositionRunnable with the message, the duration
 * and a fixed mode of 0 onto the activity's UI thread.
 */
package com.jalralin.utils;

import android.app.Activity;

final class UiPostTask implements Runnable {
    final Activity activity;
    final String message;
    final int duration;
    final int mode = 0;

    UiPostTask(Activity activity, final String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ToastPositionRunnable(activity, message, mode, duration));
    }
}
