/*
 * Item decoration for one track row that lets TrackController fill each line item's offsets from
 * the row and the item's adapter position.
 */
package com.jalralin.track.layouts;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ItemDecoration give specified row to layoutItem
 */
final class TrackItemDecoration extends RecyclerView.ItemDecoration {
    private TrackController callback;
    private int row;

    TrackItemDecoration(int row, TrackController callback) {
        this.row = row;
        this.callback = callback;
    }

    public final void setRow(int nextRow) {
        this.row = nextRow;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This may be RecyclerView.NO_POSITION for a view being removed; it is passed to
        // layoutItem unchanged.
        int index = parent.getChildAdapterPosition(view);

        if (this.callback != null) {
            this.callback.layoutItem(outRect, this.row, index);
        }
    }
}
