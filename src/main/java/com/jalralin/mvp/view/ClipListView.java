/*
 * Contract for VideoSwapPresenter's clip list. The presenter pushes MediaItem lists, the scroll
 * target and the empty and animation states, and it reads back the selected clip index.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.mvp.presenter2.VideoSwapPresenter;

import java.util.List;

public interface ClipListView extends BaseMvpView<VideoSwapPresenter> {
    int getSelectedClipIndex();

    void onRefresh();

    void setClips(List<MediaItem> clips);

    void scrollToPosition(int selectedIndex);

    void setShowEmpty(boolean showEmpty);

    void setAnimating(boolean animating);

    void onAddClick();

    void onDeleteClick();

    void onSortClick();
}
