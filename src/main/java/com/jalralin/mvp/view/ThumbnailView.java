package com.jalralin.mvp.view;

import android.graphics.RectF;
import android.util.Size;

import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.mvp.presenter2.CropPresenter;

/**
 * Contract for the CropPresenter grid. It covers spacing, columns, adapter and canvas size access,
 * and scrolling to a position.
 */
public interface ThumbnailView extends BaseMvpView<CropPresenter> {
    void setSpacing(int dp);

    void setColumns(int count);

    void notifyDataChanged();

    ItemAdapter getAdapter();

    Size getImageCache();

    void scrollTo(int position, int offset);

    CropRatioItem getAdapterItem(int adapterPosition);

    void setRectBounds(RectF rect, int left, int top, int right, int bottom);
}
