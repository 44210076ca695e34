/*
 * Shows the gallery's picked items as a row of thumbnails that can be reordered by dragging, with
 * a delete mark and a loading mark on each entry. Thumbnails load asynchronously from
 * VideoThumbnailCache2. Each view is tagged with the media item it last asked for, so a late
 * result for a recycled row is dropped. Taps on the delete mark reach the adapter's child-click
 * listener.
 */
package com.jalralin.instashot.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.baseutils.loader.BitmapLoader;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.adapter.CartItem;
import com.jalralin.utils.VideoThumbnailCache2;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Horizontal cart of the gallery: a thumbnail per picked item, draggable to reorder, with a
 * delete mark reported as a child click.
 */
public final class GalleryShopCartAdapter extends BaseItemDraggableAdapter<CartItem, BaseViewHolder> {

    public GalleryShopCartAdapter(List<CartItem> data) {
        super(R.layout.gallery_cart_item, data);
    }

    /**
     * Position of the entry holding this media item, or -1.
     */
    public final int findIndex(MediaItem item) {
        List<CartItem> data = getData();
        // Linear scan using equals, so the first matching entry wins; entries without a media item
        // are skipped.
        for (int i = 0; i < data.size(); i++) {
            MediaItem entry = data.get(i).getMediaItem();
            if (entry != null && entry.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartItem item) {
        final ImageView thumbnail = helper.getView(R.id.thumbnail_item);
        // The thumbnail is requested square, at the layout width of the image view.
        int size = thumbnail.getLayoutParams().width;
        // a recycled row shows only the thumbnail it asked for last
        thumbnail.setTag(R.id.image_worker_task, item.getMediaItem());
        // Cleared first, so a recycled row does not show the previous item's picture while the new
        // one loads.
        thumbnail.setImageDrawable(null);
        if (item.getMediaItem() != null) {
            VideoThumbnailCache2.getInstance().loadThumbnail(item.getMediaItem(), size, size, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onStart(Object source) {
                }

                @Override
                public void onNext(Object source, BitmapDrawable drawable) {
                    // Identity comparison with the tag set above, so only the row's latest request
                    // is shown.
                    if (thumbnail.getTag(R.id.image_worker_task) == source) {
                        thumbnail.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
        helper.setVisible(R.id.cart_item_loading, item.isUriItem());
        helper.addOnClickListener(R.id.cart_item_delete);
    }
}
