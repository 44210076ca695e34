/*
 * Holds save-service state, such as the conversion result and end time, the service process id,
 * crash info and encoding flags, in one Tray preference module. Every method reaches that module
 * through getInstance, which lazily creates a single VideoServicePreferences. Tray keeps its
 * values behind a content provider, so they are shared across the app's processes. Getters supply
 * defaults that stand for absent values, and the clear methods remove keys outright.
 */
package com.jalralin.instashot.data;

import android.content.Context;

import com.jalralin.instashot.videoengine.ParamInfo;

public class ServiceStatePreferences {
    private static final String CONVERTRESULT = "convertresult";
    private static final String CONVERTENDTIME = "convertendtime";
    private static final String CRASHINFO = "crashinfo";
    private static final String SERVICEPID = "servicepid";
    private static final String ISSAVINGWITHHARDWARE = "issavingwithhardware";
    private static final String COLLECTLOG = "collectlog";
    private static final String SAVEVIDEOSTATUS = "savevideostatus";
    private static final String SAVEPARAMINFO = "saveparaminfo";
    private static final String FINISHEDENCODING = "finishedencoding";
    private static final String ENABLEHWENCODER = "enablehwencoder";
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile VideoServicePreferences instance;

    /**
     * The context from the first call builds the instance, and the contexts passed on later calls
     * are ignored. The null check is repeated inside the lock so that two threads racing past the
     * first check still create only one instance.
     */
    private static VideoServicePreferences getInstance(Context context) {
        if (instance != null)
            return instance;
        else {
            synchronized (ServiceStatePreferences.class) {
                if (instance == null)
                    instance = new VideoServicePreferences(context);
            }
            return instance;
        }
    }

    public static void setConvertResult(Context context, int error) {
        getInstance(context).put(CONVERTRESULT, error);
    }

    public static void clearConvertResult(Context context) {
        getInstance(context).remove(CONVERTRESULT);
    }

    /**
     * Returns -100 while no result is stored, including after clearConvertResult.
     */
    public static int getConvertResult(Context context) {
        return getInstance(context).getInt(CONVERTRESULT, -100);
    }

    public static void setConvertEndTime(Context context, long time) {
        getInstance(context).put(CONVERTENDTIME, time);
    }

    public static void clearConvertEndTime(Context context) {
        getInstance(context).remove(CONVERTENDTIME);
    }

    public static long getConvertEndTime(Context context) {
        return getInstance(context).getLong(CONVERTENDTIME);
    }

    public static void clearCrashInfo(Context context) {
        getInstance(context).remove(CRASHINFO);
    }

    public static String getCrashInfo(Context context) {
        return getInstance(context).getString(CRASHINFO);
    }

    public static void setServicePid(Context context, int pid) {
        getInstance(context).put(SERVICEPID, pid);
    }

    public static void clearServicePid(Context context) {
        getInstance(context).remove(SERVICEPID);
    }

    /**
     * Returns -1 while no service pid is stored.
     */
    public static int getServicePid(Context context) {
        return getInstance(context).getInt(SERVICEPID, -1);
    }

    public static void setCollectLog(Context context) {
        getInstance(context).put(COLLECTLOG, true);
    }

    public static void setSavingVideoStatus(Context context, boolean saving) {
        getInstance(context).put(SAVEVIDEOSTATUS, saving);
    }

    public static void setSavingWithHardware(Context context, boolean hardware) {
        getInstance(context).put(ISSAVINGWITHHARDWARE, hardware);
    }

    /**
     * Defaults to true, so saving with hardware is assumed until it is set to false.
     */
    public static boolean isSavingWithHardware(Context context) {
        return getInstance(context).getBoolean(ISSAVINGWITHHARDWARE, true);
    }

    /**
     * paramInfo must not be null because toString is called on it. That string is what
     * getSaveParamInfo later passes to ParamInfo.fromJson.
     */
    public static void setSaveParamInfo(Context context, ParamInfo paramInfo) {
        getInstance(context).put(SAVEPARAMINFO, paramInfo.toString());
    }

    public static ParamInfo getSaveParamInfo(Context context) {
        return ParamInfo.fromJson(getInstance(context).getString(SAVEPARAMINFO));
    }

    public static void clearSaveParamInfo(Context context) {
        getInstance(context).remove(SAVEPARAMINFO);
    }

    public static boolean isFinishedEncoding(Context context) {
        return getInstance(context).getBoolean(FINISHEDENCODING, false);
    }

    public static void setFinishedEncoding(Context context, boolean finishedEncoding) {
        getInstance(context).put(FINISHEDENCODING, finishedEncoding);
    }

    /**
     * Defaults to true while the key is absent.
     */
    public static boolean isHwEncoderEnabled(Context context) {
        return getInstance(context).getBoolean(ENABLEHWENCODER, true);
    }
}
