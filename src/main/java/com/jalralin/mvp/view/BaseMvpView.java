/*
 * Extends BaseView with access to Android Resources and the hosting AppCompatActivity, for views
 * driven by a BaseVideoPresenter2 subtype.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.mvp.presenter2.BaseVideoPresenter2;

public interface BaseMvpView<P extends BaseVideoPresenter2> extends BaseView<P> {
    Resources getResources2();

    AppCompatActivity getAppCompatActivity();
}
