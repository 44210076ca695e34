/*
 * Deferred timed seek that keeps the position and both flags until the player is prepared;
 * onPrepared runs it, and it passes the same values to seekToTime.
 */
package com.jalralin.mvp.presenter2;

final class SeekRunnable implements Runnable {
    final VideoPlayer owner;
    final long position;
    final boolean resumeAfter;
    final boolean fullRange;

    SeekRunnable(VideoPlayer owner, long position, boolean resumeAfter, boolean fullRange) {
        this.owner = owner;
        this.position = position;
        this.resumeAfter = resumeAfter;
        this.fullRange = fullRange;
    }

    @Override
    public final void run() {
        owner.seekToTime(position, resumeAfter, fullRange);
    }
}
