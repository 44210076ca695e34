/*
 * Keeps save-progress, audio-save and retry state in its own private SharedPreferences file named
 * by NAME, apart from the AppPreferences store. Each method opens that file from the given context
 * and reads or writes one fixed key, and the setters use apply.
 */
package com.jalralin.instashot.data;

import android.content.Context;

public final class ServiceOnlyPreferences {
    /**
     * Public, so code elsewhere can open this same file by name.
     */
    public static final String NAME = "videoserviceonly";
    private static final String LASTPROGRESS = "lastprogress";
    private static final String AUDIOSAVEFINISHED = "audiosavefinished";
    private static final String AUDIOSAVEFAILED = "audiosavefailed";
    private static final String SAVERETRYTIMES = "saveretrytimes";

    public static void setLastProgress(Context context, int progress) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(LASTPROGRESS, progress).apply();
    }

    /**
     * Returns -1 until a progress value has been stored.
     */
    public static int getLastProgress(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(LASTPROGRESS, -1);
    }

    public static boolean isAudioSaveFinished(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(AUDIOSAVEFINISHED, false);
    }

    public static void setAudioSaveFinished(Context context, boolean finished) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(AUDIOSAVEFINISHED, finished).apply();
    }


    /**
     * Despite the name, this is stored as an int rather than a flag, and it reads 0 while nothing
     * has been stored.
     */
    public static int getAudioSaveFailed(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(AUDIOSAVEFAILED, 0);
    }

    public static void setAudioSaveFailed(Context context, int audioSaveFailed) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(AUDIOSAVEFAILED, audioSaveFailed).apply();
    }

    public static void setSaveRetryTimes(Context context, int times) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(SAVERETRYTIMES, times).apply();
    }

    /**
     * Returns 0 while no retry count has been stored.
     */
    public static int getSaveRetryTimes(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(SAVERETRYTIMES, 0);
    }
}
