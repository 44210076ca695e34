/*
 * Closes the rate-us dialog through dismissSafely without setting the root view tag. onDismiss
 * therefore takes its null-tag branch and applies the counter rules.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RateUsCloseClickListener implements View.OnClickListener {
    final RateUsFragment rateUsFragment;

    RateUsCloseClickListener(RateUsFragment rateUsFragment) {
        this.rateUsFragment = rateUsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.rateUsFragment.dismissSafely();
    }
}
