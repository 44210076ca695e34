package com.jalralin.graphicproc.filter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.jalralin.graphicproc.GraphicsPrefs;

import java.util.ArrayList;
import java.util.List;

/** Whether GL filters can run on this device, and the device model lists that override it. */
public final class FilterConfig {
    /** Device models (Build.MODEL) whose image filters are known broken, known good, and whose video filters are broken. */
    public static final List<String> imageBlackList = new ArrayList<>();
    public static final List<String> imageWhiteList = new ArrayList<>();
    public static final List<String> videoBlackList = new ArrayList<>();

    /** Filters need OpenGL ES 2.0. */
    public static boolean isFilterEnabled(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    /** The GPU test runs once: while filters can run and no GLES version has been recorded. */
    public static boolean shouldRunGpuTest(Context context) {
        return isFilterEnabled(context) && GraphicsPrefs.getGlesVersion(context) == 0;
    }
}
