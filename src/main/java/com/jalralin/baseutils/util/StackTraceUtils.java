package com.jalralin.baseutils.util;

import com.google.b.a.a.a.a.a_2;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {

    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();

        PrintWriter printWriter = new PrintWriter(writer);
        a_2.a(e, printWriter);

        return writer.getBuffer().toString();
    }

    public static void logStackTrace() {
        Logger.e("TAG", stackTraceToString(new Exception()));
    }
}
