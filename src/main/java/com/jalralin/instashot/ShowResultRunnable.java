/*
 * Runnable posted by SaveResultTimerTask that asks the task's activity to show its result, passing
 * false.
 */
package com.jalralin.instashot;

final class ShowResultRunnable implements Runnable {
    final SaveResultTimerTask task;

    ShowResultRunnable(SaveResultTimerTask timerTask) {
        task = timerTask;
    }

    @Override
    public final void run() {
        task.activity.showResult(false);
    }
}
