package com.jalralin.instashot;

/**
 * Starts the app-wall shake once the button is laid out, and marks it to restart on resume.
 */
final class WallShakeTask implements Runnable {
    final MainActivity activity;

    WallShakeTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity.startWallShakeAnimation(activity.appWallButton);
        activity.needWallAnimation = true;
    }
}
