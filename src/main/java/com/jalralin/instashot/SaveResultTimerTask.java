/*
 * Timer task that ends a save on the timer thread. It cancels its own timer so it fires once,
 * hides the loading view, deletes any media file and marks the save finished. Last, it posts
 * ShowResultRunnable to show the result.
 */
package com.jalralin.instashot;

import java.util.Timer;
import java.util.TimerTask;

import com.jalralin.baseutils.util.HandlerUtils;
import com.jalralin.utils.MediaFileFactory;

final class SaveResultTimerTask extends TimerTask {
    final VideoResultActivity activity;
    final Timer timer;

    SaveResultTimerTask(VideoResultActivity videoResultActivity, Timer timer2) {
        activity = videoResultActivity;
        timer = timer2;
    }

    @Override
    public final void run() {
        timer.cancel();
        activity.dismissLoading();
        if (activity.mMediaFile != null) {
            MediaFileFactory.deleteFile(activity.mMediaFile);
        }
        activity.finishSave();
        // The result is shown through HandlerUtils.post instead of being called directly from the
        // timer thread.
        HandlerUtils.post(new ShowResultRunnable(this));
    }
}
