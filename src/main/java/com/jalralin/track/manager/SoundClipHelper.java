/*
 * Sets minGap for ImageTrackClip rows to defaultDuration, 300000 time units, which
 * SoundClipManager also uses as its placeholder's end.
 */
package com.jalralin.track.manager;

import com.jalralin.track.clip.ImageTrackClip;

public abstract class SoundClipHelper extends com.jalralin.track.manager.ClipItemHelper<ImageTrackClip, SoundClipItem> {
    public static int defaultDuration = 300000;

    public SoundClipHelper() {
        this.minGap = defaultDuration;
    }
}
