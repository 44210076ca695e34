/*
 * Turns a tap on a crop-ratio row into a ratio choice: the tapped position indexes the fragment's
 * cropItems, and that item with its position goes to the crop presenter's selectCropRatio.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.utils.RecyclerItemTouchListener;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.mvp.presenter2.CropPresenter;

/**
 * 点击监听器
 */
final class VideoCropAdapterHolder extends RecyclerItemTouchListener {
    final VideoCropFragment fragment;

    VideoCropAdapterHolder(VideoCropFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, int position) {
        CropRatioItem ratioItem = (CropRatioItem) fragment.cropItems.get(position);
        // A null entry at that position is ignored and no ratio is selected.
        if (ratioItem != null) {
            ((CropPresenter) fragment.presenter).selectCropRatio(ratioItem, position);
        }
    }
}
