/*
 * ArrayAdapter for a grid of stickers. Each new cell is sized square to its item's getItemSize,
 * and a StickerViewHolder is kept in the cell's tag for reuse. Every getView call loads the
 * sticker bitmap through StickerHandler.loadBitmap at that same size on the calling thread. If the
 * bitmap is not valid, the cell is shown empty.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.instashot.stickermodel.BaseStickerModel;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class StickerAdapter extends ArrayAdapter<BaseStickerModel> {
    public StickerAdapter(Context context, List<BaseStickerModel> items) {
        super(context, R.layout.sticker_item_layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseStickerModel item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sticker_item_layout, parent, false);
            // The size is set only when the cell is inflated, so a recycled cell keeps the size of
            // the item it was first made for.
            convertView.setLayoutParams(new AbsListView.LayoutParams(item.getItemSize(), item.getItemSize()));
        }

        // A cell without a holder in its tag gets a new holder, whether or not it was just
        // inflated.
        StickerViewHolder holder = convertView.getTag() != null? (StickerViewHolder) convertView.getTag(): null;
        if (holder == null) {
            holder = new StickerViewHolder();
            holder.view = convertView.findViewById(R.id.sticker_layout);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.sticker);
            convertView.setTag(holder);
        }

        Bitmap bitmap = StickerHandler.loadBitmap(item.getIconUri(VideoStarApplication.getAppContext()),
                item.getItemSize());
        // An invalid bitmap clears the ImageView, so a recycled cell does not keep its
        // previous sticker.
        if (ImageUtils.isBitmapValid(bitmap)) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
        return convertView;
    }
}
