/*
 * Holds where the app last was: screen name, whether it was inside that screen, process id and
 * version code. toString writes these to a JSON string and fromJson reads them back using the same
 * keys. Each conversion reports success or failure to analytics.
 */
package com.jalralin.workspace;

import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.analytics.WorkspaceEvents;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

final class CrashFootprint {
    private String screen;
    /**
     * Boxed, so it is null until set; fromJson always sets it.
     */
    private Boolean inScreen;
    private int pid;
    private int versionCode;

    public final String getScreen() {
        return screen;
    }

    public final CrashFootprint setScreen(String screen) {
        this.screen = screen;
        return this;
    }

    public final Boolean getInScreen() {
        return inScreen;
    }

    public final CrashFootprint setInScreen(Boolean inScreen) {
        this.inScreen = inScreen;
        return this;
    }

    public final CrashFootprint setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public final CrashFootprint setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    @Override
    public final String toString() {
        JSONObject json = new JSONObject();
        // If a put throws, the fields already added are still returned as JSON.
        try {
            json.put("mScreen", screen);
            json.put("mIsInScreen", inScreen);
            json.put("mPid", pid);
            json.put("mVersionCode", versionCode);
            WorkspaceEvents.logPackFootprint(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            WorkspaceEvents.logPackFootprint(false);
            Logger.logException("CrashFootprint", "format JSON failed: occur exception", e);
        }
        return json.toString();
    }

    public static CrashFootprint fromJson(String json) {
        // Null or empty input returns null without any analytics event.
        if (!TextUtils.isEmpty(json)) {
            CrashFootprint crashFootprint = new CrashFootprint();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys fall back to "", false and 0, so a parsed footprint never has a
                // null in-screen flag.
                crashFootprint.screen = jsonObject.optString("mScreen");
                crashFootprint.inScreen = jsonObject.optBoolean("mIsInScreen");
                crashFootprint.pid = jsonObject.optInt("mPid");
                crashFootprint.versionCode = jsonObject.optInt("mVersionCode");
                WorkspaceEvents.logUnpackFootprint(true);
                return crashFootprint;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.logException("CrashFootprint", "Parse CrashFootprint failed: json exception", e);
                WorkspaceEvents.logUnpackFootprint(false);
            }
        }
        return null;
    }
}
