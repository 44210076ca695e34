package com.jalralin.baseutils.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

/** dp to pixel conversion and screen margins. */
public final class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static Point getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    /** Height of the navigation bar at the bottom of the screen, 0 when there is none. */
    public static int getBottomMargin(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
