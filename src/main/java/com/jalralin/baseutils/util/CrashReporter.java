/*
 * Logs a throwable under its event name, tracks the event only when the name is neither null nor
 * empty, then forwards the throwable to CrashReporter2 with both flags false.
 */
package com.jalralin.baseutils.util;

import android.content.Context;

public final class CrashReporter {

    public static void report(Context context, Throwable t, String eventName) {
        //打印日志
        ErrorLogger.log(context, eventName, t);

        if(eventName != null && !eventName.equals("")) {
            EventTracker.track(eventName);
        }

        CrashReporter2.report(context, t, false, false);
    }

}
