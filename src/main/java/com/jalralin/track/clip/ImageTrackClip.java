/*
 * Track clip that wraps an EmojiItem; TrackClip performs all field mapping.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;

/**
 * 图片轨道
 */
public final class ImageTrackClip extends TrackClip<EmojiItem> {
    public ImageTrackClip(EmojiItem item) {
        super(item);
    }
}
