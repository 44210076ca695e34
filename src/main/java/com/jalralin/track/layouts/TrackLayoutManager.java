/*
 * Linear layout manager for the panel's row list. It calls the layout controller's canScroll and
 * isLocked on each query, takes horizontal scrolling from the superclass, and always refuses
 * vertical scrolling.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class TrackLayoutManager extends LinearLayoutManager {
    final TrackPanel panel;

    TrackLayoutManager(TrackPanel trackPanel, Context context) {
        super(context);
        panel = trackPanel;
    }

    @Override
    public boolean canScrollHorizontally() {
        panel.layoutController.canScroll();
        return super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        panel.layoutController.isLocked();
        return false;
    }
}
