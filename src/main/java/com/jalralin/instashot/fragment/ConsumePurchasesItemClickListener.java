/*
 * Item-click listener for the purchases list. It forwards the tapped position to
 * ConsumePurchasesFragment.consumePurchase, which hands it to the presenter; the adapter and view
 * arguments go unused.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ConsumePurchasesItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ConsumePurchasesFragment fragment;

    ConsumePurchasesItemClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        fragment.consumePurchase(position);
    }
}
