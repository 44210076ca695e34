/*
 * Base contract for views driven by a BasePresenter: page navigation, access to the host activity,
 * and removal state.
 */
package com.jalralin.mvp.view2;

import android.app.Activity;

import com.jalralin.mvp.base.BasePresenter;

public interface BaseView<P extends BasePresenter> {

    void startPage(Class<?> cls);

    Activity getHostActivity();

    boolean isRemoving();

}
