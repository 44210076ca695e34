package com.jalralin.instashot;

/**
 * Start-up work of the main screen that runs off the UI thread: clearing stale temp files.
 */
final class BackgroundInitTask implements Runnable {
    final MainActivity activity;

    BackgroundInitTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        new TempFileManager(activity.getApplicationContext()).deleteStaleFiles();
    }
}
