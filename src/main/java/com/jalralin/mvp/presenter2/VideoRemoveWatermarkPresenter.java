/*
 * Adds nothing to BaseVideoPresenter2 for a CanvasView except the tag string returned by getTag.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.CanvasView;

public final class VideoRemoveWatermarkPresenter extends BaseVideoPresenter2<CanvasView> {

    public VideoRemoveWatermarkPresenter(CanvasView view) {
        super(view);
    }

    @Override
    public String getTag() {
        return "VideoRemoveWatermarkPresenter";
    }

}
