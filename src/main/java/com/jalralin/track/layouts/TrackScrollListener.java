/*
 * Keeps the track panel in step with a scrolling list. Each nonzero scroll delta is passed to
 * scrollPanelsBy, and during a user drag the controller also seeks by dx pixels. When a controller
 * is present, any state change clears the panel's drag state. Going idle also tells the controller
 * and removes the panel's scroll listener from that list.
 */
package com.jalralin.track.layouts;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.util.Logger;

final class TrackScrollListener extends RecyclerView.OnScrollListener {

    final TrackPanel panel;

    TrackScrollListener(TrackPanel trackPanel) {
        panel = trackPanel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (panel.layoutController != null) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.error("TrackPanel", "onScrollStateChanged: remove listener and stop tracking");
                    panel.layoutController.startScroll();
                    recyclerView.removeOnScrollListener(panel.scrollListener);
                    break;
                default:
                    break;
            }
            panel.clearDragState();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            panel.scrollPanelsBy(recyclerView, dx, dy);
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING &&
                    panel.layoutController != null) {
                panel.layoutController.seekTo(((float) dx));
            }
        }
    }
}
