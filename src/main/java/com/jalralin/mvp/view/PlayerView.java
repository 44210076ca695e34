/*
 * Minimal player surface contract, implemented by VideoView, that exposes rendering, its
 * VideoPlayer and touch toggling.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoPlayer;

public interface PlayerView {
    void requestRender();

    VideoPlayer getPresenter();

    void setTouchEnabled(boolean enabled);
}
