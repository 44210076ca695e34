/*
 * Receives the consent dialog's agree callback, logs it and records a granted GDPR consent event;
 * the main activity reference is not used here.
 */
package com.jalralin.instashot;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.analytics.GdprEvents;
import com.cc.promote.consent.ConsentDialog;

final class GdprConsentCallback implements ConsentDialog.ConsentCallback {

    final MainActivity activity;

    GdprConsentCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onUserAgree() {
        Logger.e("GDPR", "User Agree");
        GdprEvents.logGdprConsent(true);
    }
}
