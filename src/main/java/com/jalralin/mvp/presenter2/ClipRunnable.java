/*
 * Deferred seek to the start of one clip index, kept by VideoPlayer before preparation and run
 * from onPrepared through seekToFrame.
 */
package com.jalralin.mvp.presenter2;

final class ClipRunnable implements Runnable {
    final VideoPlayer owner;
    final int clipIndex;

    ClipRunnable(VideoPlayer owner, int clipIndex) {
        this.owner = owner;
        this.clipIndex = clipIndex;
    }

    @Override
    public final void run() {
        owner.seekToFrame(clipIndex);
    }
}
