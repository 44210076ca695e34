/*
 * Timer task scheduled by setClips that, when it fires, only logs a LoadingTimeOut event with the
 * watched clip's duration and size.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.utils.TimeFormatter;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.utils.Analytics;

import java.util.TimerTask;

final class LoadTimeoutTask extends TimerTask {
    final VideoPlayer owner;
    final MediaClip clip;

    LoadTimeoutTask(VideoPlayer owner, MediaClip watchDogClip) {
        this.owner = owner;
        this.clip = watchDogClip;
    }

    @Override
    public final void run() {
        // The duration is multiplied by 1,000,000 before formatting, e.g. 2.5 becomes 2,500,000.
        Analytics.logTimeout(owner.appContext, "LoadingTimeOut",
                TimeFormatter.formatDuration((long) (clip.getFileInfo().getDuration() * 1000000)), clip.getWidth() + "x" + clip.getHeight());
    }
}
