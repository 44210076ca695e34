/*
 * Decides whether this device can edit video and reports save outcomes. getHwDecodeStatus checks
 * the SDK level, NEON CPU support, which is probed once and kept in neonSupport, and whether the
 * native player libraries load; getUnsupportedMessages turns a failing status into title and
 * detail strings. getMaxVideoResolution caches the smaller camera profile dimension in
 * preferences. onSaveResult logs analytics for a finished save and resets the stored save app
 * version, and getErrorMessage gives a name for numeric error codes.
 */
package com.jalralin.utils;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Build;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.VideoErrorEvents;
import com.jalralin.instashot.analytics.VideoSaveEvents;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoUtils {
    private static Boolean neonSupport;
    private static Boolean flag;

    static {
        flag = false;
    }

    // 1: supported, -1: SDK too old, -3: no NEON, -2: native player check failed
    public static int getHwDecodeStatus() {
        // Order matters: an old SDK returns -1 before NEON is probed, and the native libraries are
        // loaded only on NEON-capable CPUs.
        if (Build.VERSION.SDK_INT < 14) {
            return -1;
        }
        // The probe result is cached, so later calls skip the CPU feature check.
        if (neonSupport == null) {
            neonSupport = Boolean.valueOf(AppUtils.isCpuFeatureSupported("neon"));
        }
        if (!neonSupport.booleanValue()) {
            return -3;
        }
        return !IjkMediaPlayer.loadLibrariesOnce() ? -2 : 1;
    }

    /**
     * The first call reads CamcorderProfile quality 1, which is high quality, and stores
     * min(width, height), so a 1920x1080 profile stores 1080; later calls return the stored value.
     * Any throwable logs an error and returns 640 without storing it, so the next call tries
     * again.
     */
    public static int getMaxVideoResolution(Context context) {
        int i;
        try {
            String str = "SupportedMaxVideoResolution";
            i = AppPreferences.getPreferences(context).getInt(str, -1);
            if (i == -1) {
                CamcorderProfile camcorderProfile = CamcorderProfile.get(1);
                i = Math.min(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                AppPreferences.getPreferences(context).edit().putInt(str, i).apply();
            }
        } catch (Throwable th) {
            Analytics.logError(context, "VideoUtils", "FailedToGetVideoSizeLimitation", "" + Build.DEVICE);
            ThrowableExtension.printStackTrace(th);
            i = 640;
        }
        return i;
    }

    /**
     * Codes not listed give "Unknown_" followed by the code, so 7 gives "Unknown_7".
     */
    public static String getErrorMessage(int i) {
        String str = "Unknown_";
        switch (i) {
            case 1:
                str = "NoError";
                break;
            case 2:
                str = "SavedAlready";
                break;
            case 4352:
                str = "FailedToConvertUri";
                break;
            case 4353:
                str = "FailedToGetVideoInfo";
                break;
            case 4354:
                str = "InvalidParam";
                break;
            case 4355:
                str = "FailedToLoadLibs";
                break;
            case 4356:
                str = "CrashedWhenGetVideoInfo";
                break;
            case 4608:
                str = "FailedToCreateTextImage";
                break;
            case 4609:
                str = "NoVideoStream";
                break;
            case 4610:
                str = "ErrorVideoSize";
                break;
            case 4864:
                str = "ServiceCrashed";
                break;
            case 4865:
                str = "ServiceWasKilled";
                break;
            case 4867:
                str = "NativeCrashWithoutJavaCall";
                break;
            case 4868:
                str = "NoSpace";
                break;
            case -201:
                str = "NeedToSave";
                break;
            default:
                str = "Unknown_" + i;
                break;
        }
        return str;
    }

    /**
     * Results 100, 102 and 101 log success, cancellation and failure, each tagged with whether
     * hardware saving or finished encoding was recorded; other values log none of these. When
     * finished encoding is recorded, the result also goes to the mux error log, and any result
     * except 100 records a switch to ffmpeg mux. The save app version is reset to -1 in every
     * case.
     */
    public static void onSaveResult(Context context, int i) {
        boolean isSavingWithHardware = ServiceStatePreferences.isSavingWithHardware(context)
                || ServiceStatePreferences.isFinishedEncoding(context);
        if (i == 100) {
            ClipEditEvents.logClipEvent("SaveVideoSuccess");
            VideoSaveEvents.logSaveSuccess(isSavingWithHardware);
        } else if (i == 102) {
            ClipEditEvents.logClipEvent("SaveVideoCancelled");
            VideoSaveEvents.logSaveCancelled(isSavingWithHardware);
        } else if (i == 101) {
            VideoSaveEvents.logSaveFailed(isSavingWithHardware);
            ClipEditEvents.logClipEvent("SaveVideoFailed");
        }
        if (ServiceStatePreferences.isFinishedEncoding(context)) {
            VideoErrorEvents.logFFMpegMuxError(i);
            if (i != 100) {
                AppUtils.logEvent("VideoSwitchToFfmpegMux");
            }
        }
        AppPreferences.setSaveVideoAppVersion(context, -1);
    }

    // Title and detail text explaining why video editing is not supported
    public static String[] getUnsupportedMessages(Context context) {
        // Status 1 keeps the default title and the unformatted detail template; -1 fills the
        // template with the first reason, and -2 or -3 switch to the second title and fill in the
        // second reason.
        int hwDecodeStatus = getHwDecodeStatus();
        String string = context.getResources().getString(R.string.video_not_support_title_one);
        String string2 = context.getResources().getString(R.string.video_not_support_detail2);
        String[] strArr = new String[]{string, string2};
        if (hwDecodeStatus == -1) {
            strArr[0] = context.getResources().getString(R.string.video_not_support_title_one);
            strArr[1] = String.format(string2, new Object[]{context.getResources().getString(R.string.video_not_support_reasons_one)});
        } else if (hwDecodeStatus == -2 || hwDecodeStatus == -3) {
            strArr[0] = context.getResources().getString(R.string.video_not_support_title_two);
            strArr[1] = String.format(string2, new Object[]{context.getResources().getString(R.string.video_not_support_reasons_two)});
        }
        return strArr;
    }
}
