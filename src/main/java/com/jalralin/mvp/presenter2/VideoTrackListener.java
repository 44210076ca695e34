/*
 * Track-layout callbacks for the emoji-item track. Indexes are looked up with getEmojiItem, the
 * results are cast to TextItem, and selection is marked with (index, 4). A move casts the clip to
 * ImageTrackClip and passes it to updateClipRange. Layout start, end and resume post
 * TrackStateEvent 1, 2 and 3 on the default EventBus. Selection and visibility changes act only
 * while the host activity's fragment back stack is empty; they pause playback, then either select
 * and render or clear the selection. Scrolling enables the item and disables the seek bar; a timed
 * layout disables the item and seeks with save.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.event.TrackStateEvent;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.track.TrackLayoutListener;
import com.jalralin.track.clip.ImageTrackClip;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

final class VideoTrackListener implements TrackLayoutListener {

    final VideoEditPresenter presenter;

    VideoTrackListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemMoved(BaseClipInfo info, int startIndex, int endIndex) {
        // Any clip type other than ImageTrackClip throws ClassCastException.
        ImageTrackClip clip = (ImageTrackClip)info;
        this.presenter.updateClipRange(clip, startIndex, endIndex);
    }

    @Override
    public final void onLayoutStart() {
        EventBusHelper.getInstance();
        TrackStateEvent event = new TrackStateEvent(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onLayoutEnd() {
        EventBusHelper.getInstance();
        TrackStateEvent event = new TrackStateEvent(2);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onResume() {
        EventBusHelper.getInstance();
        TrackStateEvent event = new TrackStateEvent(3);
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onLayoutChanged(int index) {
    }

    @Override
    public final void onStateChanged(boolean selected, int index) {
        // With any back-stack entry open, the change is ignored entirely, including the pause.
        if (((VideoEditView)this.presenter.view).getHostActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ((VideoEditView)this.presenter.view).hidePlayer();
            this.presenter.videoPlayer.pause();
            if (selected) {
                // The emoji item is cast to TextItem; a null result skips selection and render.
                TextItem item = (TextItem)this.presenter.graphicsManager.getEmojiItem(index);
                if (item != null) {
                    this.presenter.graphicsManager.selectItem(item);
                    // Selection kind 4 here, where StickerTrackListener uses 2.
                    this.presenter.graphicsManager.setTrackSelection(index, 4);
                    ((VideoEditView)this.presenter.view).setPosition(this.presenter.videoPlayer.getCurrentPositionUs());
                    ((VideoEditView)this.presenter.view).requestRender(1);
                }
            } else {
                ((VideoEditView)this.presenter.view).setLoadingVisible(false);
                // The track selection is cleared before all items are deselected, then a render is
                // requested.
                this.presenter.graphicsManager.setTrackSelection(-1, -1);
                this.presenter.graphicsManager.deselectAll();
                ((VideoEditView)this.presenter.view).requestRender(1);
            }
        }

    }

    @Override
    public final void onVisibilityChanged(boolean visible, int index) {
        if (((VideoEditView)this.presenter.view).getHostActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Pauses whether the item becomes visible or hidden; StickerTrackListener does not
            // pause in this callback.
            this.presenter.videoPlayer.pause();
            if (visible) {
                TextItem item = (TextItem)this.presenter.graphicsManager.getEmojiItem(index);
                if (item != null) {
                    this.presenter.graphicsManager.selectItem(item);
                    this.presenter.graphicsManager.setTrackSelection(index, 4);
                    long position = this.presenter.videoPlayer.getCurrentPositionUs();
                    // A render happens only when the position lies strictly between the item's
                    // start and end.
                    if (item.getStartTime() < position && position < item.getEndTime()) {
                        ((VideoEditView)this.presenter.view).requestRender(1);
                    }

                    // Seeks 5000 inward from the nearer end, with ties going to the start. For an
                    // item 0..20000 at position 12000, the start distance is 12000 and the end
                    // distance 8000, so it seeks to 15000. At position 10000 it is a tie and seeks
                    // to 5000.
                    long distanceToStart = Math.abs(position - item.getStartTime());
                    long distanceToEnd = Math.abs(position - item.getEndTime());
                    if (distanceToStart <= distanceToEnd) {
                        // Seeks the player directly with both flags true, bypassing the
                        // presenter's seek helpers.
                        this.presenter.videoPlayer.seekToTime(item.getStartTime() + 5000L, true, true);
                    } else {
                        this.presenter.videoPlayer.seekToTime(item.getEndTime() - 5000L, true, true);
                    }
                }
            } else {
                ((VideoEditView)this.presenter.view).setLoadingVisible(false);
                // Same clearing as in onStateChanged for a deselected item.
                this.presenter.graphicsManager.setTrackSelection(-1, -1);
                this.presenter.graphicsManager.deselectAll();
                ((VideoEditView)this.presenter.view).requestRender(1);
            }
        }

    }

    @Override
    public final void onDestroy() {
        // Tear-down of the track layout calls the presenter's onReturnFromBackground.
        this.presenter.onReturnFromBackground();
    }

    @Override
    public final void onLayoutScrolled(int index) {
        // A null item is skipped, but the seek bar is disabled either way.
        TextItem item = (TextItem)this.presenter.graphicsManager.getEmojiItem(index);
        if (item != null) {
            item.setEnabled2(true);
        }

        TrackClipsHelper.getInstance().setSeekBarEnabled(false);
    }

    @Override
    public final void onTimeChanged(long time) {
        // Plain seek; a timed layout uses seekToAndSave instead.
        this.presenter.seekTo(time);
    }

    @Override
    public final void onLayoutTimed(int index, long time) {
        TextItem item = (TextItem)this.presenter.graphicsManager.getEmojiItem(index);
        if (item != null) {
            // Undoes the setEnabled2(true) set while scrolling before the saving seek.
            item.setEnabled2(false);
        }

        this.presenter.seekToAndSave(time);
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        ((VideoEditView)this.presenter.view).setInteractive(enabled);
    }
}
