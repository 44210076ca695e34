package com.jalralin.shotgallery.media;

import android.view.View;
import android.widget.BaseAdapter;

import com.jalralin.instashot.data.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid data of the gallery: the media of the current folder and the list of selected items
 * (the selection cache of that folder).
 */
public abstract class GalleryAdapter extends BaseAdapter {

    /**
     * Tap on the check mark of the item at position.
     */
    public interface OnCheckListener {
        void onCheck(View checkView, int position);
    }

    protected String currentFolder;
    protected List<MediaItem> mediaItems = new ArrayList<>();
    protected List<MediaItem> selectedItems;
    protected OnCheckListener onCheckListener;

    public final void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public final void setGroup(String folder, List<MediaItem> items) {
        this.currentFolder = folder;
        this.mediaItems = items != null ? items : new ArrayList<MediaItem>();
    }

    public final void setItems(String folder, List<MediaItem> items) {
        setGroup(folder, items);
    }

    /**
     * The selected items of the current folder; may be null when the folder has none cached.
     */
    public final void setSelectedItems(List<MediaItem> items) {
        this.selectedItems = items;
    }

    public final void setItems(List<MediaItem> items) {
        setSelectedItems(items);
    }

    public final List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public final List<MediaItem> getItems() {
        return selectedItems;
    }

    public final String getCurrentFolder() {
        return currentFolder;
    }

    public final void setCurrentFolder(String folder) {
        this.currentFolder = folder;
    }

    public final int getMediaCount() {
        return mediaItems.size();
    }

    public final MediaItem getMediaItem(int position) {
        return position >= 0 && position < mediaItems.size() ? mediaItems.get(position) : null;
    }

    public final MediaItem getOriginalItem(int position) {
        return getMediaItem(position);
    }

    public final boolean isSelected(int position) {
        MediaItem item = getMediaItem(position);
        return item != null && selectedItems != null && selectedItems.contains(item);
    }

    /**
     * Adds the item at position to the selection, or removes it when already selected.
     */
    public final void toggleSelect(int position) {
        MediaItem item = getMediaItem(position);
        if (item == null) {
            return;
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
    }

    /**
     * Removes entry index of the selected list.
     */
    public final void removeSelected(int index) {
        if (selectedItems != null && index >= 0 && index < selectedItems.size()) {
            selectedItems.remove(index);
        }
    }

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getMediaItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
