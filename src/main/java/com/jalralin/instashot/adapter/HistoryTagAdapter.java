/*
 * ListView adapter that shows a list of tag strings, one TextView row each. getItem returns the
 * string itself, and getView reuses convertView when it is given one.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import videoeditor.videomaker.videostars.starvideos.R;

public final class HistoryTagAdapter extends BaseAdapter {
    private ArrayList<String> tags;

    private Context context;

    public HistoryTagAdapter(Context context, ArrayList<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still need a non-null list.
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup item; // 对应item
        if (convertView == null) { // 如果当前没有缓冲视图，则创建一个新视图
            item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.history_tag_item, parent, false);
        } else {
            // The cast assumes convertView is a row inflated from history_tag_item by this
            // adapter.
            item = (ViewGroup) convertView;
        }

        ((TextView) item.findViewById(R.id.tag_tv)).setText(tags.get(position));
        return item;
    }
}
