/*
 * Adapts a BorderItem to BaseClipInfo: the constructor copies its times and indices, and the index
 * setters write changes back to the item so both agree.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.BorderItem;
import com.jalralin.instashot.videoengine.BaseClipInfo;

public abstract class TrackClip<I extends BorderItem> extends BaseClipInfo {
    public I item;

    public TrackClip(I item) {
        this.item = item;
        this.totalDuration = item.getStartTime();
        // Example: start 2000, end 5000 gives totalDuration 2000 and endTime 3000.
        this.endTime = this.item.getEndTime() - this.totalDuration;
        this.layerIndex = item.colorIndex;
        this.trackIndex = item.styleIndex;
    }

    @Override
    public final void setTrackIndex(int trackIndex) {
        super.setTrackIndex(trackIndex);
        this.item.styleIndex = trackIndex;
    }

    @Override
    public final void setLayerIndex(int layerIndex) {
        super.setLayerIndex(layerIndex);
        this.item.colorIndex = layerIndex;
    }
}
