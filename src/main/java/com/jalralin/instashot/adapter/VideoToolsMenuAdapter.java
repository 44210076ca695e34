/*
 * Backs the video editor's tool bar RecyclerView. Each tool item becomes a row, inflated from one
 * layout, showing its icon and title. setItemWidth lets the caller force one width on every row
 * and rebinds all rows; a width of 0 or less leaves the layout's own width. The holder's fields
 * are bound to row views through Butter Knife, whose binder class is nested here.
 */
package com.jalralin.instashot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Tool bar items of the video editor. An item width of 0 keeps the width of the item layout.
 */
public final class VideoToolsMenuAdapter extends RecyclerView.Adapter<VideoToolsMenuAdapter.MenuViewHolder> {
    private final List<VideoToolsMenuItem> items;
    /**
     * Stays 0 until setItemWidth is called, which means the layout's own width is kept.
     */
    private int itemWidth;

    public VideoToolsMenuAdapter(List<VideoToolsMenuItem> items) {
        this.items = items;
    }

    public final List<VideoToolsMenuItem> getData() {
        return items;
    }

    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_tools_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        VideoToolsMenuItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.text.setText(item.getTitleRes());
        // Skipped for 0, so a row that already has a width keeps it until it is rebound with a
        // positive one.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        MenuViewHolder(View itemView) {
            super(itemView);
            // Binds icon and text to views of the item layout before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Butter Knife entry point for MenuViewHolder.
     */
    public static final class MenuViewHolder_ViewBinder implements ViewBinder<MenuViewHolder> {
        @Override
        public final Unbinder bind(Finder finder, MenuViewHolder target, Object source) {
            // Returns an unbinder built from this holder, the finder and the source view.
            return new MenuViewHolderUnbinder<>(target, finder, source);
        }
    }
}
