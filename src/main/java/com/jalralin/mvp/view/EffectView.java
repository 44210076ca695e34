package com.jalralin.mvp.view;

import android.graphics.Bitmap;

import com.jalralin.mvp.presenter2.VideoFilterPresenter;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * Filter contract for VideoFilterPresenter. Both methods take the filter as a c_2 value.
 */
public interface EffectView extends BaseMvpView<VideoFilterPresenter> {
    void showFilterPreview(int adapterPosition, c_2 filterType, Bitmap bitmap, String text);

    void applyFilter(int position, int positionOffsetPixels, c_2 filterType, String description);
}
