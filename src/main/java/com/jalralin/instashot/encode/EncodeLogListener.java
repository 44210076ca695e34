/*
 * Forwards the video engine's debug, info and error log calls to the app's Logger at the matching
 * level. EncodeTask creates one and installs it as the engine logger in its constructor.
 */
package com.jalralin.instashot.encode;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.LogCallback;

final class EncodeLogListener implements LogCallback {
    final EncodeTask encodeTask;

    EncodeLogListener(EncodeTask task) {
        this.encodeTask = task;
    }

    @Override
    public final int debug(String tag, String message) {
        // Each method hands back the int that the app Logger returns, so the engine sees the same
        // result it would get from a direct call.
        return Logger.d(tag, message);
    }

    @Override
    public final int info(String tag, String message) {
        return Logger.i(tag, message);
    }

    @Override
    public final int error(String tag, String message) {
        return Logger.e(tag, message);
    }
}
