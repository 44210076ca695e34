/*
 * Lists canvas ratio choices as boxes sized by each item, in a text layout (type 1) or a layout
 * with an icon (type 3). The selection is held as a ratio value, not a position. setProgress
 * stores it and redraws every row, and a row is selected when its ratio is close enough to that
 * value.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Canvas ratio choices. Each box has the item's tile size; the box whose ratio matches the current
 * one (within 0.001, like AspectRatioItem.indexOfRatio) is shown selected.
 */
public final class VideoRatioAdapter extends BaseMultiItemQuickAdapter<AspectRatioItem, BaseViewHolder> {
    private float selectedRatio = -1.0f;

    public VideoRatioAdapter(List<AspectRatioItem> items) {
        super(items);
        addItemType(1, R.layout.ratio_item_layout);
        addItemType(3, R.layout.ratio_icon_item_layout);
    }

    public final void setProgress(float ratio) {
        this.selectedRatio = ratio;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AspectRatioItem item) {
        View box = helper.getView(R.id.ratio_box);
        ViewGroup.LayoutParams params = box.getLayoutParams();
        params.width = item.getWidth();
        params.height = item.getHeight();
        box.setLayoutParams(params);
        // The 0.001 tolerance absorbs float rounding, so a stored 1.7778 for 16:9 still matches
        // 16f/9 (1.77778).
        box.setSelected(Math.abs(item.getRatio() - selectedRatio) < 0.001f);
        helper.setText(R.id.ratio_text, item.getLabel());
        if (item.getItemType() == 3) {
            helper.setImageResource(R.id.ratio_icon, item.getIconRes());
        }
    }
}
