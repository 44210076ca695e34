/*
 * Holds the icon and label views of one tool button. ToolAdapter calls bind to fill them and
 * setTintColor to show the selection.
 */
package com.jalralin.instashot.filter.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ToolViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView name;

    public ToolViewHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.adjust_tool_icon);
        this.name = (TextView) itemView.findViewById(R.id.adjust_tool_name);
    }

    /**
     * The first argument is used as the icon's drawable resource and the second as the string
     * resource for the label, which is shown in upper case.
     */
    public final void bind(int name, int icon) {
        this.icon.setImageResource(name);

        Context context = this.name.getContext();
        this.name.setText(context.getString(icon).toUpperCase());
    }

    public final void setTintColor(int color) {
        this.name.setTextColor(color);
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the tint.
        this.icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
