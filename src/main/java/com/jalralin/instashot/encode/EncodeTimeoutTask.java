package com.jalralin.instashot.encode;

import java.util.TimerTask;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AnalyticsLogger;

/**
 * Stops a save that has encoded no frame 10 s after it started.
 */
final class EncodeTimeoutTask extends TimerTask {
    final EncodeTask encodeTask;

    EncodeTimeoutTask(EncodeTask task) {
        this.encodeTask = task;
    }

    @Override
    public final void run() {
        Logger.e("EncodeTask", "no frame encoded in 10 s, stop saving");
        AnalyticsLogger.logEvent(encodeTask.context, "EncodeTimeout");
        encodeTask.forceRelease();
    }
}
