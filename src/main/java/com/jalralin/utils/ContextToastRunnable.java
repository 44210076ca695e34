/*
 * Defers a toast for any Context until run executes, then passes the held context and message to
 * ToastUtils.showToast, which reuses one shared toast.
 */
package com.jalralin.utils;

import android.content.Context;

final class ContextToastRunnable implements Runnable {
    final Context mContext;
    final String mMessage;

    ContextToastRunnable(Context context, String msg) {
        this.mContext = context;
        this.mMessage = msg;
    }

    public final void run() {
        ToastUtils.showToast(this.mContext, this.mMessage);
    }
}
