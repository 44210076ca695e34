/*
 * Keeps one toast that is reused for every message, so each new message replaces the previous text
 * instead of queuing another toast.
 */
package com.jalralin.utils;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.widget.Toast;

public final class ToastUtils {
    static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), msg, 0);
        } else {
            sToast.setText(msg);
        }
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 + 1), and the toast is lifted above the
        // bottom by four times the title text size.
        sToast.setGravity(81, 0, context.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.abc_text_size_title_material) * 4);
        sToast.show();
    }
}
