/*
 * Builds a share Uri for a file name with the activity's share helper. Because call() may throw, a
 * reactive caller can send failures to its error handler.
 */
package com.jalralin.instashot;

import java.util.concurrent.Callable;

final class ShareUriCallable implements Callable {
    final BaseResultActivity activity;
    final String fileName;

    ShareUriCallable(BaseResultActivity baseResultActivity, String fileName2) {
        activity = baseResultActivity;
        fileName = fileName2;
    }

    @Override
    public final Object call() throws Exception {
        return activity.mShareHelper.createShareUri(activity, fileName);
    }
}
