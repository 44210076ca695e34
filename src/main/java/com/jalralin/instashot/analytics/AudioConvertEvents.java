/*
 * Reports audio probing and conversion outcomes as info events through ErrorLogger, using the
 * context inherited from BaseEvents. Probe events pass the path through StringUtils.getLastSegment
 * with File.separator as the delimiter and use the result as the label. Conversion events carry
 * the numeric code as decimal text.
 */
package com.jalralin.instashot.analytics;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.baseutils.util.StringUtils;

import java.io.File;

public final class AudioConvertEvents extends BaseEvents {
    public static void logAudioInfoFailed(String path) {
        ErrorLogger.logInfoEvent(AudioConvertEvents.context, "GetAudioInfo", "Failed", StringUtils.getLastSegment(File.separator, path));
    }

    public static void logAudioInfoSuccess(String path) {
        ErrorLogger.logInfoEvent(AudioConvertEvents.context, "GetAudioInfo", "Success", StringUtils.getLastSegment(File.separator, path));
    }

    public static void logConvertAudioFailed(int code) {
        ErrorLogger.logInfoEvent(AudioConvertEvents.context, "ConvertAudio", "Failed", Integer.toString(code));
    }

    public static void logConvertAudioSuccess(int code) {
        ErrorLogger.logInfoEvent(AudioConvertEvents.context, "ConvertAudio", "Success", Integer.toString(code));
    }
}
