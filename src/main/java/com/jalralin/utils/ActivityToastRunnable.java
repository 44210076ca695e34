/*
 * Defers a toast until run executes, then hands the held activity and message to
 * ToastUtils.showToast, which reuses one shared toast.
 */
package com.jalralin.utils;

import android.app.Activity;

final class ActivityToastRunnable implements Runnable {
    final Activity mActivity;
    final String mMessage;

    ActivityToastRunnable(Activity activity, String msg) {
        this.mActivity = activity;
        this.mMessage = msg;
    }

    public final void run() {
        ToastUtils.showToast(this.mActivity, this.mMessage);
    }
}
