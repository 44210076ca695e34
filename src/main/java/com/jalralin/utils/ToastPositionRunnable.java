/*
 * Shows a message at the top of the screen in the shared ToastUtils toast, offset by the given x
 * and y. The toast is created on first use; after that only its text is replaced.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastPositionRunnable implements Runnable {
    final Activity mActivity;
    final String mMessage;
    final int mGravityX;
    final int mGravityY;

    ToastPositionRunnable(Activity activity, String msg, int offestX, int offestY) {
        this.mActivity = activity;
        this.mMessage = msg;
        this.mGravityX = offestX;
        this.mGravityY = offestY;
    }

    public final void run() {
        if (ToastUtils.sToast == null) {
            // A duration of 0 is Toast.LENGTH_SHORT; the application context is used so the shared
            // toast holds no reference to the activity.
            ToastUtils.sToast = Toast.makeText(this.mActivity.getApplicationContext(), this.mMessage, 0);
        } else {
            ToastUtils.sToast.setText(this.mMessage);
        }
        // 48 is Gravity.TOP, and the stored values become the x and y offsets.
        ToastUtils.sToast.setGravity(48, this.mGravityX, this.mGravityY);
        ToastUtils.sToast.show();
    }
}
