/*
 * RxJava completion action for share Uri creation: it only writes a log line saying creation
 * finished and changes no activity state.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Action;

import com.jalralin.baseutils.util.Logger;

final class ShareUriCompleteAction implements Action {
    final BaseResultActivity activity;

    ShareUriCompleteAction(BaseResultActivity baseResultActivity) {
        activity = baseResultActivity;
    }

    @Override
    public final void run() throws Exception {
        Logger.error("BaseResultActivity", "create share uri finished.");
    }
}
