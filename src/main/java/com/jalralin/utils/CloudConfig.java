/*
 * Answers device capability and feature questions from remote configuration, with built-in lists
 * as fallback. It reads two sources: the "cloudsetting" shared preferences, which hold filter
 * lists, update timing and the app wall flag, and the JSON string from ConfigStore, which
 * getConfigValue looks up by key with a default supplied by the caller. The block and allow checks
 * parse a stored list and test the current device against it, and turn to the static lists in
 * FilterConfig, DeviceBlacklist or this class only when the remote value is absent or empty. Parse
 * errors are printed and turn into a fixed result rather than an exception.
 */
package com.jalralin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringSetParser;
import com.jalralin.graphicproc.filter.FilterConfig;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.cc.promote.config.ConfigStore;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudConfig {
    /**
     * Built-in device list for isHwAccelerateBlocked, used only when the remote
     * HWAccelerateDeviceBlackList is empty.
     */
    public static final List<String> blockedDeviceModels;
    /**
     * Built-in GPU substrings for isGrainFilterBlocked, compared case-insensitively against the
     * stored GPU model when grainFilterBlackList is empty.
     */
    public static final List<String> blockedGpuModels;

    /**
     * Runnable that carries a url, which setUrl assigns before the task is run.
     */
    public static abstract class UrlTask implements Runnable {
        protected String url;

        public final void setUrl(String str) {
            this.url = str;
        }
    }

    /**
     * Starts the fetch on a new background thread, and only when an active connection exists; with
     * no connection nothing is fetched and the callback is never handed to a fetcher.
     */
    public static void fetchPolicyPage(Context context) {
        PolicyCallback policyCallback = new PolicyCallback(context);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new Thread(new PolicyFetcher("https://policy.example/", policyCallback)).start();
        }
    }

    /**
     * Returns 0 when no load time has been stored yet.
     */
    public static long getLastLoadTime(Context context) {
        return context.getSharedPreferences("cloudsetting", 0).getLong("lastLoadTime", 0);
    }

    /**
     * The stored value is in seconds and is converted to milliseconds, so the default 86400 gives
     * 86,400,000.
     */
    public static int getUpdateFrequency(Context context) {
        return context.getSharedPreferences("cloudsetting", 0).getInt("updateFrequency", 86400) * 1000;
    }

    /**
     * A non-empty remote imageFilterBlackList decides alone, so a device missing from it or a
     * parse error gives false; only a missing or empty string falls back to
     * FilterConfig.imageBlackList.
     */
    public static boolean isImageFilterBlocked(Context context) {
        String string = context.getSharedPreferences("cloudsetting", 0).getString("imageFilterBlackList", null);
        if (string != null && !string.equals("")) {
            try {
                if (AppUtils.isInSet((HashSet) StringSetParser.parse(string))) {
                    Logger.log("FilterUtils", "In BlackList");
                    return true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        } else if (AppUtils.isInList(FilterConfig.imageBlackList)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup as isImageFilterBlocked, but against imageFilterWhiteList and then
     * FilterConfig.imageWhiteList.
     */
    public static boolean isImageFilterWhitelisted(Context context) {
        String string = context.getSharedPreferences("cloudsetting", 0).getString("imageFilterWhiteList", null);
        if (string != null && !string.equals("")) {
            try {
                if (AppUtils.isInSet((HashSet) StringSetParser.parse(string))) {
                    Logger.log("FilterUtils", "In WhiteList");
                    return true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        } else if (AppUtils.isInList(FilterConfig.imageWhiteList)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup pattern using videoFilterBlackList and FilterConfig.videoBlackList; within this
     * class only isFilterSupported calls it.
     */
    private static boolean isVideoFilterBlocked(Context context) {
        String string = context.getSharedPreferences("cloudsetting", 0).getString("videoFilterBlackList", null);
        if (string != null && !string.equals("")) {
            try {
                if (AppUtils.isInSet((HashSet) StringSetParser.parse(string))) {
                    Logger.log("FilterUtils", "In BlackList");
                    return true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        } else if (AppUtils.isInList(FilterConfig.videoBlackList)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at once when DeviceInfo reports blur support. Otherwise a non-empty remote
     * blurFixDeviceList decides alone, and a parse error gives false; only a missing list falls
     * back to DeviceBlacklist.blurFixDevices.
     */
    public static boolean isBlurFixDevice(Context context) {
        boolean z = true;
        boolean isBlurSupported = DeviceInfo.isBlurSupported();
        if (isBlurSupported) {
            return true;
        }
        String string = context.getSharedPreferences("cloudsetting", 0).getString("blurFixDeviceList", null);
        if (string != null && !string.equals("")) {
            try {
                isBlurSupported = AppUtils.isInSet((HashSet) StringSetParser.parse(string));
                if (isBlurSupported) {
                    return true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        } else if (!AppUtils.isInList(DeviceBlacklist.blurFixDevices)) {
            z = false;
        }
        return z;
    }

    /**
     * Defaults to true when the preference has never been written.
     */
    public static boolean shouldShowAppWall(Context context) {
        return context.getSharedPreferences("cloudsetting", 0).getBoolean("showAppWallEntrance", true);
    }

    /**
     * Returns the default when the ConfigStore JSON or the key is empty, the key is absent, or the
     * JSON fails to parse. A present key is read with getString, so a number or a nested object
     * comes back as its string form, which is how callers receive arrays and objects to parse
     * again.
     */
    public static String getConfigValue(Context context, String key, String value) {
        String configJson = ConfigStore.getConfigJson(context);
        if (TextUtils.isEmpty(configJson) || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            JSONObject jSONObject = new JSONObject(configJson);
            if (jSONObject.has(key)) {
                value = jSONObject.getString(key);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    static {
        blockedDeviceModels = Arrays.asList(new String[]{"Lenovo S968t"});
        blockedGpuModels = Arrays.asList(new String[]{"gc1000", "powervr sgx 544mp"});
    }

    public static boolean isHwAccelerateBlocked(Context context) {
        String configValue = getConfigValue(context, "HWAccelerateDeviceBlackList", "");
        Logger.log("CloudUtils", "deviceBlackList = " + configValue);
        if (TextUtils.isEmpty(configValue)) {
            // With no remote device list the device is blocked when AppUtils.isInList matches the
            // built-in models, or when the two-argument isInList matches Build.DEVICE in lower
            // case.
            return !AppUtils.isInList(blockedDeviceModels) ? AppUtils.isInList(blockedDeviceModels, Build.DEVICE.toLowerCase()) : true;
        } else {
            try {
                // The remote device list is a JSON array of prefixes tested against Build.MODEL
                // and Build.DEVICE; for example an entry "AB" blocks every model starting with
                // "AB". If nothing matches or parsing fails, the GPU list is checked next.
                JSONArray jSONArray = new JSONArray(configValue);
                for (int i = 0; i < jSONArray.length(); i++) {
                    configValue = jSONArray.getString(i);
                    if (Build.MODEL.startsWith(configValue) || Build.DEVICE.startsWith(configValue)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.log("CloudUtils", "deviceBlackList e : " + e);
            }
            // The GPU list is read only when a remote device list exists, since an empty device
            // list already returned through the built-in check.
            configValue = getConfigValue(context, "HWAccelerateGPUBlackList", "");
            Logger.log("CloudUtils", "gpuBlackList = " + configValue);
            if (TextUtils.isEmpty(configValue)) {
                return false;
            }
            try {
                JSONArray jSONArray2 = new JSONArray(configValue);
                String gpuModel = AppPreferences.getGpuModel(context);
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    configValue = jSONArray2.getString(i2);
                    // Empty entries are skipped because every string contains the empty string, so
                    // one empty entry would otherwise block every device.
                    if (!configValue.isEmpty() && gpuModel.toLowerCase().contains(configValue.toLowerCase())) {
                        return true;
                    }
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                Logger.log("CloudUtils", "gpuBlackList e : " + e2);
            }
            return false;
        }
    }

    /**
     * An empty stored GPU model counts as blocked. Otherwise a remote grainFilterBlackList JSON
     * array of substrings replaces blockedGpuModels; matching is a case-insensitive substring
     * test, and a parse error gives false.
     */
    public static boolean isGrainFilterBlocked(Context context) {
        boolean z = false;
        String gpuModel = AppPreferences.getGpuModel(context);
        if (TextUtils.isEmpty(gpuModel)) {
            return true;
        }
        String configValue = getConfigValue(context, "grainFilterBlackList", "");
        Iterator it;
        String str;
        if (TextUtils.isEmpty(configValue)) {
            it = blockedGpuModels.iterator();
            // Walks the built-in list until one entry is contained in the GPU model; running out
            // of entries returns false.
            do {
                if (!it.hasNext()) {
                    return false;
                }
                str = (String) it.next();
            } while (!gpuModel.toLowerCase().contains(str.toLowerCase()));
            return true;
        }
        try {
            boolean z2;
            JSONArray jSONArray = new JSONArray(configValue);
            int i = 0;
            while (true) {
                z2 = z;
                if (i >= jSONArray.length()) {
                    break;
                }
                str = jSONArray.getString(i);
                if (gpuModel.toLowerCase().contains(str.toLowerCase())) {
                    z2 = true;
                    break;
                }
                i++;
            }
            return z2;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return z;
        }
    }

    /**
     * Missing config allows logging and invalid JSON forbids it. The version gate comes first: a
     * version code below startVersion gives false, for example startVersion 120 on version 119,
     * while a missing startVersion defaults to the current version and passes. With neither
     * modelList nor GPUList every device is allowed; otherwise the model or the GPU must contain
     * one entry, case-insensitively.
     */
    public static boolean isLogAllowed(Context context) {
        boolean z = true;
        String configValue = getConfigValue(context, "logControl", "");
        if (TextUtils.isEmpty(configValue)) {
            return true;
        }
        try {
            int appVersionCode = AppUtils.getVersionCode(context);
            JSONObject jSONObject = new JSONObject(configValue);
            if (appVersionCode < jSONObject.optInt("startVersion", appVersionCode)) {
                return false;
            }
            JSONArray optJSONArray = jSONObject.optJSONArray("modelList");
            JSONArray optJSONArray2 = jSONObject.optJSONArray("GPUList");
            if ((optJSONArray == null || optJSONArray.length() == 0) && (optJSONArray2 == null || optJSONArray2.length() == 0)) {
                return z;
            }
            int i;
            if (optJSONArray != null) {
                for (i = 0; i < optJSONArray.length(); i++) {
                    if (Build.MODEL.toLowerCase().contains(optJSONArray.getString(i).toLowerCase())) {
                        return z;
                    }
                }
            }
            if (optJSONArray2 != null) {
                String gpuModel = AppPreferences.getGpuModel(context);
                for (i = 0; i < optJSONArray2.length(); i++) {
                    if (gpuModel.toLowerCase().contains(optJSONArray2.getString(i).toLowerCase())) {
                        return z;
                    }
                }
            }
            z = false;
            return z;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Reads enabledWrite from logControl; true when the config or the key is missing or the JSON
     * does not parse.
     */
    public static boolean isLogWriteEnabled(Context context) {
        boolean z = true;
        String configValue = getConfigValue(context, "logControl", "");
        if (TextUtils.isEmpty(configValue)) {
            return true;
        }
        try {
            return new JSONObject(configValue).optBoolean("enabledWrite", true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return z;
        }
    }

    /**
     * Lowest android.util.Log priority to log, "logLevel" in "logControl"; verbose when the
     * config, the key or valid JSON is missing.
     */
    public static int getLogLevel(Context context) {
        String configValue = getConfigValue(context, "logControl", "");
        if (TextUtils.isEmpty(configValue)) {
            return android.util.Log.VERBOSE;
        }
        try {
            return new JSONObject(configValue).optInt("logLevel", android.util.Log.VERBOSE);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return android.util.Log.VERBOSE;
        }
    }

    /**
     * Reads maxFileSize from logControl, using 400000 when the config or the key is missing or the
     * JSON does not parse.
     */
    public static int getLogMaxFileSize(Context context) {
        int i = 400000;
        String configValue = getConfigValue(context, "logControl", "");
        if (TextUtils.isEmpty(configValue)) {
            return 400000;
        }
        try {
            return new JSONObject(configValue).optInt("maxFileSize", 400000);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return i;
        }
    }

    /**
     * Reads serverUrl from logControl, using the built-in feedback address when the config is
     * missing, lacks the key or does not parse.
     */
    public static String getLogServerUrl(Context context) {
        String serverUrl;
        String str = "feedback.example/error_service_zip.php";
        String configValue = getConfigValue(context, "logControl", "");
        if (TextUtils.isEmpty(configValue)) {
            serverUrl = str;
        } else {
            try {
                serverUrl = new JSONObject(configValue).optString("serverUrl", str);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                serverUrl = str;
            }
        }
        return serverUrl;
    }

    /**
     * Checks run in order: the video filter block, the image filter block, the image whitelist,
     * then the GPU model. A whitelisted device is supported whatever its GPU; otherwise an unknown
     * GPU counts as supported and only one GPU family, matched by name or substring, is rejected.
     */
    public static boolean isFilterSupported(Context context) {
        boolean z = false;
        if (!FilterConfig.isFilterEnabled(context) || isVideoFilterBlocked(context)) {
            Logger.log("FilterUtils", "No supported");
        } else if (!FilterConfig.isFilterEnabled(context) || isImageFilterBlocked(context)) {
            Logger.log("FilterUtils", "No supported");
        } else if (isImageFilterWhitelisted(context)) {
            Logger.log("FilterUtils", "In WhiteList");
            z = true;
        } else {
            String gpuModel = AppPreferences.getGpuModel(context);
            Logger.log("FilterUtils", "GPU model=" + gpuModel);
            if (TextUtils.isEmpty(gpuModel)) {
                z = true;
            } else if (!gpuModel.equalsIgnoreCase("VideoCore IV HW") && !gpuModel.contains("VideoCore IV")) {
                z = true;
            }
        }
        return z;
    }

    // Bit flags controlling the ad SDK initialization
    private static int getMobvistaInitFlags(Context context) {
        int i = 1;
        String configValue = getConfigValue(context, "mobvistaInitControl", "");
        if (TextUtils.isEmpty(configValue)) {
            // With no config the value is 1, so only hasMobvistaFlag1 reports true.
            return 1;
        }
        try {
            // The config value is itself a JSON object holding a key of the same name, for example
            // {"mobvistaInitControl": 3}, which sets bits 1 and 2.
            return new JSONObject(configValue).optInt("mobvistaInitControl", 1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return i;
        }
    }

    public static boolean hasMobvistaFlag1(Context context) {
        return (getMobvistaInitFlags(context) & 1) != 0;
    }

    public static boolean hasMobvistaFlag2(Context context) {
        return (getMobvistaInitFlags(context) & 2) != 0;
    }

    public static boolean hasMobvistaFlag4(Context context) {
        return (getMobvistaInitFlags(context) & 4) != 0;
    }

    public static boolean isRateIndonesiaForbidden(Context context) {
        // Defaults to true; a present value goes through Boolean.parseBoolean, so any text other
        // than "true" in any letter case gives false.
        String configValue = getConfigValue(context, "ForbiddenRateIndonesia", "true");
        if (!TextUtils.isEmpty(configValue)) {
            try {
                return Boolean.parseBoolean(configValue);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return true;
    }
}
