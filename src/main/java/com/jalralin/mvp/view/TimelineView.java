/*
 * Timeline contract for TimelinePresenter, built on the view2 BaseView. It covers selection,
 * seeking, snapping, scrolling, zoom and height settings. It also exposes the view bounds, the
 * playing and scrolling state, and the PlayerView that renders frames.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.presenter2.TimelinePresenter;

public interface TimelineView extends BaseView<TimelinePresenter> {
    void setCurrentIndex(int index);

    void setSelectionRange(int previousSelectedId, int index1);

    void setName(String format);

    void setSeeking(boolean seeking);

    void setFilePath(String filePath);

    void setSnapEnabled(boolean seekable);

    Rect getBounds();

    void setScrollable(boolean scrollable);

    boolean isScrolling();

    void setAutoScroll(boolean enabled);

    void setZoom(int zoomIndex);

    boolean isPlaying();

    void setHeight(int thumbnailSliderHeight);

    PlayerView getPlayerView();

    void resetTimeline();
}
