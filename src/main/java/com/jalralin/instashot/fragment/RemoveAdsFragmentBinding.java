/*
 * Binds three required views of the remove-ads screen into the target fragment's fields when
 * constructed; unbind() nulls them and drops the target, so a binding can be unbound only once.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class RemoveAdsFragmentBinding<T extends RemoveAdsFragment> implements Unbinder {
    protected T target;

    public RemoveAdsFragmentBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mRemoveAdsPrices = finder.findRequiredViewAsType(source, R.id.remove_ads_price_text, "field 'mRemoveAdsPrices'", AppCompatTextView.class);
        // Kept as a plain View, so unlike the other two fields no cast is checked.
        target.btnRemoveAds = finder.findRequiredView(source, R.id.remove_ads_btn, "field 'btnRemoveAds'");
        target.btnCancel = finder.findRequiredViewAsType(source, R.id.fab_action_cancel, "field 'btnCancel'", ImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against double unbinding: target is null once unbind() has completed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRemoveAdsPrices = null;
        target.btnRemoveAds = null;
        target.btnCancel = null;
        this.target = null;
    }
}
