/*
 * Binds BaseMvpView to VideoSpeedPresenter and adds selection of a border item by its adapter
 * position.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoSpeedPresenter;

public interface BorderView extends BaseMvpView<VideoSpeedPresenter> {
    void selectBorderItem(int adapterPosition);
}
