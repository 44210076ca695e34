/*
 * Completion callback of loadAudioInfoAsync. It does nothing, since the success and error handlers
 * already deliver the result.
 */
package com.jalralin.instashot.common;

import io.reactivex.functions.Action;

final class AudioInfoCompleteHandler implements Action {
    final AudioConvertHelper owner;

    AudioInfoCompleteHandler(AudioConvertHelper audioConvertHelper) {
        owner = audioConvertHelper;
    }


    @Override
    public final void run() throws Exception {

    }
}
