/*
 * Runnable that shows message as a short toast through the activity's application context; it
 * needs a thread with a Looper, normally the UI thread.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastTask implements Runnable {
    final Activity activity;
    final String message;

    ToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public final void run() {
        Toast.makeText(this.activity.getApplicationContext(), this.message, 0).show();
    }
}
