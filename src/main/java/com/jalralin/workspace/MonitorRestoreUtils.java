/*
 * Stores the last screen footprint as JSON in preferences under "CrashFootprint", together with
 * the current process id and the given version code.
 */
package com.jalralin.workspace;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.WorkspaceEvents;

public final class MonitorRestoreUtils {
    public static void saveCrashFootprint(Context c, int activityVersion, String screen, boolean inScreen) {
        // Reads the stored footprint; an empty or unreadable value gives null.
        CrashFootprint monitorScreen = CrashFootprint.fromJson(AppPreferences.getPreferences(c).getString("CrashFootprint", ""));
        // Overwrites unless a different screen is still marked as entered and this call is a
        // leave; e.g. stored (A, in): leaving B is ignored, while leaving A, or entering any
        // screen, replaces it. Unboxing is safe because fromJson always sets the flag.
        if (monitorScreen == null || !monitorScreen.getInScreen() || inScreen || TextUtils.equals(monitorScreen.getScreen(), screen)) {
            monitorScreen = new CrashFootprint();
            monitorScreen.setScreen(screen);
            monitorScreen.setInScreen(inScreen);
            monitorScreen.setVersionCode(activityVersion);
            monitorScreen.setPid(Process.myPid());
            WorkspaceEvents.logWorkspaceScreen(screen, inScreen);
            String json = monitorScreen.toString();
            // apply() writes in the background, so a process killed right after may lose this
            // value.
            AppPreferences.getPreferences(c).edit().putString("CrashFootprint", json).apply();
            Logger.log("MonitorRestoreUtils", "setCrashScreenFootprint=" + json);
        }
    }
}
