package com.jalralin.track;

import com.jalralin.instashot.videoengine.BaseClipInfo;

/**
 * Notified when the track clips are cleared, or a clip is inserted, changed or removed.
 */
public interface TrackItemListener<E extends BaseClipInfo> {
    void onSelectionStart();

    void onItemInserted(E item);

    void onItemChanged(E item);

    void onItemRemoved(E item);

}
