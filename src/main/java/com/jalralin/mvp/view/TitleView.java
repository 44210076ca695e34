package com.jalralin.mvp.view;

import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.presenter2.RemoveWatermarkPresenter;

/**
 * Text display contract bound to RemoveWatermarkPresenter through BaseView.
 */
public interface TitleView extends BaseView<RemoveWatermarkPresenter> {
    void showText(String label);

    void clearText();
}
