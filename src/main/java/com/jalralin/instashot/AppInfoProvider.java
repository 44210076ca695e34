/*
 * Supplies app-wide details to the shared utilities through AppInfoCallback. The user id and save
 * path come from AppPreferences, the log and filter switches come from CloudConfig, and device
 * details come from AppUtils. Each lookup uses the static VideoStarApplication.getAppContext()
 * rather than the stored application, so that context must be ready before any method is called.
 * The tag, support address and account list are fixed values.
 */
package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.baseutils.app.AppInfoCallback;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;

import java.util.Arrays;
import java.util.List;

final class AppInfoProvider implements AppInfoCallback {
    final VideoStarApplication application;

    AppInfoProvider(VideoStarApplication applicationC) {
        application = applicationC;
    }

    @Override
    public final String getUuid() {
        return AppPreferences.getUuid(VideoStarApplication.getAppContext());
    }

    @Override
    public final String getSavePath() {
        return AppPreferences.getSavePath(VideoStarApplication.getAppContext());
    }

    @Override
    public final String getAppTag() {
        return "StarVideo ";
    }

    @Override
    public final String getSupportEmail() {
        return "feedback@mail.example";
    }

    @Override
    public final String getDeviceInfo() {
        return AppUtils.getDeviceInfo(VideoStarApplication.getAppContext());
    }

    @Override
    public final List<String> getSupportAccounts() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove accounts from
        // it.
        return Arrays.asList("Guru0", "Guru1", "Guruservice0", "Guruservice1", "Player0", "Player1");
    }

    @Override
    public final String getLogServerUrl() {
        return CloudConfig.getLogServerUrl(VideoStarApplication.getAppContext());
    }

    @Override
    public final boolean isLogWriteEnabled() {
        return CloudConfig.isLogWriteEnabled(VideoStarApplication.getAppContext());
    }

    /**
     * These switches are queried from CloudConfig on each call rather than cached in this
     * provider.
     */
    @Override
    public final boolean isGrainFilterBlocked() {
        return CloudConfig.isGrainFilterBlocked(VideoStarApplication.getAppContext());
    }

    @Override
    public final Context getContext() {
        return VideoStarApplication.getAppContext();
    }
}
