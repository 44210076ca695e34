/*
 * Forwards each item tap in the tools list to VideoToolsMenuLayout as a plain position.
 */
package com.jalralin.instashot.widget;

import android.support.v7.widget.RecyclerView;

import com.jalralin.utils.RecyclerItemTouchListener;

/**
 * Passes a tap on a tool to the tool bar.
 */
final class VideoToolsMenuClickListener extends RecyclerItemTouchListener {
    final VideoToolsMenuLayout layout;

    VideoToolsMenuClickListener(VideoToolsMenuLayout layout, RecyclerView recyclerView) {
        super(recyclerView);
        this.layout = layout;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Only the adapter position is passed on; the holder is not used.
        VideoToolsMenuLayout.onMenuItemClick(this.layout, position);
    }
}
