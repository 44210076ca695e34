/*
 * Robolectric tests that drive the video gallery screen against a fake MediaStore provider and
 * shadowed media readers. Each test first seeds videos with video(), which writes a small file,
 * inserts its row through the content resolver and, for readable files, registers duration and
 * track data with the Robolectric shadows. Only then does open() start the activity and wait until
 * the grid has media cells. Taps go through tap() or raw touch events, and results are checked on
 * the MediaClipManager singleton, the cart RecyclerView, started intents, dialogs and the preview
 * fragment. setUp empties the clip manager before each test and tearDown destroys the controller
 * that open() stored, so every test must call open().
 */
package com.jalralin.shotgallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.event.VideoImportEvent;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.mvp.presenter2.VideoPlayer2;
import com.jalralin.mvp.view.VideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest {
    /** The device's MediaStore as the gallery sees it: inserted rows come back from a query. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insert order, and a row's id is its 1-based position in this list.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert gets id 1, the second id 2, and so on; ids are never reused because
            // nothing removes rows.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        /**
         * Selection, arguments and sort order are ignored, so every query returns all inserted
         * rows in insert order, with only the requested columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // A requested column that the row never had comes back as null in the cursor.
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File camera, movies;
    private ActivityController<VideoGalleryActivity> controller;

    @Before
    public void setUp() {
        StaticState.reset();
        // Registering under MediaStore.AUTHORITY routes the activity's MediaStore queries to this
        // in-memory provider, which starts empty for each test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Two folders under external storage give two buckets, named "Camera" and "Movies" after
        // the last path segment.
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The manager is shared through getInstance, so clips left by one test would break the
        // clip counts the next test waits for.
        MediaClipManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    @After
    public void tearDown() {
        // The controller is set only by open(), so a test that never opens the activity would fail
        // here.
        controller.pause().stop().destroy();  // off the event bus
    }

    /** A tiny file put in the MediaStore; a readable one gets its video facts registered. */
    private void video(File dir, String name, long durationMs, boolean readable) throws IOException {
        // mkdirs returning false for an existing folder is harmless, which lets several videos
        // share a folder.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's bytes alone do not make it readable; readability comes only from the
            // shadow registrations below.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // The bucket name is the bare folder name, while DATA holds the full path the grid items
        // expose through getPath.
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // An unreadable video still gets its MediaStore row and appears in the grid, but every
        // metadata and extractor lookup for it finds nothing.
        if (readable) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            // The duration is registered under both the plain path and the file Uri data source,
            // so a lookup by either form finds it.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            // One 320 by 240 AVC track with 16 bytes of sample data is enough for the extractor to
            // report a video track.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        }
    }

    private VideoGalleryActivity open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, and the controller is kept
        // so tearDown can destroy it.
        controller = Robolectric.buildActivity(VideoGalleryActivity.class, intent.setType("video/*")).setup();
        final VideoGalleryActivity activity = controller.get();
        // At least one video must be seeded before open(), or this wait times out.
        waitFor(() -> shown(activity) > 0);
        return activity;
    }

    private static GridView grid(VideoGalleryActivity activity) {
        return activity.findViewById(R.id.gridView);
    }

    /** Media cells of the grid, without the footer row. */
    private static int shown(VideoGalleryActivity activity) {
        int count = 0;
        while (grid(activity).getAdapter().getItem(count) != null) count++;
        return count;
    }

    private static RecyclerView cart(VideoGalleryActivity activity) {
        return activity.findViewById(R.id.gallery_recycler_view);
    }

    /** Taps grid cell position of the shown folder, after the double-tap guard has passed. */
    private static void tap(VideoGalleryActivity activity, int position) throws InterruptedException {
        // A real sleep is needed because the guard is measured in wall-clock time, so each tap
        // costs 600 ms.
        Thread.sleep(600);
        GridView grid = grid(activity);
        // A freshly built cell view for the position is passed in, and the position doubles as the
        // item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Lets the scan and load threads run and their results reach the UI thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep, letting worker threads progress, then a main-looper
        // drain, delivering what they posted.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checking once more after the loop turns a condition still false after the last round
        // into a "timed out" failure.
        assertTrue("timed out", condition.call());
    }

    @Test
    public void listsDeviceVideosByFolderAndSwitchesFolder() throws Exception {
        video(camera, "a.mp4", 4000, true);
        video(camera, "b.mp4", 4000, true);
        video(movies, "c.mp4", 4000, true);
        final VideoGalleryActivity activity = open(new Intent());

        ListView folders = activity.findViewById(R.id.photo_list);
        // Three rows: the Recent pseudo-folder plus the two real folders.
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals("/Recent", folders.getAdapter().getItem(0));
        // Recent holds all three videos, across both folders.
        assertEquals(3, shown(activity));

        // Recent's order is not fixed by the test, so it finds the Movies video among the first
        // three cells; if Recent lists a, b, c, the first two checks fail and picked is 2.
        int picked = pathAt(activity, 0).startsWith(movies.getPath()) ? 0 : pathAt(activity, 1).startsWith(movies.getPath()) ? 1 : 2;
        tap(activity, picked);  // picked in Recent, shown checked in its own folder
        waitFor(() -> MediaClipManager.getInstance(activity).getClipCount() == 1);
        // Folder rows after Recent are path strings whose order is not assumed, so Movies is row 1
        // or 2.
        int moviesRow = folders.getAdapter().getItem(1).equals(movies.getPath()) ? 1 : 2;
        folders.performItemClick(null, moviesRow, moviesRow);
        assertEquals(1, shown(activity));
        GridView grid = grid(activity);
        // The clip picked while Recent was shown must show as checked in the Movies folder's only
        // cell.
        assertTrue(((GalleryImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.gallery_image_view)).isChecked());
        // The title shows the folder's bare name, not its full path.
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.photo_nav_title)).getText().toString());
        // Switching folder stores the chosen folder's full path in the app preferences under this
        // key.
        assertEquals(movies.getPath(), AppPreferences.getPreferences(activity).getString("RecentVideoFolder", null));
    }

    @Test
    public void pickTwoRemoveOneThenConfirmOpensEditorWithTheClip() throws Exception {
        video(camera, "a.mp4", 4000, true);
        video(camera, "b.mp4", 4000, true);
        final VideoGalleryActivity activity = open(new Intent());
        final MediaClipManager clips = MediaClipManager.getInstance(activity);

        tap(activity, 0);
        // Waiting for each clip before the next tap keeps the cart order equal to the tap order.
        waitFor(() -> clips.getClipCount() == 1);
        tap(activity, 1);
        waitFor(() -> clips.getClipCount() == 2);
        assertEquals(2, cart(activity).getAdapter().getItemCount());

        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        cart(activity).measure(0, 0);
        cart(activity).layout(0, 0, 1000, 200);
        // Deleting cart item 0 removes the clip from cell 0, leaving only the one from cell 1.
        cart(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cart_item_delete).performClick();
        assertEquals(1, cart(activity).getAdapter().getItemCount());
        assertEquals(1, clips.getClipCount());

        activity.findViewById(R.id.video_gallery_confirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), started.getComponent().getClassName());
        // The one remaining clip must be cell 1's video, the one not deleted.
        assertEquals(pathAt(activity, 1), clips.getClip(0).getFileInfo().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmFromTheEditorPostsTheImportEvent() throws Exception {
        video(camera, "a.mp4", 4000, true);
        // Opened with this extra, confirm posts an import event instead of starting the editor.
        final VideoGalleryActivity activity = open(new Intent().putExtra("KEY_FROM_EDIT_PAGE", true));
        tap(activity, 0);
        waitFor(() -> MediaClipManager.getInstance(activity).getClipCount() == 1);

        activity.findViewById(R.id.video_gallery_confirm).performClick();
        // Removing the sticky event both reads it and keeps it from reaching later tests through
        // the default bus.
        VideoImportEvent event = EventBus.getDefault().removeStickyEvent(VideoImportEvent.class);
        assertNotNull(event);
        assertEquals(0, event.count);  // the new clips start at index 0
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableVideoShowsErrorDialogAndLeavesGridUnlocked() throws Exception {
        // broken.mp4 has a MediaStore row but no shadow metadata, so loading it fails.
        video(camera, "broken.mp4", 4000, false);
        video(movies, "good.mp4", 4000, true);
        final VideoGalleryActivity activity = open(new Intent());
        // The two videos sit in different folders and Recent's order is not assumed, so the broken
        // cell is found by its path.
        int broken = pathAt(activity, 0).endsWith("broken.mp4") ? 0 : 1;

        tap(activity, broken);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The error dialog is recognised by its report code view.
        assertNotNull(dialog.findViewById(R.id.report_dialog_code));
        // A failed load adds nothing to the cart.
        assertEquals(0, cart(activity).getAdapter().getItemCount());

        // 1 - broken maps cell 0 to 1 and cell 1 to 0, so this taps the good video; its clip
        // arriving shows the failed load left taps working.
        tap(activity, 1 - broken);
        waitFor(() -> MediaClipManager.getInstance(activity).getClipCount() == 1);
        assertEquals(1, cart(activity).getAdapter().getItemCount());
    }

    @Test
    public void takeVideoStartsTheCameraWithAFileProviderTarget() throws Exception {
        video(camera, "a.mp4", 4000, true);
        // The camera path is taken only with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoGalleryActivity activity = open(new Intent());
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A made-up camera activity answering ACTION_VIDEO_CAPTURE in the default category gives
        // the capture intent something to resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cameraApp, filter);

        activity.findViewById(R.id.fab_take_video).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The capture is started for a result with request code 6.
        assertEquals(6, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output target must be a content Uri from the app's FileProvider, whose authority is
        // the package name plus ".fileprovider".
        assertEquals(activity.getPackageName() + ".fileprovider", output.getAuthority());
    }

    /** A video of 3 minutes or more opens the trim preview when picked. */
    private VideoGalleryActivity openPreview() throws Exception {
        // 200000 ms is 3 minutes 20 seconds, past the 3-minute line, so picking it opens the
        // preview.
        video(camera, "long.mp4", 200000, true);
        final VideoGalleryActivity activity = open(new Intent());
        tap(activity, 0);
        // Picking the long video still adds its clip before the preview is checked.
        waitFor(() -> MediaClipManager.getInstance(activity).getClipCount() == 1);
        assertTrue(FragmentChecker.hasFragmentShown(activity, VideoGalleryPreviewFragment.class));
        return activity;
    }

    @Test
    public void backClosesThePreviewFirst() throws Exception {
        VideoGalleryActivity activity = openPreview();
        activity.onBackPressed();
        // Draining the looper lets the fragment removal run before it is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(FragmentChecker.hasFragmentShown(activity, VideoGalleryPreviewFragment.class));
        // Back only closed the preview; the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void trimHandleAndApplyCutTheClip() throws Exception {
        VideoGalleryActivity activity = openPreview();
        View seekBar = activity.findViewById(R.id.time_seek_bar);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; the press lands at the bar's left edge and drags
        // to half its width, moving the trim start.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, 10, 0));
        ShadowLooper.idleMainLooper();  // the drag's seek completes
        activity.findViewById(R.id.btn_apply_trim).performClick();
        ShadowLooper.idleMainLooper();

        MediaClip clip = MediaClipManager.getInstance(activity).getClip(0);
        // The clip duration is in microseconds: 200000 ms times 1000 gives 200000000, so a smaller
        // value and a positive start show the trim was applied.
        assertTrue(clip.getStartTime() > 0 && clip.getDuration() < 200000000L);
        assertFalse(FragmentChecker.hasFragmentShown(activity, VideoGalleryPreviewFragment.class));
    }

    @Test
    public void previewPlayRunsAndPauseHolds() throws Exception {
        VideoGalleryActivity activity = openPreview();
        // Draining the looper first lets the preview player get ready before Play is pressed.
        ShadowLooper.idleMainLooper();
        VideoPlayer2 player = ((VideoView) activity.findViewById(R.id.video_player)).getPresenter();
        activity.findViewById(R.id.video_gallery_play).performClick();
        // Advancing the main looper clock by 500 ms lets playback move the position past zero.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying() && player.getCurrentPositionUs() > 0);

        // A second press on the same button pauses playback.
        activity.findViewById(R.id.video_gallery_play).performClick();
        long paused = player.getCurrentPositionUs();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // With playback paused, another 500 ms of looper time leaves the position unchanged.
        assertEquals(paused, player.getCurrentPositionUs());
    }

    @Test
    public void aTapOnAVideoInAPartlyFilledLastRowPicksIt() throws Exception {
        // Four videos in a grid of three columns leave the fourth alone in the second row.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4"}) video(camera, name, 4000, true);
        final VideoGalleryActivity activity = open(new Intent());
        // getChildAt counts only attached child views, so the adapter position is offset by the
        // first visible position.
        View last = grid(activity).getChildAt(3 - grid(activity).getFirstVisiblePosition());  // alone in the second row of three
        Thread.sleep(600);
        // The touch is aimed at the centre of that cell, in the grid's own coordinates.
        float x = last.getLeft() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid(activity).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press at the same point, so it counts as a tap rather
        // than a drag or long press.
        grid(activity).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);  // the grid clicks once the press has shown
        waitFor(() -> MediaClipManager.getInstance(activity).getClipCount() == 1);
        // The picked clip must be the fourth video, the one in the partly filled row.
        assertEquals(pathAt(activity, 3), MediaClipManager.getInstance(activity).getClip(0).getFileInfo().getPath());
    }

    private static String pathAt(VideoGalleryActivity activity, int position) {
        // Valid only for positions below shown(); at the footer the item is null and getPath would
        // throw.
        return ((MediaItem) grid(activity).getAdapter().getItem(position)).getPath();
    }
}
