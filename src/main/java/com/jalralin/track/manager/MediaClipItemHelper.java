/*
 * Sets minGap for AudioClipItem rows to defaultDuration, 1000000 time units, which is also the
 * placeholder's end.
 */
package com.jalralin.track.manager;

public abstract class MediaClipItemHelper extends com.jalralin.track.manager.ClipItemHelper<com.jalralin.instashot.common.AudioClipItem, MediaClipItem> {
    public static int defaultDuration = 1000000;

    public MediaClipItemHelper() {
        this.minGap = defaultDuration;
    }
}
