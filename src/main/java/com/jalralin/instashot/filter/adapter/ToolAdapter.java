/*
 * Shows a row of tool buttons built from ToolItem icon and name resources, tinting the selected
 * one. setSelectedPosition redraws the old and new rows, and onBindViewHolder picks each row's
 * tint from the current selection.
 */
package com.jalralin.instashot.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import videoeditor.videomaker.videostars.starvideos.R;

import java.util.List;

public final class ToolAdapter extends RecyclerView.Adapter {

    private List<ToolItem> items;
    /**
     * Starts at 0, so the first item is tinted as selected before any call to setSelectedPosition.
     */
    private int selectedPosition;
    private int previousPosition = -1;
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder viewHolder = (ToolViewHolder) holder;
        ToolItem toolItem = items.get(position);
        viewHolder.bind(toolItem.getIconRes(), toolItem.getNameRes());
        // Gray for every row except the selected one, which gets tint_selected_color.
        int colorId = videoeditor.videomaker.videostars.starvideos.R.color.unselected_text_gray_color;
        if(selectedPosition == position) {
            colorId = R.color.tint_selected_color;
        }
        viewHolder.setTintColor(context.getResources().getColor(colorId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutId = R.layout.adjust_tool_item;
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ToolViewHolder(itemView);
    }

    public ToolAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter; callers refresh it after replacing the list.
     */
    public final void setItems(List<ToolItem> items) {
        this.items = items;
    }

    /**
     * Records the old position before overwriting it so that both rows can be notified. Moving
     * from 1 to 3 rebinds rows 1 and 3.
     */
    public final void setSelectedPosition(int position) {
        if(position != this.selectedPosition) {
            this.previousPosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(this.previousPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    public final int getItemCount() {
        return (this.items == null || this.items.isEmpty()) ? 0 : this.items.size();
    }
}
