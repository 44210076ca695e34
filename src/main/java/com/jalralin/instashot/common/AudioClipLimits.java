package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.AudioClipInfo;

public final class AudioClipLimits {

    /**
     * fadeIn is capped at 1000000 and at the duration, and fadeOut gets what remains, with the
     * same cap. -1 marks an effect as off. Example: duration 1500000 gives fadeIn 1000000.
     */
    public static void applyClipLimits(AudioClipInfo clip, boolean isFadeIn, boolean isFadeOut) {
        if (isFadeIn) {
            clip.fadeIn = (int) Math.min(1000000, clip.getDuration());
        } else {
            clip.fadeIn = -1;
        }
        if (isFadeOut) {
            clip.fadeOut = (int) Math.min(1000000, clip.getDuration() - (clip.isFadeIn() ? clip.fadeIn : 0));
        } else {
            clip.fadeOut = -1;
        }
    }

}
