/*
 * Exercises the video editor end to end under Robolectric, using fake media. Tiny files are given
 * a duration and an h264 track through the media shadows. They are then placed in the clip
 * manager, as the gallery would do, before the editor opens. Helpers open the editor and record
 * its controller, synthesize touch gestures and list taps, and poll the looper for background
 * results. Tests check the timeline strip, the player presenter's position, which tool panel
 * fragment is open, and the draft stored in preferences. Because state lives in singletons shared
 * across activities, setUp resets statics and empties the clip managers, and tearDown pauses every
 * opened editor.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.event.VideoImportEvent;
import com.jalralin.instashot.adapter.VideoToolsMenuAdapter;
import com.jalralin.instashot.adapter.VideoToolsMenuItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.fragment.video.ResultPageFragment;
import com.jalralin.instashot.fragment.video.VideoPlayFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.ClipThumbnail;
import com.jalralin.instashot.widget.HorizontalClipsAdapter;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * Application context used for files, preferences and the clip managers.
     */
    private Context context;
    /**
     * Every editor a test opens, kept so tearDown can pause each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StaticState.reset();
        context = RuntimeEnvironment.getApplication();
        // The reset makes fresh managers on next access; clearing them too leaves the video and
        // audio timelines empty however the new instances start.
        MediaClipManager.getInstance(context).clearAll();
        AudioClipManager.getInstance(context).clearClips();
    }

    /** Editors of earlier tests leave the event bus, as the app's own pause does. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause();
    }

    /**
     * setup runs create, start and resume. The controller is recorded for tearDown, and idling
     * lets posted layout and loading finish before the test reads the editor.
     */
    private ActivityController<VideoEditActivity> open(Intent intent) {
        ActivityController<VideoEditActivity> controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private File file(String name) throws Exception {
        // A short fixed header in the app's files folder, so the path exists; duration and tracks
        // come from the media shadows.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return file;
    }

    /** A tiny file whose facts (2 s of 320x240 h264) the media shadows report. */
    private String video(String name) throws Exception {
        File file = file(name);
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // One 320x240 video track with 16 bytes of sample data, so the extractor finds a track to
        // read.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        return path;
    }

    /** What the gallery's confirm leaves behind: the picked clips in the timeline. */
    private void pickInGallery(String... paths) {
        for (String path : paths) {
            VideoFileInfo info = new VideoFileInfo();
            // The helper asserts a return of 1, so it fails here if the shadows were not set up
            // for this path.
            assertEquals(1, VideoEditor.getVideoInfo(context, path, info));
            MediaClip clip = new MediaClip();
            clip.setVideoFile(info);
            // Computes the clip's matrix from its file info before the clip joins the timeline.
            clip.updateMatrix();
            MediaClipManager.getInstance(context).addClip(clip);
            MediaClipManager.getInstance(context).setCurrentClip(clip);  // as its loader marks each
        }
    }

    /**
     * The path list is empty, so the editor starts from the clips already in the manager.
     */
    private static Intent galleryIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", new ArrayList<String>());
    }

    /** Clip indexes that have thumbnails on the timeline strip. */
    private static Set<Integer> clipsOnStrip(VideoEditActivity activity) {
        // The strip is the seek bar's first child. Placeholder items are skipped, and the set
        // counts a clip with several thumbnails once.
        RecyclerView strip = (RecyclerView) activity.mHorizontalClipsSeekBar.getChildAt(0);
        HorizontalClipsAdapter adapter = (HorizontalClipsAdapter) strip.getAdapter();
        Set<Integer> clips = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ClipThumbnail item = adapter.getClip(i);
            if (!item.isPlaceholder()) clips.add(item.getClipIndex());
        }
        return clips;
    }

    @Test
    public void opensGalleryClipsAndPlaysAndPauses() throws Exception {
        pickInGallery(video("a.mp4"), video("b.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();

        assertEquals(2, clipsOnStrip(activity).size());
        VideoView player = activity.findViewById(R.id.video_player);
        // Records the position before play so that progress can be measured against it.
        long start = player.getPresenter().getCurrentPositionUs();

        activity.findViewById(R.id.video_edit_play).performClick();
        // 1.2 s of looper time lets playback advance and post its progress.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertTrue(player.getPresenter().getCurrentPositionUs() > start);
        assertTrue(player.getPresenter().isPlaying());
        // The progress reaches the presenter, which shows it over the timeline.
        assertEquals(AppUtils.formatTime(player.getPresenter().getCurrentPositionUs()),
                ((TextView) activity.findViewById(R.id.current_position)).getText().toString());

        activity.findViewById(R.id.video_edit_play).performClick();
        // The second click pauses, and a further 500 ms of looper time must leave the position
        // unchanged.
        long paused = player.getPresenter().getCurrentPositionUs();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(paused, player.getPresenter().getCurrentPositionUs());
    }

    /** A finger down at xs[0], moving through the other xs at the given ms, up at the last. */
    private static void gesture(View view, float y, float[] xs, long[] ms) {
        // All events share one down time, and event i is stamped ms[i] after it. The first is
        // DOWN, the last is UP and the rest are MOVE, so two points make a tap.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + ms[i], action, xs[i], y, 0));
        }
    }

    /** Taps item position of a horizontal list, laid out wide enough to show every item. */
    private static void tap(RecyclerView list, int position) {
        // A 5000 px exact width with height capped at 300 lays out every item; in a narrower list
        // findViewByPosition would return null for items off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 5000, list.getMeasuredHeight());
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        // Down and up at the item's centre, 50 ms apart, reads as a tap rather than a drag.
        gesture(list, item.getTop() + item.getHeight() / 2f, new float[]{x, x}, new long[]{0, 50});
    }

    @Test
    public void eachToolOpensItsPanel() throws Exception {
        pickInGallery(video("a.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();
        VideoToolsMenuLayout tools = activity.findViewById(R.id.video_menu_rv);

        // Pairs each menu item type with the panel it should open; an item whose type is missing
        // gives a null panel and fails the loop.
        Map<Integer, Class<?>> panels = new HashMap<>();
        panels.put(10, VideoTrimFragment.class);
        panels.put(13, VideoAddMusicFragment.class);
        panels.put(3, VideoPlayFragment.class);
        panels.put(6, VideoTextFragment.class);
        panels.put(19, VideoEmojiFragment.class);
        panels.put(18, VideoSpeedFragment.class);
        panels.put(9, VideoCropFragment.class);
        panels.put(16, VideoRatioFragment.class);
        panels.put(21, QAndAFragment.class);
        List<VideoToolsMenuItem> items = ((VideoToolsMenuAdapter) tools.getAdapter()).getData();
        assertTrue(items.size() >= 8);
        for (int i = 0; i < items.size(); i++) {
            Class<?> panel = panels.get(items.get(i).getType());
            // A second of looper time passes before each tap, so taps are not back to back.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            tap(tools, i);
            ShadowLooper.idleMainLooper();
            // The panel's simple name is the failure message, naming the tool that did not open.
            assertTrue(panel.getSimpleName(), FragmentFactory.findFragment(activity, panel) != null);
            // Each panel is removed before the next tap, so the next lookup finds only a newly
            // opened one.
            FragmentFactory.removeFragment(activity, panel);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void leavingSavesDraftThatHomeScreenRestores() throws Exception {
        String a = video("a.mp4"), b = video("b.mp4");
        pickInGallery(a, b);
        ActivityController<VideoEditActivity> editor = open(galleryIntent());
        MediaClipManager.getInstance(context).setLoopEnabled(true);  // the ratio panel's inverted ratio

        // Pausing and stopping the editor saves the draft off the main thread. The loop polls up
        // to 200 times at 10 ms, about 2 s, until VideoWorkspace appears.
        editor.pause().stop();
        for (int i = 0; i < 200 && AppPreferences.getPreferences(context).getString("VideoWorkspace", null) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        StaticState.reset();  // the draft is read back in a new process

        // Both storage permissions are granted so the home screen can read the draft and offer the
        // restore.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent restore = shadowOf(home).getNextStartedActivity();
        // The home screen may start several activities, so the queue is skipped until the editor's
        // intent; if none comes, restore ends null and the next line fails.
        while (restore != null && !VideoEditActivity.class.getName().equals(restore.getComponent().getClassName())) {
            restore = shadowOf(home).getNextStartedActivity();
        }
        assertTrue(restore.getBooleanExtra("Key.From.Restore.Action", false));

        VideoEditActivity restored = open(restore).get();
        // Both clips come back in their original order, together with the loop flag set before
        // leaving.
        assertEquals(2, clipsOnStrip(restored).size());
        assertEquals(a, MediaClipManager.getInstance(context).getClip(0).getFileInfo().getPath());
        assertEquals(b, MediaClipManager.getInstance(context).getClip(1).getFileInfo().getPath());
        assertTrue(MediaClipManager.getInstance(context).isLoopEnabled());
    }

    /** Lets the io threads run and their results reach the main thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 10 ms, about 3 s, before the final check fails with "timed out".
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void sharedFileIsImportedAndTrimmed() throws Exception {
        // The home screen's share path opens the editor with the file's uri.
        ArrayList<String> paths = new ArrayList<>();
        // Passed as a file URI string, which is why video() also registers the duration under the
        // URI.
        paths.add(Uri.fromFile(new File(video("shared.mp4"))).toString());
        final VideoEditActivity activity = open(galleryIntent().putStringArrayListExtra("Key.File.Paths", paths)).get();
        final MediaClipManager clips = MediaClipManager.getInstance(context);
        // The import runs on a background thread, so the count is polled rather than read once.
        waitFor(() -> clips.getClipCount() == 1);
        assertEquals(1, clipsOnStrip(activity).size());

        VideoImportFragment panel = (VideoImportFragment) FragmentFactory.findFragment(activity, VideoImportFragment.class);
        // Drag the start handle a quarter of the way along the trim bar.
        View bar = panel.getView().findViewById(R.id.time_seek_bar);
        // The handle starts 16 dp from the bar's left edge, and the travel is the bar width less
        // 36 dp. For example, a 1000 px bar at density 1 gives from = 16 and to = 16 + 0.25 × 964
        // = 257.
        float from = AppUtils.dpToPx(context, 16), to = from + 0.25f * (bar.getMeasuredWidth() - AppUtils.dpToPx(context, 36));
        // Down at the handle, a move to the target, then up at the same point.
        gesture(bar, 10, new float[]{from, to, to}, new long[]{0, 50, 100});
        ShadowLooper.idleMainLooper();
        panel.getView().findViewById(R.id.btn_apply_trim).performClick();
        ShadowLooper.idleMainLooper();

        // Cutting a quarter off the start of a 2 s clip leaves 1.5 s, which is 1500000 µs.
        assertEquals(1500000, clips.getClip(0).getDuration());
        assertNull(FragmentFactory.findFragment(activity, VideoImportFragment.class));
        // The closed panel leaves the editor's player to the editor.
        activity.findViewById(R.id.video_edit_play).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(((VideoView) activity.findViewById(R.id.video_player)).getPresenter().isPlaying());
    }

    @Test
    public void addClipOpensGalleryWhoseImportComesIn() throws Exception {
        pickInGallery(video("a.mp4"));
        ActivityController<VideoEditActivity> editor = open(galleryIntent());

        // The add-clip button starts the gallery, flagged as coming from the editor.
        editor.get().findViewById(R.id.fab_action_menu).performClick();
        Intent gallery = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("KEY_FROM_EDIT_PAGE", false));

        // The gallery appends the picked clip and, on confirm, posts where the new clips begin.
        editor.pause().stop();
        pickInGallery(video("b.mp4"));
        // The event carries index 1, where the new clips begin. It is sticky so the editor
        // receives it when it resumes.
        EventBus.getDefault().postSticky(new VideoImportEvent(1));
        editor.restart().start().resume();
        ShadowLooper.idleMainLooper();

        assertEquals(2, clipsOnStrip(editor.get()).size());
        // Two 2 s clips total 4 s, which is 4000000 µs.
        assertEquals(4000000, MediaClipManager.getInstance(context).getTotalDuration());
    }

    @Test
    public void draggingTheTimelineSeeksThePlayer() throws Exception {
        pickInGallery(video("a.mp4"), video("b.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();
        VideoView player = activity.findViewById(R.id.video_player);
        RecyclerView strip = (RecyclerView) activity.mHorizontalClipsSeekBar.getChildAt(0);

        // A slow drag to the left, held still before release so that it does not fling.
        float x = strip.getWidth() / 2f;
        // The finger moves 50 px left over 500 ms and then holds still for a second, so release
        // velocity is near zero and the strip does not fling.
        gesture(strip, strip.getHeight() / 2f, new float[]{x, x - 10, x - 20, x - 30, x - 40, x - 50, x - 50, x - 50},
                new long[]{0, 100, 200, 300, 400, 500, 1500, 1600});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        long[] under = activity.mHorizontalClipsSeekBar.getTimestamps();
        // The test treats under[0] as the clip index and under[1] as the offset within that clip
        // in µs. Dragging left here lands in clip 1.
        assertEquals(1, under[0]);
        // Within a strip pixel: the strip follows the frame the seek brings back.
        assertEquals(2000000 + under[1], player.getPresenter().getCurrentPositionUs(), 1e6 / HorizontalClipsHelper.getPixelsPerSecond());

        // Play goes on from there.
        activity.findViewById(R.id.video_edit_play).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(player.getPresenter().getCurrentPositionUs() > 2000000 + under[1]);
    }

    @Test
    public void whilePlayingTheStripShowsTheClipThatPlays() throws Exception {
        pickInGallery(video("a.mp4"), video("b.mp4"), video("c.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();
        MediaClipManager clips = MediaClipManager.getInstance(context);
        // Selecting the third clip checks that the strip follows playback, not the selection.
        clips.setCurrentClip(clips.getClip(2));  // a clip picked for a tool

        activity.findViewById(R.id.video_edit_play).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Half a second of playback from the start is still inside clip 0.
        assertEquals(0, activity.mHorizontalClipsSeekBar.getTimestamps()[0]);
    }

    @Test
    public void theFirstToolEditsTheClipAtThePlayhead() throws Exception {
        pickInGallery(video("a.mp4"), video("b.mp4"), video("c.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();
        activity.findViewById(R.id.video_edit_play).performClick();
        // With 2 s clips, 2.5 s of playback lies inside clip 1, and the second click pauses there.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);  // into the second clip
        activity.findViewById(R.id.video_edit_play).performClick();

        VideoToolsMenuLayout tools = activity.findViewById(R.id.video_menu_rv);
        List<VideoToolsMenuItem> items = ((VideoToolsMenuAdapter) tools.getAdapter()).getData();
        // Taps the item of type 10, which the panel map pairs with trim.
        for (int i = 0; i < items.size(); i++) if (items.get(i).getType() == 10) tap(tools, i);
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentFactory.findFragment(activity, VideoTrimFragment.class) != null);
        // The trim panel edits clip 1, the clip under the playhead.
        assertEquals(MediaClipManager.getInstance(context).getClip(1), MediaClipManager.getInstance(context).getCurrentClip());
    }

    @Test
    public void backAsksAndDiscardDropsTheDraft() throws Exception {
        pickInGallery(video("a.mp4"));
        ActivityController<VideoEditActivity> editor = open(galleryIntent());
        AppPreferences.setVideoWorkspace(context, "{}");  // a draft saved earlier

        editor.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back shows its question as a DialogFragment tagged with the ResultPageFragment class
        // name.
        DialogFragment ask = (DialogFragment) editor.get().getSupportFragmentManager().findFragmentByTag(ResultPageFragment.class.getName());
        ask.getDialog().findViewById(R.id.discard_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(editor.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
        // Discarding removes the stored draft as well as returning to the home screen.
        assertNull(AppPreferences.getPreferences(context).getString("VideoWorkspace", null));
    }

    @Test
    public void addClipButtonLeavesTheTotalLabelClear() throws Exception {
        pickInGallery(video("a.mp4"));
        VideoEditActivity activity = open(galleryIntent()).get();
        Rect button = new Rect(), total = new Rect();
        // Both rectangles are in window coordinates, so any overlap between them means the button
        // covers the total label.
        activity.findViewById(R.id.fab_action_menu).getGlobalVisibleRect(button);
        activity.findViewById(R.id.total_clips_duration).getGlobalVisibleRect(total);
        assertFalse(Rect.intersects(button, total));
    }
}
