/*
 * Lists crop ratio choices as boxes sized by each item, in a text layout (type 1) or a layout with
 * an icon (type 3). The selected choice is kept as an adapter position. setSelected redraws every
 * row, so the old and new boxes both update.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Crop ratio choices; one index is shown selected, the free crop (0) at first.
 */
public final class VideoCropAdapter extends BaseMultiItemQuickAdapter<CropRatioItem, BaseViewHolder> {
    /**
     * Defaults to 0, so the first position shows selected until setSelected is called.
     */
    private int selectedIndex;

    public VideoCropAdapter(List<CropRatioItem> items) {
        super(items);
        addItemType(1, R.layout.ratio_item_layout);
        addItemType(3, R.layout.ratio_icon_item_layout);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelected(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CropRatioItem item) {
        View box = helper.getView(R.id.ratio_box);
        ViewGroup.LayoutParams params = box.getLayoutParams();
        params.width = item.getWidth();
        params.height = item.getHeight();
        box.setLayoutParams(params);
        // Compared with the adapter position, not an item field, so changing the list without
        // calling setSelected keeps the same position selected.
        box.setSelected(helper.getAdapterPosition() == selectedIndex);
        helper.setText(R.id.ratio_text, item.getTitle());
        if (item.getItemType() == 3) {
            helper.setImageResource(R.id.ratio_icon, item.getIconRes());
        }
    }
}
