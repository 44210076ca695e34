/*
 * Screen contract for QAndAPresenter; each setter receives a colour resource id, not a colour
 * value.
 */
package com.jalralin.mvp.view2;

import com.jalralin.mvp.presenter.QAndAPresenter;

public interface QAndAView extends BaseView<QAndAPresenter> {

    void setTitleColor(int titleColorRes);

    void setBackColor(int backColorRes);

    void setTextColor(int textColorRes);

}
