/*
 * Screen contract for ConsumePurchasesPresenter. It shows the purchase list, a loading message
 * while billing calls run, and an empty state.
 */
package com.jalralin.mvp.view2;

import com.android.billingclient.api.Purchase;
import com.jalralin.mvp.presenter.ConsumePurchasesPresenter;

import java.util.List;

public interface ConsumePurchasesView extends BaseView<ConsumePurchasesPresenter> {

    void setEmptyVisible(boolean visible);

    void setLoading(boolean loading, String message);

    void showPurchases(List<Purchase> purchases);
}
