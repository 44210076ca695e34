package com.jalralin.utils;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;

/**
 * Process-wide uncaught-exception handler. It logs the crash and the breadcrumb log locally;
 * crashes CrashFilter deems ignorable end there, others go on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e("CrashHandler", "uncaught exception in " + thread.getName() + "\n" + ReportLogger.getLog());
        boolean ignorable = CrashFilter.isIgnorable(throwable);
        Analytics.reportException(context, ignorable ? "IgnoredCrash" : "Crash", throwable, !ignorable);
        if (!ignorable && previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
