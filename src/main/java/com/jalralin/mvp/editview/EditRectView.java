/*
 * View contract for BaseActivityPresenter screens: it exposes a rectangle and shows a fragment by
 * class.
 */
package com.jalralin.mvp.editview;

import android.graphics.Rect;

import com.jalralin.mvp.base.BaseActivityPresenter;

public interface EditRectView<P extends BaseActivityPresenter> {

    Rect getRect();

    void showFragment(Class fragment);

}
