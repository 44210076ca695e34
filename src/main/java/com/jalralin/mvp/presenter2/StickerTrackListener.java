/*
 * Track-layout callbacks for the text-item track; each index is looked up with getTextItem in the
 * presenter's graphics manager. A move casts the clip to VideoTrackClip and passes it to
 * updateClipRange. Layout start, end and resume post TrackStateEvent 1, 2 and 3 on the default
 * EventBus. Selecting or showing an item selects it, marks track selection (index, 2) and renders.
 * Deselecting or hiding hides loading, clears selection with (-1, -1) and renders. Scrolling
 * enables the item with setEnabled2(true) and disables the seek bar; a timed layout sets it back
 * to false and seeks with save.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.event.TrackStateEvent;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.track.TrackLayoutListener;
import com.jalralin.track.clip.VideoTrackClip;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

final class StickerTrackListener implements TrackLayoutListener {

    final VideoEditPresenter presenter;

    StickerTrackListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemMoved(BaseClipInfo info, int startIndex, int endIndex) {
        // Any clip type other than VideoTrackClip throws ClassCastException.
        VideoTrackClip clip = (VideoTrackClip)info;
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
        // Pauses on both select and deselect.
        presenter.videoPlayer.pause();
        if (selected) {
            // When getTextItem returns null, nothing further happens, not even a render.
            TextItem item = (TextItem)this.presenter.graphicsManager.getTextItem(index);
            if (item != null) {
                this.presenter.graphicsManager.selectItem(item);
                this.presenter.graphicsManager.setTrackSelection(index, 2);
                ((VideoEditView)this.presenter.view).setPosition(this.presenter.videoPlayer.getCurrentPositionUs());
                ((VideoEditView)this.presenter.view).requestRender(1);
            }
        } else {
            ((VideoEditView)this.presenter.view).setLoadingVisible(false);
            // The track selection is cleared before all items are deselected, and a render follows
            // so the preview drops the selection.
            this.presenter.graphicsManager.setTrackSelection(-1, -1);
            this.presenter.graphicsManager.deselectAll();
            ((VideoEditView)this.presenter.view).requestRender(1);
        }

    }

    @Override
    public final void onVisibilityChanged(boolean visible, int index) {
        // Unlike onStateChanged, playback is not paused here.
        if (visible) {
            ((VideoEditView)this.presenter.view).setInteractive(true);
            TextItem item = (TextItem)this.presenter.graphicsManager.getTextItem(index);
            if (item != null) {
                this.presenter.graphicsManager.selectItem(item);
                this.presenter.graphicsManager.setTrackSelection(index, 2);
                long position = this.presenter.videoPlayer.getCurrentPositionUs();
                // A render happens only when the position lies strictly inside the item; at
                // exactly its start or end, none is requested.
                if (item.getStartTime() < position && position < item.getEndTime()) {
                    ((VideoEditView)this.presenter.view).requestRender(1);
                }

                // Seeks 5000 (in getCurrentPositionUs units) inward from the nearer end, with ties
                // going to the start. For an item 10000..40000 at position 20000, the start
                // distance is 10000 and the end distance 20000, so it seeks to 15000. At position
                // 30000 it seeks to 35000.
                long distanceToStart = Math.abs(position - item.getStartTime());
                long distanceToEnd = Math.abs(position - item.getEndTime());
                if (distanceToStart <= distanceToEnd) {
                    // Goes through the presenter's seekToTimestamp, whereas VideoTrackListener
                    // calls the player's seekToTime directly.
                    this.presenter.seekToTimestamp(item.getStartTime() + 5000L, true, true);
                } else {
                    this.presenter.seekToTimestamp(item.getEndTime() - 5000L, true, true);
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

    @Override
    public final void onDestroy() {
        // Tear-down of the track layout calls the presenter's onReturnFromBackground.
        this.presenter.onReturnFromBackground();
    }

    @Override
    public final void onLayoutScrolled(int index) {
        // A null item is skipped, but the seek bar is disabled either way.
        TextItem item = (TextItem)this.presenter.graphicsManager.getTextItem(index);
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
        TextItem item = (TextItem)this.presenter.graphicsManager.getTextItem(index);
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
