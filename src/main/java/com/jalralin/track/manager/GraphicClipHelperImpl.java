/*
 * Connects the VideoTrackClip helper to its manager. New clip items come from
 * GraphicClipManager.wrapClipItem, and the observer is read from the manager's listener field on
 * every call, so later setCallback or release calls take effect.
 */
package com.jalralin.track.manager;

import com.jalralin.track.TrackPanelObserver;
import com.jalralin.track.clip.VideoTrackClip;

final class GraphicClipHelperImpl extends GraphicClipHelper
{
    final GraphicClipManager manager;

    GraphicClipHelperImpl(GraphicClipManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected final GraphicClipItem createClipItem(VideoTrackClip clipInfo)
    {
        return GraphicClipManager.wrapClipItem(clipInfo);
    }

    @Override
    protected final TrackPanelObserver getCallback()
    {
        return this.manager.listener;
    }
}
