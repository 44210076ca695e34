/*
 * Drives a HorizontalClipsSeekBar from its RecyclerView scroll events. Every non-zero scroll
 * updates the seek bar's offset. While the user drags, each scroll also reports progress through
 * processProgress, and when scrolling settles the final position goes to the seek listener's
 * onStopSeek. Both reports read getClipTimestamp, whose first element is narrowed to int and whose
 * second is passed on as a long.
 */
package com.jalralin.instashot.widget;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.util.Logger;

final class HorizontalClipsScrollListener extends RecyclerView.OnScrollListener {
    final HorizontalClipsSeekBar seekBar;

    HorizontalClipsScrollListener(final HorizontalClipsSeekBar horizontalClipsSeekBar) {
        this.seekBar = horizontalClipsSeekBar;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
        switch (n) {
            // Idle is reached after a drag or a fling settles; with no seekListener registered
            // this branch does nothing.
            case RecyclerView.SCROLL_STATE_IDLE: {
                Logger.e("TesterLog-Track", "HorizontalClipsSeekBar onScrollStateChanged: SCROLL_STATE_IDLE");
                if (this.seekBar.seekListener == null) {
                    break;
                }
                final long[] clipTimestamp = this.seekBar.getClipTimestamp();

                if (clipTimestamp != null) {
                    this.seekBar.setScrollListener((RecyclerView.OnScrollListener) null);
                    this.seekBar.seekListener.onStopSeek((int) clipTimestamp[0], clipTimestamp[1]);
                    break;
                }
                // A null timestamp only logs, so the seek listener is not told that seeking
                // stopped.
                Logger.e("HorizontalClipsSeekBar", "process scroll state changed failed: clipTimestamp == null");
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                // Marks that the user started this scroll; this listener only ever sets the flag
                // to true.
                this.seekBar.userScrolling = true;
                break;
            }
        }
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        // RecyclerView also calls onScrolled with 0,0 when a layout changes the visible range;
        // those calls are skipped, so the offset and progress stay put.
        if (n == 0 && n2 == 0) {
            return;
        }
        this.seekBar.updateScrollOffset(n, n2);
        // Progress is reported only during a finger drag, not while flinging or settling, so a
        // fling's final position arrives only through the idle branch.
        if (this.seekBar.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            final long[] clipTimestamp = this.seekBar.getClipTimestamp();
            if (clipTimestamp != null) {
                HorizontalClipsSeekBar.processProgress(this.seekBar, (int) clipTimestamp[0], clipTimestamp[1]);
            } else {
                Logger.e("HorizontalClipsSeekBar", "process progress failed: clipTimestamp == null");
            }
        }
    }
}
