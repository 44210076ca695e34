/*
 * Lists purchases as rows showing each one's product id and order id, using the billing library's
 * Purchase type.
 */
package com.jalralin.instashot.adapter.commonadapter;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Rows of owned purchases: product id and order id.
 */
public final class ConsumePurchasesAdapter extends BaseQuickAdapter<Purchase, BaseViewHolder> {

    public ConsumePurchasesAdapter(Context context) {
        super(R.layout.consume_purchases_item);
        // The context is stored in the base adapter's mContext field at construction, before any
        // row is bound.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Purchase item) {
        helper.setText(R.id.purchase_sku, item.getSku());
        helper.setText(R.id.purchase_order_id, item.getOrderId());
    }
}
