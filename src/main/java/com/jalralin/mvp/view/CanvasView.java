/*
 * Marker contract that binds BaseMvpView to VideoRemoveWatermarkPresenter and declares no methods
 * of its own.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoRemoveWatermarkPresenter;

public interface CanvasView extends BaseMvpView<VideoRemoveWatermarkPresenter> {
}
