package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.AudioClipInfo;

public final class AudioClipLimits {

    /**
     * effectOut is capped at 1000000 and at the duration, and effectIn gets what remains, with the
     * same cap. -1 marks an effect as off. Example: duration 1500000 gives effectOut 1000000.
     */
    public static void applyClipLimits(AudioClipInfo clip, boolean isEffectOut, boolean isEffectIn) {
        if (isEffectOut) {
            clip.effectOut = (int) Math.min(1000000, clip.getDuration());
        } else {
            clip.effectOut = -1;
        }
        if (isEffectIn) {
            clip.effectIn = (int) Math.min(1000000, clip.getDuration() - (clip.isEffectOut() ? clip.effectOut : 0));
        } else {
            clip.effectIn = -1;
        }
    }

}
