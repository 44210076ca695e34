package com.jalralin.track;

import com.jalralin.instashot.videoengine.BaseClipInfo;

/**
 * Notified when a track clip is selected, changed or released.
 */
public interface TrackItemListener<E extends BaseClipInfo> {
    void onSelectionStart();

    void onItemSelected(E item);

    void onItemChanged(E item);

    void onItemReleased(E item);

}
