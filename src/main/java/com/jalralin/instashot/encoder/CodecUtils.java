/*
 * Static helpers for encoder setup: a flag-gated error logger, a device-dependent mapping from a
 * code to a workaround level, a choice of the preferred bitrate mode an encoder supports, and two
 * size calculations. The logging flag is the only shared state.
 */
package com.jalralin.instashot.encoder;

import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.Log;

public final class CodecUtils {
    private static final String TAG = "Utils";
    /**
     * When false, logError drops every message, including those chooseBitrateMode writes.
     */
    private static boolean logEnabled = true;
    private static boolean verbose = true;

    public static void logError(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Maps 19 to 1 and any unlisted value to 0. For 21 it returns 2 only on API 16 or later when
     * the model or device name matches, and 3 otherwise.
     */
    public static int resolveCodecWorkaround(int workarounds) {
        switch (workarounds) {
            case 19:
                return 1;
            case 21:
                // HUAWEI U9508 needs a different handling
                boolean hasWorkaround = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    String model = Build.MODEL;
                    String device = Build.DEVICE;
                    hasWorkaround = model.compareToIgnoreCase("HUAWEI U9508") == 0 || device.compareToIgnoreCase("HUAWEI U9508") == 0;
                }
                if(hasWorkaround)
                    return 2;
                else
                    return 3;
            default:
                return 0;
        }
    }

    /**
     * Tries CQ, then CBR, then VBR, and returns the first one the encoder supports. It returns -1
     * below API 21, for null info, when the type has no capabilities or encoder capabilities, or
     * when no mode is supported.
     */
    public static int chooseBitrateMode(MediaCodecInfo mediaCodecInfo, String mime) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mediaCodecInfo != null) {
                MediaCodecInfo.CodecCapabilities cc =  mediaCodecInfo.getCapabilitiesForType(mime);
                if (cc != null) {
                    MediaCodecInfo.EncoderCapabilities ec = cc.getEncoderCapabilities();
                    if (ec != null) {
                        if (ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)) {
                            logError(TAG, "API-21, Choose bit mode:BITRATE_MODE_CQ");
                            return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ;
                        } else if (ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)) {
                            logError(TAG, "API-21, Choose bit mode:BITRATE_MODE_CBR");
                            return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
                        } else if (ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)) {
                            logError(TAG, "API-21, Choose bit mode:BITRATE_MODE_VBR");
                            return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
                        } else
                            logError(TAG, "API-21, Choose bit mode:BITRATE_MODE_DISABLE");
                    }
                }
            }
        } else
            logError(TAG, "API < 21, Choose bit mode:BITRATE_MODE_DISABLE");
        return -1;
    }

    /**
     * Counts the integer halvings of h whose next half still exceeds a limit. The limit is 0.75 of
     * vh when vh is over 360, and vh otherwise. For example, h 1920 and vh 480 give a limit of
     * 360: h halves to 960, then 480, and then 240 fails, so the result is 2.
     */
    public static int countHalvings(int h, int vh) {
        int i;
        float vhalf;
        if (vh > 360) {
            vhalf = vh * 0.75f;
        } else {
            vhalf = vh;
        }
        for (i = 0; h / 2 > vhalf; ++i) {
            h /= 2;
        }
        return i;
    }

    /**
     * Rounds to the nearest int, then adds the remainder mod 2, so odd results move one step away
     * from zero: 4.6 becomes 6, -4.6 becomes -6, and 2.5 becomes 4.
     */
    public static int roundToEven(double size) {
        int size2 = (int) Math.round(size);
        size2 += size2 % 2;
        return size2;
    }
}
