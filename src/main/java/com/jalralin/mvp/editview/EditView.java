/*
 * View contract for BaseEditPresenter screens. It toggles bars, panels and loading progress, and
 * receives the preview size from onSizeChanged. Through isRemoving it also decides whether the
 * presenter saves on pause or on stop.
 */
package com.jalralin.mvp.editview;

import android.graphics.Rect;

import com.jalralin.mvp.base.BaseEditPresenter;

public interface EditView<P extends BaseEditPresenter> {
    void setBottomBarVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setLoadingProgress(int progress);

    void setPanelVisible(boolean visible);

    Rect getRect();

    void setPreviewSize(int width, int height);

    void showFragment(Class fragment);

    boolean hasFragment(Class fragment);

    boolean isRemoving();
}
