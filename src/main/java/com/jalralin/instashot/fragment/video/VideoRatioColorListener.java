package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.mvp.presenter2.VideoRatioPresenter;
import com.jalralin.utils.RecyclerItemTouchListener;

/**
 * Applies the tapped ratio: the first item (ratio -1) restores the original ratio, any other sets
 * its ratio. The tapped item is then centred in the list.
 */
final class VideoRatioColorListener extends RecyclerItemTouchListener {
    final VideoRatioFragment fragment;

    VideoRatioColorListener(VideoRatioFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        AspectRatioItem item = fragment.ratioItems.get(position);
        if (item != null) {
            if (item.getRatio() == -1) {
                ((VideoRatioPresenter) fragment.presenter).resetRatio();
            } else {
                ((VideoRatioPresenter) fragment.presenter).setRatio(item.getRatio());
            }
            fragment.selectSpeedItem(position);
        }
    }
}
