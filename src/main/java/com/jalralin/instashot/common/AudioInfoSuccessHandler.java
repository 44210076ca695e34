/*
 * Success callback of loadAudioInfoAsync, run on the main thread. It passes the info to the
 * listener, then logs success or failure for the path depending on whether the info is null.
 */
package com.jalralin.instashot.common;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.analytics.AudioConvertEvents;
import com.jalralin.instashot.videoengine.AudioFileInfo;

final class AudioInfoSuccessHandler implements Consumer {
    final AudioConvertHelper owner;
    final AudioConvertHelper.AudioInfoListener listener;
    final String path;

    AudioInfoSuccessHandler(AudioConvertHelper audioConvertHelper, AudioConvertHelper.AudioInfoListener audioListener, String audioPath) {
        owner = audioConvertHelper;
        listener = audioListener;
        path = audioPath;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        AudioFileInfo audioInfo = (AudioFileInfo) obj;
        // The listener is called before logging, and is called for a null info too.
        if (listener != null) {
            listener.onAudioInfo(audioInfo);
        }
        if (audioInfo == null) {
            AudioConvertEvents.logAudioInfoFailed(path);
            Logger.e("AudioConvertHelper", "getAudioFileInfo failed " + path);
        } else {
            AudioConvertEvents.logAudioInfoSuccess(path);
            Logger.e("AudioConvertHelper", "getAudioFileInfo success " + path);
        }
    }
}
