/*
 * Base class for editor panel tests: before each test it resets static state, puts two 10 s 64 by
 * 48 clips into the MediaClipManager singleton and then starts VideoEditActivity, so the editor
 * opens with a two-clip timeline. Subclasses open panels by posting OpenFragmentEvent on the
 * EventBus and find them again by their class name as fragment tag. Each helper that simulates
 * input (click, tap, dragStart) runs idle() afterwards, so state changes that are posted to the
 * main thread have landed before the test asserts. After each test the activity is destroyed and
 * the clip list is cleared.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Application;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The editor with two 10 s clips, as the gallery leaves them in the timeline before starting it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClipEditorTest {
    /**
     * Ten seconds in microseconds, the unit MediaFormat uses for KEY_DURATION; the same length is
     * registered in milliseconds, as "10000", for the metadata retriever.
     */
    protected static final long TEN_SECONDS = 10000000L;
    protected Application app;
    protected MediaClipManager clips;
    protected VideoEditActivity activity;
    /**
     * Kept so that closeEditor() can carry the same activity through pause, stop and destroy.
     */
    private ActivityController<VideoEditActivity> controller;

    @Before
    public void startEditorWithTwoClips() throws Exception {
        // Cleared before the clips are added, so nothing from an earlier test reaches the new
        // editor.
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        clips = MediaClipManager.getInstance(app);
        // The clips are added before the activity is built, because the editor reads the timeline
        // as it starts.
        addTwoClips(app);
        controller = Robolectric.buildActivity(VideoEditActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Two 10 s clips in the timeline, as the gallery leaves them before starting the editor. */
    static void addTwoClips(Application app) throws Exception {
        MediaClipManager clips = MediaClipManager.getInstance(app);
        // The files go in the app's save folder; mkdirs() creates it when it does not exist yet.
        File dir = new File(AppPreferences.getSavePath(app));
        dir.mkdirs();
        for (int c = 0; c < 2; c++) {
            File file = new File(dir, "clip" + c + ".mp4");
            file.createNewFile();
            // 64 by 48 gives the 4:3 frame that the crop and canvas tests compute their ratios
            // from.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4);
            format.setLong(MediaFormat.KEY_DURATION, TEN_SECONDS);
            // Each clip gets a 12-byte sample buffer on a track that states a 10 s length.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[12]);
            // Read by path when the clip is loaded, by uri when the player prepares it.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
            VideoFileInfo info = new VideoFileInfo();
            // The probe result is not checked here; the clip takes whatever info the shadows
            // produced.
            VideoEditor.getVideoInfo(app, file.getPath(), info);
            MediaClip clip = new MediaClip();
            clip.setVideoFile(info);
            // The loop runs twice, so the timeline ends up with clip0 and clip1 in that order.
            clips.addClip(clip);
        }
    }

    @After
    public void closeEditor() {
        controller.pause().stop().destroy();
        // The manager is a singleton, so its clips would otherwise still be there in the next
        // test.
        clips.clearAll();
    }

    /**
     * Five passes that each advance the main looper by 100 ms, so tasks posted with up to about
     * 500 ms of delay also run.
     */
    protected void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the panel as VideoEditPresenter.onSwitchMenuEvent asks for it. */
    protected <T extends Fragment> T open(Class<T> panel) {
        EventBus.getDefault().post(new OpenFragmentEvent(panel, new Bundle(), true));
        idle();
        // Returns null when no fragment carries the class name as its tag, for example when
        // opening the panel failed.
        return panel.cast(activity.getSupportFragmentManager().findFragmentByTag(panel.getName()));
    }

    protected boolean isOpen(Class<?> panel) {
        return activity.getSupportFragmentManager().findFragmentByTag(panel.getName()) != null;
    }

    /**
     * Clicks the view with the given id anywhere under root, then lets the posted work run.
     */
    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** A finger tap on the list row at position (the lists take taps through touch listeners). */
    protected void tap(RecyclerView list, int position) {
        // Throws if the row at that position has no view holder, that is, if it is not laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row edges are relative to the list, so the centre of a row at top 100 with height 40 is
        // y = 120 in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, short enough for the list to treat it as a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags the start handle of the page shown to ratio, as VideoTimeSeekBar reports a drag. */
    protected VideoTrimFragment dragStart(int page, float ratio) {
        VideoTrimFragment trim = open(VideoTrimFragment.class);
        // The pager shows one page per clip, so page picks which clip is trimmed before the drag.
        trim.mTimeSeekBarViewPager.setCurrentItem(page);
        idle();
        BaseVideoTimeSeekBarPanel panel = trim.trimPanel;
        // Start, moved ratio, end is the order in which the seek bar reports a drag, and the panel
        // may rely on the start call coming before the change.
        panel.onDragStarted(true);
        // The bar is moved as well as notified, so the handle position and the panel's state
        // agree.
        panel.seekBar.setStartRatio(ratio);
        panel.onStartRatioChanged(ratio);
        panel.onDragEnded(true);
        idle();
        return trim;
    }

    /** Drags the speed bar of the first clip up to its end (2x). */
    protected VideoSpeedFragment dragToTwice() {
        VideoSpeedFragment speed = open(VideoSpeedFragment.class);
        // Every step from 51 to 100 is reported in turn, as a drag delivers them, rather than one
        // jump to 100.
        for (int progress = 51; progress <= 100; progress++) {
            speed.onProgressChanged(progress);
        }
        return speed;
    }
}
