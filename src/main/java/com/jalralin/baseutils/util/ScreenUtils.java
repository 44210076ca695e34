package com.jalralin.baseutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/** Screen sizes and the app version recorded with screen state. */
public final class ScreenUtils {

    /** Full display size in pixels, system bars included. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            size.set(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return size;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Long screen side minus the visible window height: the part covered by system bars. */
    public static int getHiddenHeight(Activity activity) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        Point size = getScreenSize(activity);
        return Math.max(0, Math.max(size.x, size.y) - visible.height());
    }

    /** Version code of the app, stored with the screen footprint. */
    public static int getScreenInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("ScreenUtils", "getScreenInfo failed: " + e.getMessage());
            return 0;
        }
    }
}
