/*
 * Presenter for the Q&A screen; when created, it applies three colour resources to the view.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view2.QAndAView;

import videoeditor.videomaker.videostars.starvideos.R;

public final class QAndAPresenter extends BasePresenter<QAndAView> {

    public QAndAPresenter(QAndAView view) {
        super(view);
    }

    @Override
    public final String getTag() {
        return "QAndAPresenter";
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle uri, Bundle savedInstanceState) {
        super.onCreate(intent, uri, savedInstanceState);
        // The colours come from the uri bundle passed to onCreate, and each key falls back to a
        // default resource. With no bundle, no setter is called and the view keeps its own
        // colours.
        if (uri != null) {
            int titleColorRes = uri.getInt("EXTRA_KEY_QA_TITLE_COLOR", R.color.bg_tool_bar_color);
            int backColorRes = uri.getInt("EXTRA_KEY_QA_BACK_COLOR", R.color.white_color);
            int textColorRes = uri.getInt("EXTRA_KEY_QA_TEXT_COLOR", R.color.white_color);
            view.setTitleColor(titleColorRes);
            view.setBackColor(backColorRes);
            view.setTextColor(textColorRes);
        }
        return true;
    }
}
