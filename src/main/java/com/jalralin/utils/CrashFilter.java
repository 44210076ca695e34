/*
 * Matches a throwable against fixed exception types, message fragments and stack-frame substrings.
 * It returns true only for a NullPointerException or SecurityException that meets one of those
 * patterns.
 */
package com.jalralin.utils;

/**
 * Decides whether a crash may be ignored, based on exception class, message and stack frames.
 */
public final class CrashFilter
{
    public static boolean isIgnorable(Throwable exception)
    {
       
        StackTraceElement stackTraceElements[] = exception.getStackTrace();
        String excepName = "";
        if (exception.getClass() != null) {
            excepName = "" + exception.getClass().getName();
        }
        // Concatenating with "" turns a null message into the text "null", so the contains checks
        // below never receive null.
        String errorMessage = "" + exception.getMessage();
        // The message test also accepts other exception types whose message names a
        // NullPointerException, such as a wrapper carrying one.
        if (excepName.equals("java.lang.NullPointerException") || errorMessage.contains("java.lang.NullPointerException")) {
            for (int i = 0, elen = stackTraceElements.length; i < elen; i++) {
                // Each frame is compared as its full toString text (class, method and source
                // position together), so patterns with a line number match only that exact line.
                String className = "" + stackTraceElements[i].toString();
                if (className.contains("zo.a(SourceFile:172)")
                        || className.contains("java.util.concurrent.ThreadPoolExecutor.runWorker")
                        || className.contains("android.webkit.WebViewClassic")
                        || className.contains("com.google.android.gms.ads.AdActivity.onCreate")) {
                    return true;
                }
            }
        } else if (excepName.equals("java.lang.SecurityException")) {
            String excepMessage = "" + exception.getMessage();
            // A SecurityException whose message mentions READ_GSERVICES is ignorable whatever its
            // stack.
            if (excepMessage.contains("READ_GSERVICES")) {
                return true;
            }
            for (int i = 0, elen = stackTraceElements.length; i < elen; i++) {
                String className = "" + stackTraceElements[i].toString();
                if (className.contains("java.util.concurrent.ThreadPoolExecutor.runWorker")
                        || className.contains("aem.a(SourceFile:44)")) {
                    return true;
                }
            }
        }

        // Any other exception type, or a matching type with no matching frame, is not ignorable.
        return false;
    }
}
