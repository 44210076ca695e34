/*
 * ListView adapter over StringPair entries, where first is a key that getItem returns and second
 * is a folder path. getView reuses rows through a holder kept in the view tag and chooses each
 * label from the key. The key "b1" shows a fixed text for returning to the root directory,
 * "backupParent" shows the parent-directory string, and any other key shows the last part of the
 * path.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralin.instashot.common.StringPair;

import java.io.File;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class FolderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<StringPair> folders;
    private Context context;

    public FolderListAdapter(Context context, List<StringPair> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.folders = data;
    }

    @Override
    public int getCount() {
        // Calls size() directly, so folders must not be null.
        return this.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.folders.get(position).first;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_list_item, null);
            holder = new FolderViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.folder_name);
            // On an 800-pixel-wide screen at density 1.0 with a height of 1280 or 1184 pixels, the
            // label is enlarged to 25 sp. The check runs only when a row is first inflated, and
            // recycled rows keep the size they were given.
            if (context.getResources().getDisplayMetrics().density == 1.0f
                    && (context.getResources().getDisplayMetrics().heightPixels == 1280
                    || context.getResources().getDisplayMetrics().heightPixels == 1184)
                    && context.getResources().getDisplayMetrics().widthPixels == 800) {
                holder.nameView.setTextSize(25);
            }
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        // File.getName returns the last path part, for example "Music" for "/sdcard/Music"; it is
        // used only for the default label.
        File file = new File(folders.get(position).second.toString());
        if (folders.get(position).first.toString().equals("b1")) {
            holder.nameView.setText("Return to the root directory..");
        } else if (folders.get(position).first.toString().equals("backupParent")) {
            holder.nameView.setText(R.string.parent_directory);
        } else {
            holder.nameView.setText(file.getName());
        }
        return convertView;
    }

    private final class FolderViewHolder {
        TextView nameView;
    }
}
