/*
 * Wires the views of ConsumePurchasesFragment. The constructor looks up four required views in
 * source and stores them in the fragment's fields, and unbind nulls those fields and then target.
 * That makes each binding one-shot.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Binds the purchase list, the empty-state and restore labels and the back arrow of ConsumePurchasesFragment.
 */
public final class ConsumePurchasesFragmentUnbinder<T extends ConsumePurchasesFragment> implements Unbinder {
    protected T target;

    public ConsumePurchasesFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.consume_purchases_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoProductsTextView = finder.findRequiredViewAsType(source, R.id.no_purchases_text, "field 'mNoProductsTextView'", AppCompatTextView.class);
        target.mRestoreTextView = finder.findRequiredViewAsType(source, R.id.restore_purchases_text, "field 'mRestoreTextView'", AppCompatTextView.class);
        target.mBackImageView = finder.findRequiredViewAsType(source, R.id.consume_purchases_back, "field 'mBackImageView'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mNoProductsTextView = null;
        target.mRestoreTextView = null;
        target.mBackImageView = null;
        // Cleared last, after every field, so the guard above trips on any later call.
        this.target = null;
    }
}
