/*
 * Adapter for the vertical list of track rows. Each row holds its own horizontal RecyclerView,
 * which gets a TrackAdapter and a TrackItemDecoration bound to the row index. Every inner list
 * created is kept in a set so the panel can reach them all. Each bind scrolls the inner list to
 * the point the controller reports for the current scroll position.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.Set;

import videoeditor.videomaker.videostars.starvideos.R;

final class TrackRowAdapter extends RecyclerView.Adapter {

    /**
     * Scrolls one row's list to match the timeline. A negative scroll position is replaced by the
     * stored scrollOffset when that is set: e.g. -5 with offset 120 asks for the line points at
     * 120. getLinePoints gives an item index at [0] and a pixel offset at [1].
     */
    private class ScrollSyncRunnable implements Runnable {

        int position;
        RecyclerView recyclerView;

        ScrollSyncRunnable(RecyclerView recyclerView, int position) {
            this.position = position;
            this.recyclerView = recyclerView;
        }

        @Override
        public void run() {
            if (listener != null && recyclerView != null) {
                float scrollX = listener.getScrollPosition();
                float[] linePoints;
                if (scrollX < 0.0f && (scrollOffset >= 0.0f)) {
                    linePoints = listener.getLinePoints(position, scrollOffset);
                } else {
                    linePoints = listener.getLinePoints(position, scrollX);
                }
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset((int) (linePoints[0]), (int) (linePoints[1]));
            }
        }
    }

    private Context context;

    /**
     * -1 marks that no offset is stored; ScrollSyncRunnable only uses values of 0 or more.
     */
    private float scrollOffset = -1.0f;

    private TrackController listener;

    private HashSet<RecyclerView> recyclerViews = new HashSet<>();

    TrackRowAdapter(Context context, TrackController listener) {
        this.context = context;
        this.listener = listener;
    }

    void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    void setListener(TrackController listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerView recyclerView = ((BaseViewHolder) holder).getView(R.id.recycler_line_list);
        TrackAdapter adapter = (TrackAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new TrackAdapter(position, listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setRow(position);
        }

        // Only the decoration at index 0 is checked, so each row list is expected to carry just
        // its TrackItemDecoration.
        RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationCount() > 0 ? recyclerView.getItemDecorationAt(0) : null;
        if (decoration == null) {
            recyclerView.addItemDecoration(new TrackItemDecoration(position, listener));
        } else {
            ((TrackItemDecoration) decoration).setRow(position);
        }
        adapter.notifyDataSetChanged();
        // Runs immediately on the binding call instead of being posted to the view.
        new ScrollSyncRunnable(recyclerView, position).run();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new XBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_row_item_layout, parent, false));
        RecyclerView recyclerView = ((BaseViewHolder) holder).getView(R.id.recycler_line_list);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViews.add(recyclerView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the controller's getTotalLength, so the listener must be set
        // before the list lays out.
        return listener.getTotalLength();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Set<RecyclerView> getRecyclerViews() {
        return recyclerViews;
    }


}
