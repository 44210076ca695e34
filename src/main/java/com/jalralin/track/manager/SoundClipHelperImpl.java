/*
 * Connects the ImageTrackClip helper to its manager: new clip items come from
 * SoundClipManager.wrapClipItem, and the observer is read from the manager's listener field on
 * each call.
 */
package com.jalralin.track.manager;

import com.jalralin.track.TrackPanelObserver;
import com.jalralin.track.clip.ImageTrackClip;

final class SoundClipHelperImpl extends SoundClipHelper {
    final SoundClipManager manager;

    SoundClipHelperImpl(SoundClipManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final SoundClipItem createClipItem(ImageTrackClip clipInfo) {
        return SoundClipManager.wrapClipItem(clipInfo);
    }

    @Override
    protected final TrackPanelObserver getCallback() {
        return manager.listener;
    }
}
