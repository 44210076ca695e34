/*
 * Orders audio clips by layerIndex, then by totalDuration, both ascending, and returns 0 only when
 * both values are equal.
 */
package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.AudioClipInfo;

import java.util.Comparator;

final class AudioClipComparator implements Comparator<AudioClipInfo> {
    final AudioClipManager mgr;

    AudioClipComparator(AudioClipManager audioClipMgr) {
        mgr = audioClipMgr;
    }

    @Override
    public final int compare(AudioClipInfo lhs, AudioClipInfo rhs) {
        AudioClipInfo cl1 = (AudioClipInfo) lhs;
        AudioClipInfo cl2 = (AudioClipInfo) rhs;
        if (cl1.layerIndex > cl2.layerIndex)
            return 1;
        if (cl1.layerIndex < cl2.layerIndex)
            return -1;

        if (cl1.totalDuration > cl2.totalDuration)
            return 1;

        return cl1.totalDuration < cl2.totalDuration ? -1 : 0;
    }
}
