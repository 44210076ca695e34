/*
 * Opens the "GraphicsProcConfig" preferences file in private mode; every read and write in
 * GraphicsPrefs goes through getPreferences. It also reads the collage-mode flag from that file,
 * which is false when unset.
 */
package com.jalralin.graphicproc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class GraphicsPrefsStore {

    public static SharedPreferences getPreferences(Context context) {
        try {
            return context.getSharedPreferences("GraphicsProcConfig", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            return context.getSharedPreferences("GraphicsProcConfig", Context.MODE_PRIVATE);
        }
    }

    // 判断是否为拼图模式
    public static boolean isCollageMode(Context context) {
        return getPreferences(context).getBoolean("isCollageMode", false);
    }
}
