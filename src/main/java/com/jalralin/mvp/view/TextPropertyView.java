/*
 * Binds BaseMvpView to VideoTextColorPresenter and adds a single text setter.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTextColorPresenter;

public interface TextPropertyView extends BaseMvpView<VideoTextColorPresenter> {
    void setText(String text);
}
