/*
 * Common view contract that BaseVideoPresenter2 subtypes drive, layered on EditView. It adds
 * display setters, clip updates by index, visibility control and redraw requests. BaseMvpView
 * builds on it, and ClipBaseView builds on BaseMvpView in turn.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.BaseVideoPresenter2;

public interface BaseView<P extends BaseVideoPresenter2> extends EditView<P> {
    void reset();

    void showToast(String warning);

    void setRange(int minutes, int seconds);

    void setCount(int count);

    void setTitle(String title);

    void setTrackTime(int index, long time);

    void setEnabled(boolean enabled);

    void setClip(MediaClip clip);

    void setClipAt(int position, MediaClip clip);

    void setPosition(long offset);

    void setVisible(boolean visible);

    void dismiss();

    void setVisibility(int visibility);

    int getSelectedIndex();

    void setOffset(int offset);

    void refresh();

    /**
     * Redraws the edit layout when the given flag is set.
     */
    void requestRender(int flag);
}
