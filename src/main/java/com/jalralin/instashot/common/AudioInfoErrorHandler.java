/*
 * Error callback of loadAudioInfoAsync, run on the main thread. It reports a null info to the
 * listener, then logs a failure event and the exception with the path.
 */
package com.jalralin.instashot.common;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.analytics.AudioConvertEvents;

final class AudioInfoErrorHandler implements Consumer {
    final AudioConvertHelper owner;
    final AudioConvertHelper.AudioInfoListener listener;
    final String path;

    AudioInfoErrorHandler(AudioConvertHelper audioConvertHelper, AudioConvertHelper.AudioInfoListener audioListener, String audioPath) {
        owner = audioConvertHelper;
        listener = audioListener;
        path = audioPath;
    }


    @Override
    public final void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        if (listener != null) {
            // The listener sees only null, not the Throwable.
            listener.onAudioInfo(null);
        }
        AudioConvertEvents.logAudioInfoFailed(path);
        Logger.logException("AudioConvertHelper", "getAudioFileInfo failed, occur exception " + path, th);
    }
}
