/*
 * Feeds a list with one row per media folder, built from the folder-to-items map that a media scan
 * produces. setFolders flattens the map into two parallel lists, so index i of the folder keys
 * always matches index i of the item lists. getView reads both lists by position and asks the
 * shared GalleryCallback for the first item's thumbnail.
 */
package com.jalralin.shotgallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.media.GalleryCallback;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MediaFileFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Rows of the folder list: the folder's first thumbnail, its name and its item count. getItem
 * gives the folder key (its path, or "/Recent").
 */
public final class FolderListAdapter extends BaseAdapter {

    private final Context context;
    private final int thumbSize;
    private GalleryCallback callback;
    private final List<String> folders = new ArrayList<>();
    private final List<List<MediaItem>> folderItems = new ArrayList<>();

    public FolderListAdapter(Context context) {
        this.context = context;
        // Folder thumbnails are requested as squares of 56 dp converted to pixels.
        this.thumbSize = AppUtils.dpToPx(context, 56.0f);
    }

    public final void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }

    /**
     * The TreeMap's key order sets the row order, and the keys sort as Strings: "/Recent" comes
     * before "/storage/emulated/0/DCIM" because 'R' sorts before 's'. A null map leaves the list
     * empty.
     */
    public final void setFolders(TreeMap<String, List<MediaItem>> groups) {
        folders.clear();
        folderItems.clear();
        if (groups != null) {
            for (Map.Entry<String, List<MediaItem>> entry : groups.entrySet()) {
                folders.add(entry.getKey());
                folderItems.add(entry.getValue());
            }
        }
        notifyDataSetChanged();
    }

    public final List<MediaItem> getFolderItems(int position) {
        return folderItems.get(position);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_folder_item, parent, false);
        }
        List<MediaItem> items = folderItems.get(position);
        ((TextView) view.findViewById(R.id.folder_name)).setText(MediaFileFactory.getFolderName(folders.get(position)));
        ((TextView) view.findViewById(R.id.folder_count)).setText(String.valueOf(items == null ? 0 : items.size()));
        ImageView thumbnail = view.findViewById(R.id.folder_thumbnail);
        // No thumbnail is requested without a callback, or for a null or empty folder; the count
        // above shows 0 for a null list.
        if (callback != null && items != null && !items.isEmpty()) {
            callback.loadImage(items.get(0), thumbnail, thumbSize, thumbSize);
        }
        return view;
    }
}
