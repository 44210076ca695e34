/*
 * Click listener for the back icon of ConsumePurchasesFragment. It calls the fragment's startPage
 * with that fragment's own class.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class ConsumePurchasesBackClickListener implements View.OnClickListener {
    private final ConsumePurchasesFragment fragment;

    ConsumePurchasesBackClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startPage(ConsumePurchasesFragment.class);
    }
}
