/*
 * RxJava error consumer for share Uri creation: it casts the incoming object to Throwable and logs
 * it with its message, so the failure is recorded but nothing is shown on screen.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.util.Logger;

final class ShareUriErrorConsumer implements Consumer {
    final BaseResultActivity activity;

    ShareUriErrorConsumer(BaseResultActivity baseResultActivity) {
        activity = baseResultActivity;
    }

    @Override
    public final void accept(Object exception) throws Exception {
        Throwable th = (Throwable) exception;
        Logger.errorWithThrowable("BaseResultActivity", "create share uri occur exception.", th);
    }
}
