/*
 * Handles the rate button. It closes the dialog, tags the root view with 1 so onDismiss skips its
 * counter rules, opens the store through AppUtils.openAppStore with the app id string, and records
 * the app as rated.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;

final class RateUsRateClickListener implements View.OnClickListener {
    final RateUsFragment rateUsFragment;

    RateUsRateClickListener(RateUsFragment rateUsFragment) {
        this.rateUsFragment = rateUsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.rateUsFragment.dismissSafely();
        this.rateUsFragment.rootView.setTag(1);
        AppUtils.openAppStore(this.rateUsFragment.context, "videoeditor.videomaker.videostars.starvideos");
        AppPreferences.setRated(this.rateUsFragment.context);
    }
}
