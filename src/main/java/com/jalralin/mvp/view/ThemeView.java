package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTextPresenter;

/**
 * Binds BaseMvpView to VideoTextPresenter and declares no methods of its own.
 */
public interface ThemeView extends BaseMvpView<VideoTextPresenter> {
}
