/*
 * Track clip that wraps a TextItem; TrackClip performs all field mapping.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.TextItem;

public final class VideoTrackClip extends TrackClip<TextItem> {
    public VideoTrackClip(TextItem textItem) {
        super(textItem);
    }
}
