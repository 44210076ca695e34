/*
 * Keeps a single footprint record in app preferences under SCREEN_FOOTPRINT: the last screen
 * saved, whether it was locked, and the current process id. saveFootPrint reads the stored record
 * first and may refuse to overwrite a locked one. clearFootPrint removes the record.
 */
package com.jalralin.instashot.footprint;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;

public final class FootPrintManager {


    public static FootPrint getFootPrint(Context context) {
        String footPrintString = AppPreferences.getPreferences(context)
                .getString("SCREEN_FOOTPRINT", "");
        return FootPrint.parse(footPrintString);
    }

    public static void saveFootPrint(Context context, String screenName, boolean isLocked) {

        FootPrint footPrint = getFootPrint(context);

        // While a locked record exists, only a locked save or an unlocked save for the same screen
        // may replace it. Example: with "true,Editor,..." stored, an unlocked save for Home is
        // dropped, while one for Editor overwrites it.
        if (footPrint != null && footPrint.locked && !isLocked) {

            if (!footPrint.screen.equals(screenName))
                return;
        }

        SharedPreferences prefs = AppPreferences.getPreferences(context);
        // Each save writes a fresh record with count 0, so count is not carried over.
        footPrint = new FootPrint();
        footPrint.locked = isLocked;
        footPrint.screen = screenName;
        footPrint.pid = android.os.Process.myPid();
        // apply writes to disk asynchronously, but an immediate getFootPrint already sees the new
        // value in memory.
        prefs.edit().putString("SCREEN_FOOTPRINT", footPrint.toString()).apply();

        Logger.e("FootPrint", footPrint.toString());
    }

    public static void clearFootPrint(Context context) {
        SharedPreferences prefs = AppPreferences.getPreferences(context);
        prefs.edit().remove("SCREEN_FOOTPRINT").apply();
    }

    /**
     * Finishes every task of this app, and with them all its open activities.
     */
    public static void finishAll(Context context) {
        // getAppTasks requires API level 21 or higher.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        Logger.e("FootPrint", "finishAll");
    }

}
