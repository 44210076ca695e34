/*
 * Base for presenters that cut or split one clip on the timeline. onCreate finds the current clip
 * and its timeline start, lets subclasses set trim values through resetTrimRange and
 * loadTrimDefaults, and hands the player a TrimProgressCallback that reads this state. The trim
 * times are static fields shared by every instance and selected by currentMode. setCutRange and
 * splitAt push edits to the timeline manager and the player, while the playback callbacks keep
 * playback inside the range, looping or stopping at its end.
 */
package com.jalralin.mvp.presenter2;

import android.graphics.Point;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache;

import java.util.List;

public abstract class VideoTrimBasePresenter<V extends com.jalralin.mvp.view.ClipBaseView> extends com.jalralin.mvp.presenter2.EditedClipPresenter<V> {
    /**
     * currentMode picks which static cut or split times drive the window, the seeking and the
     * looping. It is static and is saved in the instance bundle.
     */
    static int MODE_CUT = 0;
    static int MODE_SPLIT = 1;
    static int currentMode = MODE_CUT;
    /**
     * These static times outlive any one presenter, so a new instance sees the last values unless
     * resetTrimRange or onRestoreInstanceState sets them.
     */
    static long currentTime;
    static long cutEndPosition;
    static long cutTotalTime;
    static long splitPosition;
    static long storeCutEndTime;
    static long storeCutStartTime;
    static long storeSplitLeftTime;
    static long storeSplitRightTime;
    static long totalTime;
    /**
     * Timeline start of the current clip, added to clip-relative times to get player positions.
     */
    long clipStartOffset = 0;
    long clipEndOffset = 0;
    MediaClip currentClip = null;
    int currentIndex = -1;
    /**
     * Read by the player after setTimeRange in onCreate and enableTrimMode.
     */
    protected com.jalralin.mvp.presenter2.VideoPlayer2.TimeRange progressCallback = new com.jalralin.mvp.presenter2.TrimProgressCallback(this);
    /**
     * When false, togglePlayPause in cut mode seeks to the restart point before playing. Both
     * togglePlayPause and restartPlayer set it back to true.
     */
    boolean resumePlaying = true;
    /**
     * The clip's scale, read in onCreate. getTimelinePosition divides clip spans by it, and the
     * time helpers multiply by it.
     */
    float speed;
    /**
     * Set by startTrackingTouch; while it is true, onLoadingStateChanged forwards state 0 with 1
     * as its second value.
     */
    boolean trackingTouch = false;
    long pendingSeekTime;

    public abstract boolean onTrimDrag(float f, float f2, boolean z);

    protected abstract void resetTrimRange();

    public VideoTrimBasePresenter(V v) {
        super(v);
    }

    @Override
    public final boolean onCreate(android.content.Intent intent, android.os.Bundle bundle, android.os.Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        this.currentClip = getCurrentClip();
        this.currentIndex = this.timelineManager.indexOfClip(this.currentClip);
        // A null clip or a clip not found on the timeline makes creation return false before any
        // trim state is set.
        if (this.currentClip == null || this.currentIndex < 0) {
            Logger.e(getTag(), "processInitVideoTrim failed: mediaClip == null");
            return false;
        }
        Logger.e("TesterLog-Cut Video", getTag() + " onPresenterCreated");
        this.clipStartOffset = this.timelineManager.getClipStartTime(this.currentIndex);
        if (this.currentClip.getUri() == null) {
            Logger.e(getTag(), "processInitVideoTrim failed: uri == null");
            return false;
        }
        // resetTrimRange runs only on a fresh start; after recreation the static times come from
        // onRestoreInstanceState instead.
        if (bundle2 == null) {
            resetTrimRange();
        }
        this.speed = this.currentClip.getScale();
        setupTrimState(bundle2);
        ((V) this.view).setAlpha(this.speed);
        ((V) this.view).setClipData(this.currentClip);
        // Installed after the trim state is set, so the player's window reads the values prepared
        // above.
        this.videoPlayer.setTimeRange(this.progressCallback);
        return true;
    }

    protected void setupTrimState(android.os.Bundle bundle) {
        loadTrimDefaults();
    }

    protected abstract void loadTrimDefaults();

    /**
     * The end of the playable window on the timeline: clipStartOffset plus a clip span divided by
     * speed. For example, in cut mode with clipStartOffset 10,000,000, getSplitEndTime 6,000,000,
     * storeSplitLeftTime 2,000,000 and speed 2, it returns 10,000,000 + 4,000,000 / 2 =
     * 12,000,000.
     */
    protected final long getTimelinePosition() {
        if (currentMode == MODE_CUT) {
            return this.clipStartOffset + ((long) ((getSplitEndTime() - storeSplitLeftTime) / this.speed));
        }
        return this.clipStartOffset + ((long) ((storeCutEndTime - storeCutStartTime) / this.speed));
    }

    protected long getSeekOffset() {
        return 0;
    }

    /**
     * Pauses and asks the timeline manager to trim the clip to [j, j2]. Only if the manager
     * accepts does it apply the same range to the player at the clip's index and reload the clip's
     * thumbnail in a 72 dp box fitted to the clip's aspect ratio.
     */
    protected final boolean setCutRange(long j, long j2) {
        this.videoPlayer.pause();
        if (!this.timelineManager.trimClip(this.currentClip, j, j2)) {
            return false;
        }
        this.videoPlayer.setCutRange(this.currentIndex, j, j2);
        int thumbSize = AppUtils.dpToPx(this.context, 72.0f);
        Point calcThumbSize = HorizontalClipsHelper.calcThumbSize(thumbSize, thumbSize, ((float) this.currentClip.getWidth()) / ((float) this.currentClip.getHeight()));
        VideoThumbnailCache.loadThumbnail(this.context, this.currentClip, calcThumbSize.x, calcThumbSize.y);
        return true;
    }

    /**
     * Splits the current clip at j. The first returned clip stays at currentIndex and only gets
     * its new range, while each later clip i is inserted at currentIndex + i in the view and
     * player with its range and volume. A null result returns false with the player only paused.
     */
    protected final boolean splitAt(long j) {
        this.videoPlayer.pause();
        List<MediaClip> clips = this.timelineManager.splitClip(this.currentClip, new long[]{j});
        int thumbSize = AppUtils.dpToPx(this.context, 72.0f);
        Point calcThumbSize = HorizontalClipsHelper.calcThumbSize(thumbSize, thumbSize, ((float) this.currentClip.getWidth()) / ((float) this.currentClip.getHeight()));
        if (clips == null) {
            return false;
        }
        int size = clips.size();
        for (int i = 0; i < size; i++) {
            MediaClip mediaClip = clips.get(i);
            if (i != 0) {
                ((V) this.view).setClipAt(this.currentIndex + i, mediaClip);
                this.videoPlayer.insertClip(mediaClip, this.currentIndex + i);
                this.videoPlayer.setCutRange(this.currentIndex + i, mediaClip.getStartTime(), mediaClip.getEndTime());
                this.videoPlayer.setAudioVolume(this.currentIndex + i, mediaClip.getScale());
            } else {
                this.videoPlayer.setCutRange(this.currentIndex, mediaClip.getStartTime(), mediaClip.getEndTime());
            }
            VideoThumbnailCache.loadThumbnail(this.context, mediaClip, calcThumbSize.x, calcThumbSize.y);
        }
        return true;
    }

    public boolean confirmCut() {
        // Computed before setCutRange changes the clip, so it compares the stored range against
        // the clip's range before the trim.
        boolean z = this.currentClip == null || this.currentClip.getStartTime() != storeCutStartTime || this.currentClip.getEndTime() != storeCutEndTime;
        if (!setCutRange(storeCutStartTime, storeCutEndTime)) {
            return false;
        }
        if (z) {
            // Thumbnails and the view color for this index are reset only when the range actually
            // changed.
            this.timelineManager.clearClipThumbnails(this.currentIndex);
            ((V) this.view).setColor(this.currentIndex);
        }
        seekWhilePlaying(this.currentIndex);
        ((V) this.view).setDuration(this.timelineManager.getTotalDuration());
        return true;
    }

    public boolean canConfirm() {
        return false;
    }

    @Override
    public final boolean onStop() {
        super.onStop();
        if (getCurrentClip() != null) {
            getCurrentClip();
        }
        return false;
    }

    /**
     * While a drag is being tracked, loading state 0 is forwarded with 1 as its second value;
     * other states pass through unchanged.
     */
    @Override
    public final void onLoadingStateChanged(int i, int i2) {
        switch (i) {
            case 0:
                if (this.trackingTouch) {
                    i2 = 1;
                    break;
                }
                break;
        }
        super.onLoadingStateChanged(i, i2);
    }

    /**
     * Pauses, then registers this presenter as the player's state, event and progress listener and
     * reinstalls the trim window. Returns false when there is no clip.
     */
    public boolean enableTrimMode() {
        this.videoPlayer.pause();
        if (this.currentClip == null) {
            return false;
        }
        Logger.e("TesterLog-Cut Video", getTag() + " processChangeTrimMode");
        this.videoPlayer.setPlaybackStateListener(this);
        this.videoPlayer.setPlaybackEventListener(this);
        this.videoPlayer.setClipProgressListener(this);
        this.videoPlayer.setTimeRange(this.progressCallback);
        ((V) this.view).requestRender(1);
        return true;
    }

    public final void startTrackingTouch() {
        this.trackingTouch = true;
        this.videoPlayer.pause();
        Logger.e("TesterLog-Cut Video", getTag() + " onStartTrackingTouch");
    }

    public void onTrackingChanged(boolean z) {
        Logger.e("TesterLog-Cut Video", getTag() + " onStartTrackingTouch");
    }

    @Override
    public String getTag() {
        return "VideoTrimBasePresenter";
    }

    /**
     * Event 3 reapplies a range to the player and seeks to getSeekOffset, which is 0 unless a
     * subclass overrides it. Cut mode applies the split bounds and split mode applies the cut
     * bounds.
     */
    @Override
    public final void onPlaybackEvent(int i, int i2, int i3, int i4) {
        super.onPlaybackEvent(i, i2, i3, i4);
        switch (i) {
            case 3:
                if (currentMode == MODE_CUT) {
                    this.videoPlayer.setCutRange(this.currentIndex, storeSplitLeftTime, storeSplitRightTime);
                    seekToTimestamp(getSeekOffset(), true, true);
                    break;
                } else {
                    this.videoPlayer.setCutRange(this.currentIndex, storeCutStartTime, storeCutEndTime);
                    seekToTimestamp(getSeekOffset(), true, true);
                    break;
                }
        }
    }

    /**
     * Shows the time relative to the clip start, then enforces the window end. Once j reaches
     * getTimelinePosition, a looping player seeks back and starts again; otherwise it stops.
     */
    @Override
    public final void onProgressChanged(MediaClip mediaVoiceChanger, long j) {
        ((V) this.view).setDescription(AppUtils.formatTime(j - this.clipStartOffset));
        super.onProgressChanged(mediaVoiceChanger, j);
        if (currentMode == MODE_CUT && j >= getTimelinePosition()) {
            if (this.videoPlayer.isLooping()) {
                // The restart point is at least 5000 past the clip start. For example, currentTime
                // 3,000 and storeSplitLeftTime 1,000 give max(5000, 2000) = 5000.
                long max = Math.max(5000, currentTime - storeSplitLeftTime);
                seekToTimestamp(this.clipStartOffset + max, true, true);
                this.videoPlayer.start();
            } else {
                this.videoPlayer.stop();
            }
        }
        // In split mode the restart point is always clipStartOffset + 5000.
        if (currentMode == MODE_SPLIT && j >= getTimelinePosition()) {
            if (this.videoPlayer.isLooping()) {
                seekToTimestamp(this.clipStartOffset + 5000, true, true);
                this.videoPlayer.start();
                return;
            }
            this.videoPlayer.stop();
        }
    }

    @Override
    public final void togglePlayPause() {
        if (this.videoPlayer.isPlaying()) {
            this.videoPlayer.pause();
            return;
        }
        // When the player reports state 6, or in cut mode when resumePlaying is false, playback
        // first seeks to the same restart point that onProgressChanged uses, instead of resuming
        // from the current position.
        if (currentMode == MODE_CUT && (!this.resumePlaying || this.videoPlayer.getState() == 6)) {
            long max = Math.max(5000, currentTime - storeSplitLeftTime);
            seekToTimestamp(this.clipStartOffset + max, true, true);
        }
        if (currentMode == MODE_SPLIT && this.videoPlayer.getState() == 6) {
            seekToTimestamp(this.clipStartOffset + 5000, true, true);
        }
        this.videoPlayer.start();
        this.resumePlaying = true;
    }

    /**
     * Seeks to the current mode's restart point before starting, regardless of the player state.
     */
    @Override
    public final void restartPlayer() {
        if (currentMode == MODE_CUT) {
            long max = Math.max(5000, currentTime - storeSplitLeftTime);
            seekToTimestamp(this.clipStartOffset + max, true, true);
        }
        if (currentMode == MODE_SPLIT) {
            seekToTimestamp(this.clipStartOffset + 5000, true, true);
        }
        this.videoPlayer.start();
        this.resumePlaying = true;
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These saved values let onRestoreInstanceState reload the shared trim state after
        // recreation, when onCreate skips resetTrimRange.
        bundle.putLong("mStoreCutStartTime", storeCutStartTime);
        bundle.putLong("mStoreCutEndTime", storeCutEndTime);
        bundle.putLong("mStoreSplitLeftTime", storeSplitLeftTime);
        bundle.putLong("mStoreSplitRightTime", storeSplitRightTime);
        bundle.putLong("mCutTotalTime", cutTotalTime);
        bundle.putLong("mTotalTime", totalTime);
        bundle.putInt("mCurMode", currentMode);
    }

    @Override
    public void onRestoreInstanceState(android.os.Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Missing keys read as 0, so an absent mode restores as MODE_CUT.
        storeCutStartTime = bundle.getLong("mStoreCutStartTime");
        storeCutEndTime = bundle.getLong("mStoreCutEndTime");
        storeSplitLeftTime = bundle.getLong("mStoreSplitLeftTime");
        storeSplitRightTime = bundle.getLong("mStoreSplitRightTime");
        cutTotalTime = bundle.getLong("mCutTotalTime");
        totalTime = bundle.getLong("mTotalTime");
        currentMode = bundle.getInt("mCurMode");
    }

    /**
     * Scales the distance from storeCutStartTime by speed. For example, cutEndPosition 5,000,
     * storeCutStartTime 1,000 and speed 1.5 give 4,000 × 1.5 + 1,000 = 7,000.
     */
    protected final long getCutStartTime() {
        return (long) ((cutEndPosition - storeCutStartTime) * this.speed + storeCutStartTime);
    }

    /**
     * The same scaling around storeSplitLeftTime, applied to currentTime; getSplitEndTime applies
     * it to splitPosition.
     */
    protected final long getCurrentSplitTime() {
        return (long) ((currentTime - storeSplitLeftTime) * this.speed + storeSplitLeftTime);
    }

    protected final long getSplitEndTime() {
        return (long) ((splitPosition - storeSplitLeftTime) * this.speed + storeSplitLeftTime);
    }

    /**
     * True only when cutTotalTime times speed exceeds 2,000,000. For example, 1,500,000 at speed
     * 1.5 gives 2,250,000, which passes.
     */
    public boolean isCutLongEnough() {
        return cutTotalTime * this.speed > 2000000.0f;
    }
}
