/*
 * Binds the cells of the gallery grid from the folder items and the selection held by
 * GalleryAdapter. Each bind sizes the cell as a square one column wide and sets the checked state
 * and the duration overlay. It then queues the thumbnail through the GalleryCallback and wires the
 * check area to the shared OnCheckListener with the cell's current position.
 */
package com.jalralin.shotgallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.media.GalleryAdapter;
import com.jalralin.shotgallery.media.GalleryCallback;
import com.jalralin.shotgallery.ui.GalleryImageView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.TimeFormatter;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Square thumbnail cells of the gallery grid, with the check overlay for selected items and the
 * duration strip for videos.
 */
public final class MediaGridAdapter extends GalleryAdapter {

    private final Context context;
    private final GalleryCallback loader;
    private final int itemSize;

    public MediaGridAdapter(Context context, GalleryCallback loader, int columns) {
        this.context = context;
        this.loader = loader;
        // This is integer division: a 1080 px wide screen with 4 columns gives 270 px cells, and
        // any remainder pixels are dropped.
        this.itemSize = AppUtils.getScreenWidth(context) / columns;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        MediaItem item = getMediaItem(position);
        GalleryImageView imageView = view.findViewById(R.id.gallery_image_view);
        imageView.setChecked(isSelected(position));
        // Only type 1 items (videos in MediaScanTask) get a duration, scaled by 1000L before
        // formatting; null clears a strip left over from a recycled video cell.
        imageView.setDurationText(item.getType() == 1 ? TimeFormatter.formatDuration(item.getDuration() * 1000L) : null);
        imageView.invalidate();
        if (loader != null) {
            loader.loadImage(item, imageView, itemSize, itemSize);
        }
        View checkView = view.findViewById(R.id.gallery_check_area);
        // A new listener is set on every bind, so a recycled cell reports its new position;
        // onCheckListener is read at tap time.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckListener != null) {
                    onCheckListener.onCheck(v, position);
                }
            }
        });
        return view;
    }
}
