/*
 * Receives the outcomes of the rate-us dialog for one activity. Every outcome logs a "Rate"
 * analytics event. Rating and both feedback choices also mark the app as rated, and the two
 * feedback paths then open the feedback dialog.
 */
package com.jalralin.utils;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.data.AppPreferences;
import com.rateus.lib.listener.RateListener;

final class RateUsCallback implements RateListener {
    final BaseActivity mActivity;

    RateUsCallback(BaseActivity baseActivity) {
        this.mActivity = baseActivity;
    }

    @Override
    public final void onRateUs() {
        AppPreferences.setRated(this.mActivity);
        Analytics.logEvent(this.mActivity, "Rate", "rateUs", "");
    }

    @Override
    public final void onSendFeedback() {
        AppPreferences.setRated(this.mActivity);
        Analytics.logEvent(this.mActivity, "Rate", "haveSendFeedback", "");
        DialogUtils.showFeedback(this.mActivity, "", null);
    }

    @Override
    public final void onManualFeedback() {
        AppPreferences.setRated(this.mActivity);
        Analytics.logEvent(this.mActivity, "Rate", "manualFeedback", "");
        DialogUtils.showFeedback(this.mActivity, "", null);
    }

    @Override
    public final void onCancel() {
        // Cancelling only logs the event and leaves the rated preference unset.
        Analytics.logEvent(this.mActivity, "Rate", "cancelDialog", "");
    }
}
