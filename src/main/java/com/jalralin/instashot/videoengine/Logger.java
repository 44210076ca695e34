/*
 * Static front for engine logging: setLogger installs a single LogCallback shared by all callers,
 * and debug, info and error forward to it or drop the message while none is set.
 */
package com.jalralin.instashot.videoengine;

public final class Logger {
    private static LogCallback logger;

    public static void setLogger(LogCallback logCallback) {
        logger = logCallback;
    }

    public static void debug(String tag, String message) {
        if (logger != null) {
            logger.debug(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (logger != null) {
            logger.info(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (logger != null) {
            logger.error(tag, message);
        }
    }
}
