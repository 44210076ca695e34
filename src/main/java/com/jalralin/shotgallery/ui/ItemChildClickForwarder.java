/*
 * Forwards a child-view click in a BaseQuickAdapter row to
 * GalleryVideoMultiSelectGroupView.removeAdapterItem with that row's adapter position, and keeps
 * no state of its own.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ItemChildClickForwarder implements BaseQuickAdapter.OnItemChildClickListener {
    private final GalleryVideoMultiSelectGroupView galleryView;

    ItemChildClickForwarder(GalleryVideoMultiSelectGroupView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.galleryView.removeAdapterItem(position);
    }
}
