/*
 * Draws the panel's overlay after the RecyclerView children. When the panel has a seek anchor, its
 * seek helper is drawn; otherwise the drag item wrapper is drawn, each only when it is non-null.
 */
package com.jalralin.track.layouts;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

final class TrackDecoration extends RecyclerView.ItemDecoration {
    final TrackPanel panel;

    TrackDecoration(TrackPanel trackPanel) {
        panel = trackPanel;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (panel.hasSeekAnchor()) {
            if (panel.seekHelper != null) {
                panel.seekHelper.draw(canvas);
            }
        } else {
            if (panel.dragItemWrapper != null) {
                panel.dragItemWrapper.draw(canvas);
            }
        }
    }
}
