package com.jalralin.instashot.videoengine;

/**
 * Receives engine log messages per level; Logger ignores the returned int.
 */
public interface LogCallback {
    int debug(String tag, String message);

    int info(String tag, String message);

    int error(String tag, String message);
}
