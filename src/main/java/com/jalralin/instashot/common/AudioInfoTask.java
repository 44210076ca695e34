/*
 * Callable run on the io scheduler by loadAudioInfoAsync. It calls the static getAudioInfo, so
 * exceptions are already logged and come back as null.
 */
package com.jalralin.instashot.common;

import android.content.Context;

import java.util.concurrent.Callable;

final class AudioInfoTask implements Callable {
    final AudioConvertHelper owner;
    final Context context;
    final String path;

    AudioInfoTask(AudioConvertHelper audioConvertHelper, Context appContext, String audioPath) {
        owner = audioConvertHelper;
        context = appContext;
        path = audioPath;
    }

    @Override
    public final Object call() throws Exception {
        return AudioConvertHelper.getAudioInfo(context, path);
    }
}
