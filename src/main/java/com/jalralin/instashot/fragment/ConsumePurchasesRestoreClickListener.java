/*
 * Click listener for the restore-purchases text. It reads the fragment's presenter field, casts it
 * to ConsumePurchasesPresenter and calls restorePurchases, ignoring the clicked view.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.jalralin.mvp.presenter.ConsumePurchasesPresenter;

final class ConsumePurchasesRestoreClickListener implements View.OnClickListener {
    final ConsumePurchasesFragment fragment;

    ConsumePurchasesRestoreClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ConsumePurchasesPresenter) fragment.presenter).restorePurchases();
    }
}
