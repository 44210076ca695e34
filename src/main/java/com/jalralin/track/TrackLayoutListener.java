/*
 * Declares the events a track layout reports to its listener: layout start, change, timing and
 * end, scrolling, time changes, item moves, enablement, state, visibility and lifecycle. T fixes
 * the clip type passed to onItemMoved.
 */
package com.jalralin.track;

import com.jalralin.instashot.videoengine.BaseClipInfo;

public interface TrackLayoutListener<T extends BaseClipInfo> {
    void onLayoutStart();
    void onLayoutChanged(int opType);
    void onLayoutTimed(int opType, long scrollTime);
    void onTimeChanged(long currentTime);
    void onItemMoved(T item, int fromPos, int toPos);
    void onEnabledChanged(boolean enable);
    void onStateChanged(boolean exposed, int layoutType);
    void onLayoutEnd();
    void onLayoutScrolled(int loadType);
    void onVisibilityChanged(boolean visible, int flag);
    void onResume();
    void onDestroy();
}
