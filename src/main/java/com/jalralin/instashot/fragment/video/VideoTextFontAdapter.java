/*
 * Forwards each tap on the font list to the panel's presenter as applyFont with the tapped
 * position. The position is passed unchanged, with no lookup through the holder.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.mvp.presenter2.VideoTextFontPresenter;
import com.jalralin.utils.RecyclerItemTouchListener;

final class VideoTextFontAdapter extends RecyclerItemTouchListener {
    final VideoTextFontPanel panel;

    VideoTextFontAdapter(VideoTextFontPanel panel, RecyclerView recyclerView) {
        super(recyclerView);
        this.panel = panel;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ((VideoTextFontPresenter) panel.presenter).applyFont(position);
    }
}
