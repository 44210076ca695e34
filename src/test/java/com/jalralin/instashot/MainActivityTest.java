/*
 * End-to-end Robolectric tests of the home screen. The static launch helper goes through
 * DummyActivity as the launcher does and, when that activity starts something, builds MainActivity
 * from the intent, so each test sees the screen a real start leaves. Tests then click views or
 * send keys and read started intents, dialogs, fragments, toasts and whether the process was
 * killed. The widget and share tests fake a camera app in the package manager and write a small
 * video file. keepDraft saves a one-clip workspace and then resets static state, so the next
 * launch reads the draft as a fresh process would.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.utils.VideoUtils;
import com.jalralin.workspace.VideoWorkspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the one permission the tests grant or expect to be requested.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        StaticState.reset();
        // Each test starts with external storage reported as mounted, set after the static reset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the app from its launcher, as Android does, and returns the home screen. */
    static Activity launch(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyActivity.class);
        // A null value means a plain launcher start; otherwise the widget or share extras ride on
        // the launcher intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity dummy = Robolectric.buildActivity(DummyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(dummy).getNextStartedActivity();
        // When DummyActivity starts nothing, for example when it shows the unsupported dialog, the
        // launcher itself is returned, so callers that cast to MainActivity rely on the launch
        // reaching home.
        if (next == null) {
            return dummy;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Pops the next started intent and returns its class name, or null when nothing was started;
     * because it pops, a second call sees the following start.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void plusAsksForStorageThenOpensGallery() {
        Activity main = launch(null);
        main.findViewById(R.id.fab_action_menu).performClick();
        // Storage is not granted yet, so the click requests it with code 123; Robolectric records
        // the request as a started REQUEST_PERMISSIONS intent.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // The permission is granted in the shadow and the result is delivered with the same code
        // 123; together these let the flow continue to the gallery, filtered to video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("video/*", gallery.getType());
    }

    @Test
    public void plusOnUnsupportedDeviceShowsDialog() {
        // With neonSupport FALSE the device is unsupported; storage is granted, so no permission
        // request comes before the check.
        ReflectionHelpers.setStaticField(VideoUtils.class, "neonSupport", Boolean.FALSE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity main = launch(null);
        main.findViewById(R.id.fab_action_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.video_not_support_title_two),
                ((TextView) dialog.findViewById(R.id.video_not_support_title)).getText().toString());
        // Nothing is started while the dialog shows, and its OK button only dismisses it.
        assertEquals(null, started(main));
        dialog.findViewById(R.id.video_not_support_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsButtonAndMenuKeyOpenSettings() {
        Activity main = launch(null);
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        // A second launch gives a fresh MainActivity, so the menu key is checked on a screen whose
        // button was never clicked.
        Activity other = launch(null);
        other.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(SettingActivity.class.getName(), started(other));
    }

    @Test
    public void removeAdsShowsWhenUnpaidOpensPageAndBackClosesIt() {
        AppPreferences.setWhatsNewShownVersion(RuntimeEnvironment.getApplication(), 0);
        BillingPrefs.setVip(RuntimeEnvironment.getApplication(), true);  // the launcher's store check would clear it
        // This builds MainActivity directly, skipping the launcher, so the VIP flag set above
        // survives and the button is hidden; launch goes through the launcher instead, and there
        // the button shows.
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.remove_ads_btn).getVisibility());
        MainActivity main = (MainActivity) launch(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ads_btn).getVisibility());
        main.findViewById(R.id.remove_ads_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The page is added under its class name as tag into the full-screen container.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(RemoveAdsFragment.class.getName());
        assertNotNull(page);
        assertEquals(R.id.full_screen_layout, page.getId());

        // Back removes the page rather than leaving the app, and the process stays alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(RemoveAdsFragment.class.getName()));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backClosesWhatsNewThenTwiceExits() {
        // A fresh start shows the what's-new page on top of home.
        MainActivity main = (MainActivity) launch(null);
        String whatsNew = WhatNewsFragment.class.getName();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(whatsNew));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only closes the what's-new page and shows no toast; idling one second
        // lets the removal run.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag(whatsNew));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The second back only shows the exit hint, and the process is still alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A third back, sent right after the hint, kills the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void videoWidgetCapturesAndHandsTheFileToTheEditor() throws Exception {
        // captureFromWidget returns the home screen after the widget launch has started the camera
        // for a result.
        MainActivity main = (MainActivity) captureFromWidget("video", MediaStore.ACTION_VIDEO_CAPTURE);

        // The capture intent carries an "output" Uri, the file the camera is to write.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // No data intent is passed; the editor's path is compared below with the output Uri the
        // capture was given.
        main.onActivityResult(6, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        String picked = editor.getStringExtra("filePath");
        // The same path reaches the editor under three extras, and its file name is the last
        // segment of the capture's output Uri.
        assertEquals(((Uri) capture.getParcelableExtra("output")).getLastPathSegment(), Uri.parse(picked).getLastPathSegment());
        assertEquals(picked, editor.getStringArrayListExtra("Key.File.Paths").get(0));
        assertEquals(picked, editor.getStringExtra("EXTRA_KEY_FILE_PATH"));
    }

    @Test
    public void videoWidgetWithAKeptDraftOpensTheNewRecordingAlone() throws Exception {
        // Even with a draft kept, the widget launch starts only the capture and does not finish
        // home.
        keepDraft();
        MainActivity main = (MainActivity) captureFromWidget("video", MediaStore.ACTION_VIDEO_CAPTURE);
        Intent capture = shadowOf(main).getNextStartedActivity();  // the last started, and the only one
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // receiveResult answers the recorded request, so the result arrives with the request code
        // the activity used.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor opens as a new project: it is not a restore, the new recording is its first
        // path, and no clips remain in MediaClipManager.
        assertFalse(editor.getBooleanExtra("Key.From.Restore.Action", false));
        assertEquals(((Uri) capture.getParcelableExtra("output")).getLastPathSegment(),
                Uri.parse(editor.getStringArrayListExtra("Key.File.Paths").get(0)).getLastPathSegment());
        assertEquals(0, MediaClipManager.getInstance(main).getClips().size());

        // A second draft and a cancelled capture: nothing is started afterwards and home stays
        // open.
        keepDraft();
        MainActivity cancelled = (MainActivity) captureFromWidget("video", MediaStore.ACTION_VIDEO_CAPTURE);
        Intent dropped = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, dropped.getAction());
        shadowOf(cancelled).receiveResult(dropped, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
        assertFalse(cancelled.isFinishing());
    }

    @Test
    public void photoWidgetKeepsTheCapturedPhotoAsAPicture() throws Exception {
        MainActivity main = (MainActivity) captureFromWidget("photo", MediaStore.ACTION_IMAGE_CAPTURE);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the picture into the file it was handed.
        String name = ((Uri) capture.getParcelableExtra("output")).getLastPathSegment();
        // The file must exist with some content in the save folder before the result is delivered.
        FileOutputStream out = new FileOutputStream(new File(AppPreferences.getSavePath(main), name));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The result is again delivered without a data intent.
        main.onActivityResult(4, Activity.RESULT_OK, null);
        String picked = shadowOf(main).getNextStartedActivity().getStringExtra("filePath");
        // The path handed on must end in ".org.jpg"; the assertion message shows the actual path
        // on failure.
        assertTrue(picked, picked.endsWith(".org.jpg"));
    }

    /** Leaves a one-clip draft, as the editor keeps it when the user goes Home. */
    private static void keepDraft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The shadows report a 2000 ms duration and one 320x240 AVC track for this path, which
        // getVideoInfo needs in order to return the asserted 1.
        String path = video().getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        VideoFileInfo info = new VideoFileInfo();
        assertEquals(1, VideoEditor.getVideoInfo(context, path, info));
        MediaClip clip = new MediaClip();
        clip.setVideoFile(info);
        MediaClipManager.getInstance(context).addClip(clip);
        // saveItemCount must succeed, so the draft is stored before the reset clears the in-memory
        // clip list.
        assertTrue(new VideoWorkspace(context).saveItemCount());
        StaticState.reset();  // the draft is read back in a new process
    }

    private static Activity captureFromWidget(String widget, String action) {
        // Storage is granted and a fake camera activity is made to resolve for the capture action,
        // so the widget's capture intent has a handler.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(action), camera);
        return launch(new Intent().putExtra("WidgetProvider", widget));
    }

    @Test
    public void sharedFileOpensTheEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The shared file arrives as a file Uri string, with isUriSupported set to true.
        String shared = Uri.fromFile(video()).toString();
        Activity main = launch(new Intent().putExtra("FromShare", true)
                .putExtra("isUriSupported", true).putExtra("filePath", shared));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the Uri string unchanged, and home finishes after handing it on.
        assertEquals(shared, editor.getStringExtra("filePath"));
        assertTrue(main.isFinishing());
    }

    private static File video() throws Exception {
        // The file lives in the app's files dir and is truncated and rewritten on each call, so
        // the tests always get the same few bytes at the same path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return file;
    }
}
