package com.jalralin.instashot.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Base of the event loggers: the context they log with and the label format they share.
 */
public class BaseEvents {
    /**
     * Set once by the application at start-up.
     */
    public static Context context;

    /**
     * The label followed by the device model and API level, e.g. "x, Model=Pixel 5, API=33".
     */
    protected static String buildLabel(String label) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            builder.append(label).append(", ");
        }
        return builder.append("Model=").append(Build.MODEL).append(", API=").append(Build.VERSION.SDK_INT).toString();
    }

    /**
     * The items joined with commas, then formatted as buildLabel(String).
     */
    protected static String buildLabel(List<String> items) {
        return buildLabel(items == null ? "" : TextUtils.join(",", items));
    }
}
