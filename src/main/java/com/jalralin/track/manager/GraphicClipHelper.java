/*
 * Sets minGap for VideoTrackClip rows to defaultDuration, 300000 time units, which
 * GraphicClipManager also uses as its placeholder's end.
 */
package com.jalralin.track.manager;

import com.jalralin.track.clip.VideoTrackClip;

public abstract class GraphicClipHelper extends com.jalralin.track.manager.ClipItemHelper<VideoTrackClip, GraphicClipItem> {
    public static int defaultDuration = 300000;

    public GraphicClipHelper() {
        this.minGap = defaultDuration;
    }
}
