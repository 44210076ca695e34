/*
 * Adapter for one track row's line list: the row index routes item counts, view creation and
 * binding to the shared TrackController, and every item uses the single view type getDefaultIndex.
 */
package com.jalralin.track.layouts;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Adapter for line of RecyclerView that provides track data.
 */
final class TrackAdapter extends RecyclerView.Adapter {
    private TrackController callback;
    private int row;

    TrackAdapter(int row, TrackController callback) {
        this.row = row;
        this.callback = callback;
    }

    public final void setRow(int nextRow) {
        // Changes the row used by later counts and binds; nothing is rebound or notified here.
        this.row = nextRow;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return callback.createViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        this.callback.bindHolder(viewHolder, row, position);
    }

    @Override
    public final int getItemViewType(int position) {
        return TrackController.getDefaultIndex();
    }

    @Override
    public final int getItemCount() {
        // The controller's getTrackStart for this row is taken as the item count.
        return this.callback.getTrackStart(row);
    }
}
