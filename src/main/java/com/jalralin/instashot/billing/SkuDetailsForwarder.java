/*
 * Relays a SKU details response, with its code and list unchanged, to the listener held by the
 * SkuDetailsQueryRunnable that created it.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

final class SkuDetailsForwarder implements SkuDetailsResponseListener {
    final SkuDetailsQueryRunnable parent;

    SkuDetailsForwarder(SkuDetailsQueryRunnable skuDetailsQueryRunnable) {
        this.parent = skuDetailsQueryRunnable;
    }

    @Override // com.android.billingclient.api.SkuDetailsResponseListener
    public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> list) {
        // The listener is read from the parent only when the response arrives.
        this.parent.listener.onSkuDetailsResponse(responseCode, list);
    }
}
