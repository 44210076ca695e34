package com.jalralin.mvp.view;

import com.jalralin.mvp.core.PresenterView;
import com.jalralin.mvp.presenter2.RemoveWatermarkPresenter;

/**
 * Text display contract bound to RemoveWatermarkPresenter through PresenterView.
 */
public interface TitleView extends PresenterView<RemoveWatermarkPresenter> {
    void showText(String label);

    void clearText();
}
