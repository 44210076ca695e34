/*
 * RxJava success consumer that casts the emitted object to a Uri. It passes the Uri to the
 * activity's shareUri together with the request code fixed at construction, so each share target
 * can carry its own code.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Consumer;

import android.net.Uri;

final class ShareUriSuccessConsumer implements Consumer {
    final BaseResultActivity activity;
    final int requestCode;

    ShareUriSuccessConsumer(BaseResultActivity baseResultActivity, int i) {
        activity = baseResultActivity;
        requestCode = i;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Uri uri = (Uri) obj;
        activity.shareUri(requestCode, uri);
    }
}
