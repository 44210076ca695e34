/*
 * Track-layout callbacks for the music track, forwarding to VideoEditPresenter. A moved item is
 * cast to AudioClipItem and its new start and end indices go to updateClipRange. Layout start, end
 * and resume post TrackStateEvent 1, 2 and 3 on the default EventBus. A layout or visibility
 * change opens music editing for the index unless VideoEditMusicFragment is already shown. Before
 * opening, panels refresh, a render is requested, playback pauses and the preview shows;
 * suppressProgress is cleared afterwards. Scroll, time, timed and state callbacks do nothing.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.event.TrackStateEvent;
import com.jalralin.instashot.common.AudioClipItem;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.track.TrackLayoutListener;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

final class MusicTrackListener implements TrackLayoutListener {

    final VideoEditPresenter presenter;

    MusicTrackListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemMoved(BaseClipInfo info, int startIndex, int endIndex) {
        // The music track must report AudioClipItem; any other BaseClipInfo throws
        // ClassCastException.
        AudioClipItem item = (AudioClipItem)info;
        this.presenter.updateClipRange(item, startIndex, endIndex);
    }

    @Override
    public final void onLayoutStart() {
        // The helper instance is fetched but unused; posting goes through EventBus.getDefault().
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
        // The fragment check keeps the music editor from being opened again while it is already
        // shown.
        if (!((VideoEditView)this.presenter.view).hasFragment(VideoEditMusicFragment.class)) {
            TrackClipsHelper.getInstance().refreshPanels(true);
            ((VideoEditView)this.presenter.view).requestRender(1);
            this.presenter.videoPlayer.pause();
            ((VideoEditView)this.presenter.view).showPreview();
            // openMusicEdit is static and takes only the index.
            VideoEditPresenter.openMusicEdit(index);
            this.presenter.suppressProgress = false;
        }
    }

    @Override
    public final void onLayoutScrolled(int index) {
    }

    @Override
    public final void onTimeChanged(long time) {
    }

    @Override
    public final void onLayoutTimed(int index, long time) {
    }

    @Override
    public final void onStateChanged(boolean selected, int index) {
    }

    @Override
    public final void onVisibilityChanged(boolean visible, int index) {
        // Same steps as onLayoutChanged; the visible flag is not read, so hiding also opens the
        // editor.
        if (!((VideoEditView)this.presenter.view).hasFragment(VideoEditMusicFragment.class)) {
            TrackClipsHelper.getInstance().refreshPanels(true);
            ((VideoEditView)this.presenter.view).requestRender(1);
            this.presenter.videoPlayer.pause();
            ((VideoEditView)this.presenter.view).showPreview();
            VideoEditPresenter.openMusicEdit(index);
            this.presenter.suppressProgress = false;
        }

    }

    @Override
    public final void onDestroy() {
        // Tear-down of the track layout calls the presenter's onReturnFromBackground.
        this.presenter.onReturnFromBackground();
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        ((VideoEditView)this.presenter.view).setInteractive(enabled);
    }
}
