/*
 * Runnable tied to a VideoResultActivity whose run method does nothing, so posting it has no
 * effect on the activity.
 */
package com.jalralin.instashot;

final class VideoResultEmptyRunnable implements Runnable {
    final VideoResultActivity activity;

    VideoResultEmptyRunnable(VideoResultActivity videoResultActivity) {
        activity = videoResultActivity;
    }

    @Override
    public final void run() {

    }
}
