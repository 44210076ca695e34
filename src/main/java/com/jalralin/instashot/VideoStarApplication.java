package com.jalralin.instashot;

import android.app.Application;
import android.content.Context;

import com.jalralin.baseutils.app.AppInfoCallback;
import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.analytics.BaseEvents;

/**
 * The application: holds the process-wide context and installs the app-info and app-status
 * callbacks the base utilities and event loggers read.
 */
public class VideoStarApplication extends Application {
    private static Context appContext;
    private static boolean initialized;

    AppInfoCallback appInfo;
    ErrorLogger.Callback appStatus;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        appInfo = new AppInfoProvider(this);
        appStatus = new AppStatusProvider(this);
        BaseEvents.context = this;
    }

    /** Process-wide set-up the launch screens run once, before any other work. */
    public static void initApplication(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            BaseEvents.context = appContext;
        }
        if (!initialized) {
            initialized = true;
            Logger.print("VideoStarApplication", "initApplication");
            if (appContext instanceof VideoStarApplication) {
                new AppInitTask((VideoStarApplication) appContext).execute();
            }
        }
    }
}
