/*
 * Forwards a whole-row click in a BaseQuickAdapter list to
 * GalleryVideoMultiSelectGroupView.removeCartItem with the clicked adapter position; the adapter
 * and view arguments go unused.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ItemClickForwarder implements BaseQuickAdapter.OnItemClickListener {
    private final GalleryVideoMultiSelectGroupView galleryView;

    ItemClickForwarder(GalleryVideoMultiSelectGroupView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.galleryView.removeCartItem(position);
    }
}
