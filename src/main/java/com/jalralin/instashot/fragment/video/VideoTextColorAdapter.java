/*
 * Handles taps on the text color list. The tapped holder's color string is parsed into an int and
 * handed to the panel's presenter as the text color. The color adapter's selected position is then
 * moved to the tapped row.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.adapter.ColorSelectorAdapter;
import com.jalralin.mvp.presenter2.VideoTextColorPresenter;
import com.jalralin.utils.RecyclerItemTouchListener;

final class VideoTextColorAdapter extends RecyclerItemTouchListener {
    final VideoTextColorPanel panel;

    VideoTextColorAdapter(VideoTextColorPanel panel, RecyclerView recyclerView) {
        super(recyclerView);
        this.panel = panel;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ColorSelectorAdapter.ColorViewHolder viewHolder = (ColorSelectorAdapter.ColorViewHolder) holder;
        if (viewHolder != null && viewHolder.getColorView() != null) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as an empty one.
            int color = Color.parseColor(viewHolder.getColorView().getColor());
            ((VideoTextColorPresenter) panel.presenter).setTextColor(color);
            // Selection moves only after the color is applied, and only when both the holder and
            // its color view exist.
            panel.colorAdapter.setSelectedPosition(position);
        }
    }
}
