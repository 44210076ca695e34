/*
 * Answers ErrorLogger's questions about the user and device: the new-user state, the no-GA flag
 * and the GPU model. Each call reads AppPreferences through the held application's context, so the
 * answers follow whatever the preferences hold at that moment.
 */
package com.jalralin.instashot;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.instashot.data.AppPreferences;

final class AppStatusProvider implements ErrorLogger.Callback {
    final VideoStarApplication application;

    AppStatusProvider(VideoStarApplication applicationC) {
        application = applicationC;
    }

    @Override
    public final boolean isNewUser() {
        return AppPreferences.isNewUser(application.getApplicationContext());
    }

    @Override
    public final boolean isNoGA() {
        return AppPreferences.isNoGA(application.getApplicationContext());
    }

    @Override
    public final String getGpuModel() {
        return AppPreferences.getGpuModel(application.getApplicationContext());
    }
}
