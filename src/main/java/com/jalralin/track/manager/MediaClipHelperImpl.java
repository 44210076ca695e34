/*
 * Connects the AudioClipItem helper to its manager: new clip items come from
 * MediaClipManager.newClipItem, and the observer is read from the manager's listener field at each
 * call.
 */
package com.jalralin.track.manager;

import com.jalralin.track.TrackPanelObserver;

final class MediaClipHelperImpl extends MediaClipItemHelper
{
    final MediaClipManager manager;

    MediaClipHelperImpl(MediaClipManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected final MediaClipItem createClipItem(com.jalralin.instashot.common.AudioClipItem clipInfo)
    {
        return MediaClipManager.newClipItem(clipInfo);
    }

    @Override
    protected final TrackPanelObserver getCallback()
    {
        return this.manager.listener;
    }
}
