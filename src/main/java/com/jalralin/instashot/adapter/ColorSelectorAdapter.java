/*
 * RecyclerView adapter that shows the fixed list of color strings from DeviceBlacklist.COLORS and
 * marks one position as selected. onBindViewHolder gives each row's ColorView its color string and
 * a flag for whether its position equals selectedPosition. setSelectedPosition and
 * setSelectedColor both change that one shared field and then redraw every row with
 * notifyDataSetChanged. Callers can pick a color either by index or by its string value.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.widget.ColorView;

import java.util.Arrays;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ColorSelectorAdapter extends RecyclerView.Adapter {

    private final Context context;

    private List<String> colors;

    /**
     * Starts at 0, so the first color shows as selected until a setter runs; it becomes -1 when
     * setSelectedColor gets a color not in the list, and then no row is marked.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        viewHolder.getColorView().setColor(colors.get(position));
        viewHolder.getColorView().setSelectedState(selectedPosition == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root view's layout_ attributes from the XML are not applied, and
        // RecyclerView gives the row default layout params.
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.color_select_item_layout, null));
    }

    public ColorSelectorAdapter(Context context) {
        this.context = context;
        // Arrays.asList returns a fixed-size list backed by the array, so this list cannot grow or
        // shrink.
        colors = Arrays.asList(DeviceBlacklist.COLORS);
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedColor(String color) {
        if (colors != null && !TextUtils.isEmpty(color)) {
            Logger.e("ColorSelectorAdapter", "color=" + color);
            // indexOf matches strings exactly with equals, so case and format must match an entry
            // in COLORS; for example, a value missing from the list gives -1. A null or empty
            // color never reaches this line and leaves the selection as it was.
            selectedPosition = colors.indexOf(color);
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 自定义的viewHolder，持有每个Item的的所有界面元素
     */
    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        private final ColorView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = (ColorView) view.findViewById(R.id.color_select_item);
        }

        public ColorView getColorView() {
            return colorView;
        }
    }
}
