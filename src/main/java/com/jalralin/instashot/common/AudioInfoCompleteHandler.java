package com.jalralin.instashot.common;

/**
 * Completion callback for loadAudioInfoAsync; it does nothing.
 */
final class AudioInfoCompleteHandler implements a.b.d.a_2 {
    final AudioConvertHelper owner;

    AudioInfoCompleteHandler(AudioConvertHelper audioConvertHelper) {
        owner = audioConvertHelper;
    }


    @Override
    public final void a() throws Exception {

    }
}
