/*
 * Shared presenter logic for the video editing screens. attachView takes a VideoPlayer2 from a
 * PlayerView and registers this presenter for its progress, playback-event and loading-state
 * callbacks; the presenter then drives seeks, clip transforms, canvas sizing and taps on graphic
 * items. Every seek disables the view and posts LoadingIndicatorRunnable or ForceSeekRunnable on
 * the handler, after removing any post still pending from an earlier seek. The last player
 * position is saved in the instance state and replayed as one exact seek on the next state-3
 * playback event. Many methods use videoPlayer or timelineView without a null check, so attachView
 * must run before them.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.event.RemoveItemEvent;
import com.jalralin.event.SelectTextEvent;
import com.jalralin.baseutils.util.BundleBuilder;
import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.HandlerUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.view.BaseView;
import com.jalralin.mvp.view.PlayerView;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.manager.GraphicClipManager;
import com.jalralin.track.manager.SoundClipManager;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ClipRectHelper;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.workspace.BaseWorkspace;
import com.jalralin.workspace.VideoWorkspace;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class BaseVideoPresenter2<V extends BaseView> extends BaseEditPresenter<V> implements PlaybackListener {
    /**
     * Preview area fitted to the view; null until updateCanvasRect or updateCanvasSize runs, which
     * processWatermark checks and applyClipRatio relies on.
     */
    protected Rect canvasRect;
    /**
     * AudioClipManager singleton whose state release() saves before the base class releases.
     */
    protected AudioClipManager graphicItemManager;
    /**
     * Posted 400 or 500 ms after a seek; each new seek and each -1 loading event removes the
     * pending post before posting again.
     */
    private final Runnable loadingRunnable = new LoadingIndicatorRunnable(this);
    protected PlayerView timelineView;
    /**
     * Stored in the saved bundle under getTag(); onCreate reads it back from there or starts with
     * an empty bundle.
     */
    protected Bundle presenterState;
    /**
     * Position to restore on the next state-3 event; -1 means none. Because it starts at 0, a
     * fresh presenter also seeks exactly to 0 on its first state-3 event.
     */
    protected long previousPositionUs = 0;
    private final ForceSeekRunnable forceSeekRunnable = new ForceSeekRunnable();
    protected VideoPlayer2 videoPlayer;
    /**
     * While true, onProgressChanged leaves the track time and title alone but still updates
     * position and rendering.
     */
    protected boolean suppressProgress = false;
    /**
     * MediaClipManager singleton, also handed to PlaybackTimeProvider so the player's end time
     * follows the timeline length.
     */
    protected MediaClipManager timelineManager;

    // Repeats an inexact seek as an exact one once the player has settled.
    private final class ForceSeekRunnable implements Runnable {
        /**
         * Written by seekToTimestamp just before this runnable is posted for an inexact seek.
         */
        long targetPositionUs = 0;

        private ForceSeekRunnable() {
        }

        @Override
        public final void run() {
            // With no player nothing runs, so the loading check is not reposted either; otherwise
            // the exact seek is followed by the loading check 400 ms later.
            if (BaseVideoPresenter2.this.videoPlayer != null) {
                Logger.e("BaseVideoPresenter", "forceSeekTo:" + this.targetPositionUs);
                BaseVideoPresenter2.this.videoPlayer.seekToTime(this.targetPositionUs, true, true);
                HandlerUtils.postDelayed(BaseVideoPresenter2.this.loadingRunnable, 400);
            }
        }
    }

    /**
     * ClipRectHelper fits the canvas to the bounds and ratio, given the bottom margin as a height
     * limit; the result goes to GlobalData, the view's preview size and helper.adjustRatio with
     * false, where updateCanvasSize passes true.
     */
    protected void updateCanvasRect(Rect bounds, float ratio) {
        int maxHeight = DimensionUtils.getBottomMargin(this.context);
        this.canvasRect = ClipRectHelper.calculateCanvasRect(bounds, ratio, maxHeight);
        GlobalData.canvasRect.set(this.canvasRect);
        ((BaseView) this.view).setPreviewSize(this.canvasRect.width(), this.canvasRect.height());
        this.helper.adjustRatio(this.canvasRect, false);
    }

    /**
     * The canvas is resized to the new ratio first and on every call; the manager's value is
     * written only when it differs.
     */
    public void setSpeed(float speed) {
        updateCanvasRect(((BaseView) this.view).getRect(), speed);
        if (this.timelineManager.getSpeed() != speed) {
            this.timelineManager.setSpeed((double) speed);
        }
    }

    /**
     * Seeks the player to frame i and sets the view's track to clip i at offset 0; always returns
     * true, even when the seek was skipped.
     */
    protected final boolean seekTo(int i) {
        seekWhilePlaying(i);
        ((BaseView) this.view).setTrackTime(i, 0);
        return true;
    }

    /**
     * Does nothing, the view's enabled state included, unless a player is attached and reports
     * itself seekable.
     */
    protected final void seekWhilePlaying(int i) {
        if (this.videoPlayer != null && this.videoPlayer.isSeekable()) {
            // Drops runnables left by an earlier seek so they cannot fire during this one.
            HandlerUtils.removeCallbacks(this.loadingRunnable);
            HandlerUtils.removeCallbacks(this.forceSeekRunnable);
            ((BaseView) this.view).setEnabled(false);
            this.videoPlayer.seekToFrame(i);
            HandlerUtils.postDelayed(this.loadingRunnable, 500);
        }
    }

    /**
     * Negative positions are ignored. Example: seekToTimestamp(2000000, false, false) seeks at
     * once, 500 ms later ForceSeekRunnable seeks to 2000000 with exact true, and 400 ms after that
     * the loading check runs; an exact call posts only the loading check after 500 ms.
     */
    protected final void seekToTimestamp(long positionUs, boolean exact, boolean finalSeek) {
        if (this.videoPlayer != null && positionUs >= 0) {
            HandlerUtils.removeCallbacks(this.loadingRunnable);
            HandlerUtils.removeCallbacks(this.forceSeekRunnable);
            ((BaseView) this.view).setEnabled(false);
            this.videoPlayer.seekToTime(positionUs, exact, finalSeek);
            if (!exact) {
                this.forceSeekRunnable.targetPositionUs = positionUs;
                HandlerUtils.postDelayed(this.forceSeekRunnable, 500);
                return;
            }
            HandlerUtils.postDelayed(this.loadingRunnable, 500);
        }
    }

    /**
     * Only pauses the player when one is attached.
     */
    protected final void saveWorkspace() {
        if (this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }

    /**
     * Reads the manager's total timeline duration, the same value PlaybackTimeProvider reports as
     * the end.
     */
    public final long getCurrentPositionUs() {
        return this.timelineManager.getTotalDuration();
    }

    public int getCurrentClipIndex() {
        return this.timelineManager.getClipCount();
    }

    /**
     * States 3, 4 and 6 put the play icon through setOffset and 5 the pause icon; any other state
     * leaves the icon as it is.
     */
    protected final void updatePlayIcon(int i) {
        switch (i) {
            case 3:
            case 6:
                ((BaseView) this.view).setOffset(R.drawable.ic_video_play);
                return;
            case 4:
                ((BaseView) this.view).setOffset(R.drawable.ic_video_play);
                return;
            case 5:
                ((BaseView) this.view).setOffset(R.drawable.ic_video_pause);
                return;
            default:
                return;
        }
    }

    public void onVideoStateChanged() {
        // getCurrentClip must return a clip here, since its result is used without a null check.
        getCurrentClip().flipHorizontal();
        this.timelineView.requestRender();
    }

    /**
     * Rotates the current clip by 90 degrees. Only when it is the first clip, the timeline aspect
     * ratio is inverted and then either the speed follows it (single clip) or the loop flag is
     * toggled (several clips).
     */
    public void toggleSpeed() {
        getCurrentClip().rotate90();
        if (this.timelineManager.indexOfClip(getCurrentClip()) == 0) {
            this.timelineManager.setAspectRatio(1.0d / this.timelineManager.getAspectRatio());
            if (this.timelineManager.getClipCount() == 1) {
                // After the inversion, 1/aspect is the old aspect ratio. Example: aspect 0.5625
                // and speed 0.5625 become aspect about 1.778, the speeds match within 0.001, so
                // setSpeed(1.778); an unmatched speed is passed back unchanged so the canvas is
                // still refitted.
                if (Math.abs(this.timelineManager.getSpeed() - (1.0d / ((double) this.timelineManager.getAspectRatio()))) <= 0.001f) {
                    setSpeed((float) this.timelineManager.getAspectRatio());
                } else {
                    setSpeed((float) this.timelineManager.getSpeed());
                }
            } else {
                MediaClipManager mediaClipManager = this.timelineManager;
                boolean z = !this.timelineManager.isLoopEnabled();
                mediaClipManager.setLoopEnabled(z);
            }
        }
        getCurrentClip().updateMatrix();
        this.timelineView.requestRender();
    }

    public void applyClipRatio(float dx, float dy) {
        // Turns a pixel drag into a fraction of the canvas, e.g. dx 54 on a 1080-wide canvas gives
        // 0.05; canvasRect must already be set.
        getCurrentClip().translate(dx / ((float) this.canvasRect.width()), dy / ((float) this.canvasRect.height()));
        this.timelineView.requestRender();
    }

    /**
     * Mode 2 (fill) takes the clip's default background and the zoom that fills the canvas; every
     * other mode uses 0 for both. Nothing happens without a player or a clip.
     */
    public final void applyClipMode(int i) {
        // getCurrentClip runs before the player check, so with no player and no manager clip it
        // fails before the null checks are reached.
        MediaClip currentClip = getCurrentClip();
        if (this.videoPlayer != null && currentClip != null) {
            currentClip.setLayerIndex(i);
            // The clip is given the timeline speed value whichever mode is chosen.
            currentClip.setPlaybackRate(this.timelineManager.getSpeed());
            if (i == 2) {
                currentClip.setBackgroundMode(currentClip.getDefaultBackgroundMode());
                currentClip.setZOrder(currentClip.getFitMode());
            } else {
                currentClip.setBackgroundMode(0);
                currentClip.setZOrder(0);
            }
            currentClip.updateMatrix();
        }
    }

    public void applyClipModeToAll(int i) {
        if (this.videoPlayer != null && getCurrentClip() != null) {
            MediaClip mediaClip;
            // i2 holds the current clip's mode only when that clip is first in the timeline,
            // otherwise 1, so the branch that resets every clip runs only when leaving mode 7 from
            // the first clip.
            int i2 = this.timelineManager.indexOfClip(getCurrentClip()) == 0 ? getCurrentClip().getLayerIndex() : 1;
            float f = (float) this.timelineManager.getSpeed();
            // Mode 7 sets the speed from the timeline aspect ratio; any other mode reapplies the
            // current speed, which still refits the canvas.
            if (i == 7) {
                f = (float) this.timelineManager.getAspectRatio();
            }
            setSpeed(f);
            int clipCount;
            // Mode 7 goes to every clip, each with its default background mode.
            if (i == 7) {
                for (clipCount = 0; clipCount < this.timelineManager.getClipCount(); clipCount++) {
                    mediaClip = this.timelineManager.getClip(clipCount);
                    mediaClip.setLayerIndex(i);
                    mediaClip.setBackgroundMode(mediaClip.getDefaultBackgroundMode());
                    mediaClip.updateMatrix();
                }
            } else if (i2 == 7) {
                for (clipCount = 0; clipCount < this.timelineManager.getClipCount(); clipCount++) {
                    mediaClip = this.timelineManager.getClip(clipCount);
                    if (mediaClip == getCurrentClip()) {
                        mediaClip.setLayerIndex(i);
                    } else {
                        mediaClip.setLayerIndex(1);
                    }
                    if (i == 2) {
                        mediaClip.setBackgroundMode(mediaClip.getDefaultBackgroundMode());
                    } else {
                        mediaClip.setBackgroundMode(0);
                    }
                    mediaClip.updateMatrix();
                }
            } else {
                getCurrentClip().setLayerIndex(i);
                if (i == 2) {
                    getCurrentClip().setBackgroundMode(getCurrentClip().getDefaultBackgroundMode());
                } else {
                    getCurrentClip().setBackgroundMode(0);
                }
                getCurrentClip().updateMatrix();
            }
        }
    }

    public void onItemSelectionChanged(GraphicItem graphicItem, GraphicItem graphicItem2) {
    }

    public void onItemClick(View view, GraphicItem graphicItem) {
        if (ItemUtils.isTextItem(graphicItem)) {
            // With the matching panel open, a tap selects the item there by posting its list
            // index, true marking an emoji; with the panel closed, an item for which hasCustomText
            // is true is deleted together with its track clip.
            if (graphicItem instanceof EmojiItem) {
                if (((BaseView) this.view).hasFragment(VideoEmojiFragment.class)) {
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new SelectTextEvent(this.graphicsManager.getEmojiItems().indexOf(graphicItem), true));
                } else if (ItemUtils.hasCustomText(graphicItem)) {
                    this.graphicsManager.deleteItem(graphicItem);
                    SoundClipManager.getInstance(this.context).removeItemFor((EmojiItem) graphicItem);
                    TrackClipsHelper.getInstance().refreshPanels(true);
                    ((BaseView) this.view).reset();
                    ((BaseView) this.view).requestRender(1);
                }
            } else if (((BaseView) this.view).hasFragment(VideoTextFragment.class)) {
                EventBusHelper.getInstance();
                EventBus.getDefault().post(new SelectTextEvent(this.graphicsManager.getTextItems().indexOf(graphicItem), false));
            } else if (ItemUtils.hasCustomText(graphicItem)) {
                this.graphicsManager.deleteItem(graphicItem);
                GraphicClipManager.getInstance(this.context).removeItemFor((TextItem) graphicItem);
                TrackClipsHelper.getInstance().refreshPanels(true);
                ((BaseView) this.view).reset();
                ((BaseView) this.view).requestRender(1);
            }
        }
        // The sticker index is read before the selection is cleared, and the event carries the
        // item count and that index.
        if (ItemUtils.isStickerItem(graphicItem) || ItemUtils.isImageItem(graphicItem)) {
            int itemIndex = this.graphicsManager.indexOfStickerItem(graphicItem);
            this.graphicsManager.clearSelection();
            EventBusHelper.getInstance();
            EventBus.getDefault().post(new RemoveItemEvent(this.graphicsManager.getItemCount(), itemIndex));
            ((BaseView) this.view).requestRender(1);
        }
    }

    /**
     * Opens the emoji or text panel with the item's list index under Key.Selected.Text.Index; an
     * item not found in its list (index -1) or not a text item opens nothing.
     */
    public void onItemEditRequest(View view, GraphicItem graphicItem) {
        if (ItemUtils.isTextItem(graphicItem)) {
            int indexOf;
            if (graphicItem instanceof EmojiItem) {
                indexOf = this.graphicsManager.getEmojiItems().indexOf(graphicItem);
                if (indexOf != -1) {
                    Bundle bundle = new BundleBuilder().putInt("Key.Selected.Text.Index", indexOf).getBundle();
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new OpenFragmentEvent(VideoEmojiFragment.class, bundle));
                    return;
                }
                return;
            }
            indexOf = this.graphicsManager.getTextItems().indexOf(graphicItem);
            if (indexOf != -1) {
                Bundle bundle2 = new BundleBuilder().putInt("Key.Selected.Text.Index", indexOf).getBundle();
                EventBusHelper.getInstance();
                EventBus.getDefault().post(new OpenFragmentEvent(VideoTextFragment.class, bundle2));
            }
        }
    }

    /**
     * Applies the onItemEditRequest steps to the newly selected item, graphicItem2; the previous
     * item is not used.
     */
    public void onItemSwitched(View view, GraphicItem graphicItem, GraphicItem graphicItem2) {
        if (ItemUtils.isTextItem(graphicItem2)) {
            int indexOf;
            if (graphicItem2 instanceof EmojiItem) {
                indexOf = this.graphicsManager.getEmojiItems().indexOf(graphicItem2);
                if (indexOf != -1) {
                    Bundle bundle = new BundleBuilder().putInt("Key.Selected.Text.Index", indexOf).getBundle();
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new OpenFragmentEvent(VideoEmojiFragment.class, bundle));
                    return;
                }
                return;
            }
            indexOf = this.graphicsManager.getTextItems().indexOf(graphicItem2);
            if (indexOf != -1) {
                Bundle bundle2 = new BundleBuilder().putInt("Key.Selected.Text.Index", indexOf).getBundle();
                EventBusHelper.getInstance();
                EventBus.getDefault().post(new OpenFragmentEvent(VideoTextFragment.class, bundle2));
            }
        }
    }

    public final void onItemDeleted(GraphicItem graphicItem) {
        // deleteSelectedItem takes no argument, so the manager's selected item is removed rather
        // than graphicItem itself, and only while the text panel is closed.
        if (ItemUtils.isBorderItem(graphicItem) && !((BaseView) this.view).hasFragment(VideoTextFragment.class)) {
            this.graphicsManager.deleteSelectedItem();
            ((BaseView) this.view).requestRender(1);
        }
    }

    @Override
    protected final BaseWorkspace createWorkspace() {
        return new VideoWorkspace(this.context);
    }

    /**
     * The singletons are fetched with this.context, so the base constructor must set it first.
     */
    public BaseVideoPresenter2(V v) {
        super(v);
        this.timelineManager = MediaClipManager.getInstance(this.context);
        this.graphicItemManager = AudioClipManager.getInstance(this.context);
    }

    /**
     * A missing player counts as busy, so callers such as VideoTrimPresenter2.canConfirm refuse to
     * act.
     */
    protected boolean isPlayerBusy() {
        return this.videoPlayer == null || this.videoPlayer.isSeeking();
    }

    @Override
    public boolean onCreate(Intent intent, Bundle bundle, Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        if (bundle2 != null) {
            this.presenterState = bundle2.getBundle(getTag());
        } else {
            this.presenterState = new Bundle();
            resetTimeline();
        }
        return true;
    }

    @Override
    public boolean release() {
        if (this.graphicItemManager != null) {
            this.graphicItemManager.saveInstanceState(this.context);
        }
        return super.release();
    }

    @Override
    public boolean onStop() {
        super.onStop();
        // The player belongs to the editor's VideoView: a panel that closes leaves it to the editor.
        if (this.videoPlayer != null && this.view instanceof android.app.Activity) {
            this.videoPlayer.release();
        }
        if (this.timelineManager != null) {
            // With the manager's current clip cleared, getCurrentClip falls back to the player's
            // clip.
            this.timelineManager.setCurrentClip(null);
        }
        return true;
    }

    @Override
    public void onPlaybackEvent(int state, int arg1, int arg2, int arg3) {
        // Every event updates the play icon before the state is checked.
        updatePlayIcon(state);
        switch (state) {
            case 3:
                ((BaseView) this.view).setEnabled(false);
                // The restore position is used once and then set to -1, so later state-3 events do
                // not seek again.
                if (this.previousPositionUs >= 0) {
                    Logger.e("BaseVideoPresenter", getTag() + "-mPreviousPosition=" + this.previousPositionUs);
                    seekToTimestamp(this.previousPositionUs, true, true);
                    this.previousPositionUs = -1;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoadingStateChanged(int state, int result) {
        switch (state) {
            case -1:
                HandlerUtils.removeCallbacks(this.loadingRunnable);
                HandlerUtils.removeCallbacks(this.forceSeekRunnable);
                ((BaseView) this.view).setEnabled(false);
                HandlerUtils.postDelayed(this.loadingRunnable, 500);
                return;
            case 0:
                Logger.e("BaseVideoPresenter", "showLoadingIndicator seek completed");
                HandlerUtils.removeCallbacks(this.loadingRunnable);
                ((BaseView) this.view).setEnabled(false);
                if (result == 0) {
                    updatePlayIcon(this.videoPlayer.getState());
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgressChanged(MediaClip mediaClip, long positionUs) {
        this.timelineView.requestRender();
        // A looping player that has reached the timeline's total duration is restarted from here.
        if (this.videoPlayer.getCurrentPositionUs() >= this.timelineManager.getTotalDuration() && this.videoPlayer.isLooping()) {
            restartPlayer();
        }
        int indexOfClip = this.timelineManager.indexOfClip(mediaClip);
        // Track time is relative to the clip's timeline offset, e.g. position 7000000 in a clip at
        // offset 5000000 gives 2000000; clips not in the timeline (index -1) are skipped.
        if (!this.suppressProgress && !this.videoPlayer.isSeeking() && indexOfClip >= 0) {
            ((BaseView) this.view).setTrackTime(indexOfClip, positionUs - mediaClip.getTimelineOffset());
            ((BaseView) this.view).setTitle(AppUtils.formatTime(positionUs));
        }
        ((BaseView) this.view).setPosition(positionUs);
        ((BaseView) this.view).requestRender(1);
    }

    protected final boolean shouldShowWatermark() {
        return ServiceStatePreferences.isSavingWithHardware(this.context) || ServiceStatePreferences.isFinishedEncoding(this.context);
    }

    /**
     * Returns false when there is no current clip or canvas yet and true otherwise; the layer and
     * texture checks do not change the result.
     */
    public final boolean processWatermark() {
        boolean z = true;
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null || this.canvasRect == null) {
            Logger.e("BaseVideoPresenter", "processWaterMark failed: mediaClip == null || mCanvasSize == null");
            z = false;
        } else {
            int positionMode = currentClip.getLayerIndex();
            int watermarkIndex = currentClip.getTextureId();
            if (!(positionMode == 7 || watermarkIndex == -1)) {
                this.videoPlayer.isPlaying();
            }
        }
        return z;
    }

    /**
     * Must run before any seek or playback method; the player ends playback at the timeline's
     * total duration read through PlaybackTimeProvider.
     */
    public final void attachView(PlayerView playerView) {
        this.timelineView = playerView;
        this.videoPlayer = this.timelineView.getPresenter();
        this.videoPlayer.setPlaybackStateListener(this);
        this.videoPlayer.setPlaybackEventListener(this);
        this.videoPlayer.setClipProgressListener(this);
        this.videoPlayer.setTimeRange(new PlaybackTimeProvider(this.timelineManager));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.videoPlayer != null) {
            bundle.putLong("mPreviousPosition", this.videoPlayer.getCurrentPositionUs());
            Logger.e("BaseVideoPresenter", getTag() + ", saveVideoState-mPreviousPosition=" + this.videoPlayer.getCurrentPositionUs());
        }
        bundle.putBundle(getTag(), this.presenterState);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A missing key yields -1, so no restore seek happens.
        this.previousPositionUs = bundle.getLong("mPreviousPosition", -1);
        Logger.e("BaseVideoPresenter", getTag() + ", restoreVideoState-mPreviousPosition=" + this.previousPositionUs);
    }

    /**
     * Saves the manager's state; called on a fresh onCreate and after a confirmed trim, and loaded
     * back by selectClip.
     */
    public void resetTimeline() {
        this.timelineManager.saveState();
    }

    public void selectClip() {
        this.timelineManager.loadState(this.context);
    }

    public Bundle getPresenterState() {
        return this.presenterState;
    }

    public void onSourceChanged(Uri uri) {
    }

    /**
     * Prefers the manager's current clip and falls back to the player's, which requires an
     * attached player.
     */
    public MediaClip getCurrentClip() {
        if (this.timelineManager.getCurrentClip() != null) {
            return this.timelineManager.getCurrentClip();
        }
        return this.videoPlayer.getCurrentClip();
    }

    /**
     * The area is fitted to the timeline speed value; only when the fit takes the full height is
     * the bottom margin removed and the fit repeated, so the margin is given up only when height
     * limits the fit.
     */
    public final void updateCanvasSize(int i, int i2) {
        Rect rect = new Rect(0, 0, i, i2);
        float speed = (float) this.timelineManager.getSpeed();
        int bottomMargin = DimensionUtils.getBottomMargin(this.context);
        Rect rect2 = new Rect(rect);
        Rect fitted = AspectRatioUtils.fitToRatio(rect2, speed);
        if (fitted.height() >= rect2.height()) {
            rect2.bottom -= bottomMargin;
            fitted = AspectRatioUtils.fitToRatio(rect2, speed);
        }
        this.canvasRect = fitted;
        GlobalData.canvasRect.set(this.canvasRect);
        ((BaseView) this.view).setPreviewSize(this.canvasRect.width(), this.canvasRect.height());
        this.helper.adjustRatio(this.canvasRect, true);
    }

    public void togglePlayPause() {
        if (this.videoPlayer.isPlaying()) {
            this.videoPlayer.pause();
        } else {
            this.videoPlayer.start();
        }
    }

    public void restartPlayer() {
        this.videoPlayer.restart();
    }

    public final void refreshView() {
        if (this.timelineView != null) {
            this.timelineView.requestRender();
        }
    }

    /**
     * Pauses, then makes clip i current and seeks to frame i.
     */
    protected final void resetAndApply(int i) {
        this.videoPlayer.pause();
        this.videoPlayer.setCurrentIndex(i);
        this.videoPlayer.seekToFrame(i);
    }

    /**
     * Cancels the restore seek that the next state-3 event would otherwise make.
     */
    final void clearPreviousPosition() {
        this.previousPositionUs = -1;
    }
}
