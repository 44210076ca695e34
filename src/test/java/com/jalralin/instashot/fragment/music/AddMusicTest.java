/*
 * Drives the editor's music tool through MusicTestEditor and a fake MediaStore provider. openTab
 * posts the music menu event and switches the pager, tap lays out the list and clicks a row, and
 * waitFor polls until the clips land in AudioClipManager. One test adds a built-in track and a
 * device song. The other picks a file through another app and checks that it is copied into the
 * music cache and converted. StaticState.reset before each test and MusicTestEditor.close after it
 * keep one test's editor and state out of the next.
 */
package com.jalralin.instashot.fragment.music;

import static com.jalralin.instashot.fragment.music.MusicTestEditor.audio;
import static com.jalralin.instashot.fragment.music.MusicTestEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalralin.event.MenuClickEvent;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.AudioConvertHelper;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MusicAlbumLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    @After
    public void closeEditor() {
        // Closing the editor after every test keeps it from lingering into the next test's setup.
        MusicTestEditor.close();
    }

    /** The device's music as MediaStore gives it: one song, when there is one. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The field is static so a test can set it before the provider is installed; null makes
         * every query return an empty cursor.
         */
        static String song;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row is filled by position whatever column names the caller asks for, and
            // MatrixCursor rejects a row whose length differs from the projection's column count.
            if (song != null) cursor.addRow(new Object[]{song, 5000L, "Artist", "Album", 7L});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void builtInTrackAndDeviceSongBecomeTwoClipsOnTheMusicTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mounting external storage lets getExternalFilesDir return a directory for the song file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File song = new File(app.getExternalFilesDir(null), "song.mp3");
        // The file is empty; audio registers the metadata that gives it a length.
        new FileOutputStream(song).close();
        // 5000 ms here is why the clip later reports 5,000,000 µs.
        MediaStoreProvider.song = audio(song.getPath(), "audio/mpeg", 5000);
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String journey = audio(MusicAlbumLoader.getTrackFilePath(app, "Journey"), "audio/mpeg", 3000);
        VideoEditActivity activity = MusicTestEditor.open();
        AudioClipManager clips = AudioClipManager.getInstance(activity);

        // Featured tab: the first track is the built-in "Journey"; tapping previews it.
        BaseMusicPanelFragment featured = openTab(activity, 0);
        tap(featured, 0);
        assertEquals(5, BaseMusicPanelFragment.player.getState());
        featured.getView().findViewById(R.id.play_music_select).performClick();
        // The clip is added asynchronously, so the test polls for it instead of asserting at once.
        waitFor(() -> clips.getClipCount() == 1);

        // My music tab: the device's song, found by the MediaStore scan.
        BaseMusicPanelFragment mine = openTab(activity, 1);
        // The MediaStore scan runs after the tab opens, so the row may not exist yet.
        waitFor(() -> row(mine, song.getPath()) >= 0);
        tap(mine, row(mine, song.getPath()));
        mine.getView().findViewById(R.id.play_music_select).performClick();
        waitFor(() -> clips.getClipCount() == 2);

        assertEquals(journey, clips.getClip(0).path);
        assertEquals(3000000L, clips.getClip(0).getDuration());
        assertEquals(song.getPath(), clips.getClip(1).path);
        assertEquals(5000000L, clips.getClip(1).getDuration());
        com.jalralin.track.manager.MediaClipManager track = com.jalralin.track.manager.MediaClipManager.getInstance(activity);
        // The counts are summed over indices 0 to 2, so the test does not fix which one each clip
        // lands in.
        assertEquals(2, track.getPrimaryCount(0) + track.getPrimaryCount(1) + track.getPrimaryCount(2));
    }

    @Test
    public void aacPickedFromAnotherAppIsCopiedIntoTheMusicCacheAndConverted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No song means MediaStore is empty, so the test does not depend on a device song.
        MediaStoreProvider.song = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Uri picked = Uri.parse("content://cloud.drive/voice");
        // The picked Uri serves 64 zero bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[64]));
        // The copy is expected in the music cache under the md5 of the Uri string.
        String copy = AppUtils.getMusicCacheDir(app) + File.separator + AudioConvertHelper.md5(picked.toString());
        // The converted file's path is derived from the copy's path with an .mp4 ending.
        String converted = AudioConvertHelper.buildOutputPath(app, copy, ".mp4");
        // Metadata is registered for both paths ahead of time, so each file reports 6000 ms once
        // it is written.
        audio(copy, "audio/mp4a-latm", 6000);
        audio(converted, "audio/mp4a-latm", 6000);
        VideoEditActivity activity = MusicTestEditor.open();

        // The gallery row of My music asks another app for an audio file.
        BaseMusicPanelFragment mine = openTab(activity, 1);
        waitFor(() -> row(mine, null) >= 0);
        tap(mine, row(mine, null));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        assertEquals(4096, pick.requestCode);

        // The other app answers OK with the picked Uri as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AudioClipManager clips = AudioClipManager.getInstance(activity);
        waitFor(() -> clips.getClipCount() == 1);
        // The copy holds all 64 bytes served for the Uri.
        assertEquals(64, new File(copy).length());
        assertTrue(new File(converted).length() > 0);
        // The clip points at the converted file, not at the copy.
        assertEquals(converted, clips.getClip(0).path);
        assertEquals(6000000L, clips.getClip(0).getDuration());
    }

    /** Taps the music tool, past the editor's double-tap guard, and shows the tab. */
    private static BaseMusicPanelFragment openTab(VideoEditActivity activity, int tab) {
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        EventBus.getDefault().post(new MenuClickEvent(13));
        ShadowLooper.idleMainLooper();
        Fragment music = activity.getSupportFragmentManager().findFragmentByTag(VideoAddMusicFragment.class.getName());
        ((ViewPager) music.getView().findViewById(R.id.view_pager)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // The tab index picks the child fragment, so this relies on the child list being in tab
        // order.
        return (BaseMusicPanelFragment) music.getChildFragmentManager().getFragments().get(tab);
    }

    private static void tap(BaseMusicPanelFragment panel, int position) {
        RecyclerView list = panel.recyclerView;
        // Without a measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of the track with this path; null finds the "from gallery" row. */
    private static int row(BaseMusicPanelFragment panel, String path) {
        for (int i = 0; i < panel.musicAdapter.getItemCount(); i++) {
            // The first match wins; -1 means no row matches yet, which keeps the waitFor calls
            // polling.
            if (path == null ? panel.musicAdapter.getItem(i).getType() == 2 : path.equals(panel.musicAdapter.getItem(i).getPath())) return i;
        }
        return -1;
    }
}
