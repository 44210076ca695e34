/*
 * Turns a throwable's stack trace into a string by printing it into a StringWriter. logStackTrace
 * uses that on a freshly created Exception to log the current call path under the tag "TAG".
 */
package com.jalralin.baseutils.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {

    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();

        PrintWriter printWriter = new PrintWriter(writer);
        ThrowableExtension.printStackTrace(e, printWriter);

        return writer.getBuffer().toString();
    }

    public static void logStackTrace() {
        Logger.e("TAG", stackTraceToString(new Exception()));
    }
}
