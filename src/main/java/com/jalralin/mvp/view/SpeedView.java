/*
 * Speed panel contract for VideoRatioPresenter. It covers the speed value, item selection, mute,
 * reverse and loop flags, and reading back the speed index.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoRatioPresenter;

public interface SpeedView extends BaseMvpView<VideoRatioPresenter> {
    void setSpeed(float speed);

    void selectSpeedItem(int adapterPosition);

    void setMute(boolean mute);

    void setReverse(boolean reverse);

    void setLoop(boolean loop);

    int getSpeedIndex();
}
