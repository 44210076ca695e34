package com.jalralin.instashot.encode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps the decoded frames of one clip onto the 30 fps output frame grid. Source times are
 * relative to the clip start and divided by the clip's speed; output times are absolute. A frame
 * that lands past empty grid slots leaves them pending (they repeat the previous frame), a frame
 * that lands on a slot already filled is skipped. All times are in microseconds.
 */
final class FrameTimeline {
    static final int FRAME_RATE = 30;
    static final long FRAME_INTERVAL = 1000000L / FRAME_RATE;

    private long seekTime;
    private float scale = 1.0f;
    private long duration;
    private long startTime;
    private long nextSlot = -1;
    private long processedTimestamp = -1;
    private boolean frameSkipped;
    private boolean hasFrame;
    private final List<Long> pendingTimestamps = new ArrayList<>();

    final void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    final void setScale(float scale) {
        this.scale = scale;
    }

    final void setDuration(long duration) {
        this.duration = duration;
    }

    final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long firstSlot() {
        if (nextSlot < 0) {
            nextSlot = (seekTime * FRAME_RATE + 999999) / 1000000;
        }
        return nextSlot;
    }

    // The last slot that starts inside the clip.
    private long lastSlot() {
        long outDuration = (long) (duration / scale);
        return (outDuration * FRAME_RATE + 999999) / 1000000 - 1;
    }

    private static long slotTime(long slot) {
        return slot * 1000000L / FRAME_RATE;
    }

    final boolean isFinished() {
        return firstSlot() > lastSlot();
    }

    /** Source time (relative to the clip start) of the next slot to fill. */
    final long getNextTimestamp() {
        return (long) (slotTime(firstSlot()) * scale);
    }

    /**
     * Places a decoded frame at source time frameTime. Returns false for a frame before the seek
     * point or when every slot is filled.
     */
    final boolean isReached(long frameTime) {
        long next = firstSlot();
        long outTime = (long) (Math.min(frameTime, duration) / scale);
        if (outTime < seekTime - FRAME_INTERVAL / 2 || next > lastSlot()) {
            return false;
        }
        pendingTimestamps.clear();
        long slot = Math.min((outTime * FRAME_RATE + 500000) / 1000000, lastSlot());
        if (!hasFrame) {
            slot = next;
        }
        frameSkipped = slot < next;
        if (frameSkipped) {
            return true;
        }
        for (long i = next; i < slot; i++) {
            pendingTimestamps.add(startTime + slotTime(i));
        }
        processedTimestamp = startTime + slotTime(slot);
        nextSlot = slot + 1;
        hasFrame = true;
        return true;
    }

    final long getProcessedTimestamp() {
        return processedTimestamp < 0 ? startTime + seekTime : processedTimestamp;
    }

    final Collection<Long> getPendingTimestamps() {
        return pendingTimestamps;
    }

    final boolean isFrameSkipped() {
        return frameSkipped;
    }
}
