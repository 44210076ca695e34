package com.jalralin.mvp.view;

import android.graphics.Bitmap;

import com.jalralin.mvp.presenter2.VideoFilterPresenter;

import com.jalralin.instashot.filter.entity.FilterProperty;

/**
 * Filter contract for VideoFilterPresenter. Both methods take the filter as a FilterProperty value.
 */
public interface EffectView extends BaseMvpView<VideoFilterPresenter> {
    void showFilterPreview(int adapterPosition, FilterProperty filterType, Bitmap bitmap, String text);

    void applyFilter(int position, int positionOffsetPixels, FilterProperty filterType, String description);
}
