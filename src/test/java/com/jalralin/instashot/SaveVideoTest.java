/*
 * Robolectric tests of saving a video end to end. setUp resets singletons, gives the save folder
 * ample free space, loads two tiny clips whose frames are byte payloads of the shadow media
 * extractor, and binds VideoProcessService directly, so the editor and result page reach a real
 * service instance. Tests either click Save in VideoEditActivity and pick a quality, or let
 * exportAt720p store the parameters the presenter would. They then open VideoResultActivity, poll
 * with waitFor until the background save shows its outcome, and compare the output file byte for
 * byte with the expected frames. Other tests cover sharing, no free space, speed and frame-rate
 * timing, cancelling and a missing input.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.export.ExportConfigBuilder;
import com.jalralin.instashot.fragment.AppNotInstalledFragment;
import com.jalralin.instashot.fragment.video.ChooseVideoQualityDialogFragment;
import com.jalralin.instashot.fragment.video.CustomVideoSizeDialogFragment;
import com.jalralin.instashot.service.VideoProcessService;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.utils.SaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

/** Saving two clips and a text at 720p through the result page and the save service. */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    private Application app;
    private ParamInfo params;
    private VideoProcessService service;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The editor's singletons outlive a test.
        ServiceStatePreferences.instance = null;
        // Clips and graphic items from an earlier test are dropped, so each test starts with
        // exactly the clips added below.
        MediaClipManager.getInstance(app).clearAll();
        GraphicItemManager.getInstance().release();
        File dir = new File(AppPreferences.getSavePath(app));
        dir.mkdirs();
        // The save folder gets 100000 blocks in total, free and available; the no-space test
        // registers it again with one free block.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        // Two 0.1 s clips (30 fps).
        addClip(0, 100);
        addClip(1, 100);
        // The save service, bound the way Android binds it.
        service = Robolectric.buildService(VideoProcessService.class).create().get();
        // Binding returns the service's own binder, and
        // setUnbindServiceCallsOnServiceDisconnected(false) keeps an unbind from calling
        // onServiceDisconnected.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoProcessService.class),
                service.onBind(new Intent(app, VideoProcessService.class)));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** A clip of three 4-byte frames (10c, 10c+1, 10c+2) over durationMs, as the editor holds it after loading. */
    private void addClip(int c, int durationMs) throws Exception {
        File file = new File(AppPreferences.getSavePath(app), "in" + c + ".mp4");
        // The file only has to exist; its frames and format come from the extractor shadow
        // registered for its path.
        file.createNewFile();
        byte[] frames = new byte[12];
        for (int i = 0; i < 12; i++) {
            // For c = 1 the 12 bytes are 10,10,10,10,11,11,11,11,12,12,12,12, which makes three
            // 4-byte frames.
            frames[i] = (byte) (10 * c + i / 4);
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        // The max input size of 4 matches one frame. The frame rate is 3000 / durationMs, so three
        // frames span the duration: 100 ms gives 30 fps and 200 ms gives 15 fps. The duration is
        // stored in microseconds.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 3000 / durationMs);
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, frames);
        // The duration is registered both for the plain path and for the file Uri, so a retriever
        // opened either way finds it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        VideoFileInfo info = new VideoFileInfo();
        // getVideoInfo must return 1 here, or the clip would be added without a valid file info.
        assertEquals(1, VideoEditor.getVideoInfo(app, file.getPath(), info));
        MediaClip clip = new MediaClip();
        clip.setVideoFile(info);
        MediaClipManager.getInstance(app).addClip(clip);
    }

    /** 4-byte output frames, one per value. */
    private static byte[] frames(int... values) {
        // For example, frames(0, 1) gives 0,0,0,0,1,1,1,1; values above 127 would wrap when cast
        // to byte.
        byte[] bytes = new byte[4 * values.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) values[i / 4];
        }
        return bytes;
    }

    /** The editor, opened on the clips, with Save clicked. */
    private VideoEditActivity clickSave() {
        // An empty path list opens the editor on the clips already held by MediaClipManager.
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent(app, VideoEditActivity.class).putStringArrayListExtra("Key.File.Paths", new ArrayList<String>()))
                .setup().get();
        ShadowLooper.idleMainLooper();
        // The text is added once the editor is set up; Save then shows the quality dialog that the
        // tests look up.
        addText();
        editor.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static DialogFragment dialog(VideoEditActivity editor, Class<?> type) {
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** A text item as the text panel leaves it. */
    private void addText() {
        // The 720x720 layout and resetLayout place the text, and its time span runs from 0 to
        // 200000.
        TextItem text = new TextItem(app);
        text.setText("Hi");
        text.setLayoutWidth(720);
        text.setLayoutHeight(720);
        text.resetLayout();
        text.setStartTime(0);
        text.setEndTime(200000);
        GraphicItemManager.getInstance().addItem(text);
    }

    /** What VideoEditPresenter.saveVideo and onSaveResult leave for the result page. */
    private void exportAt720p() {
        addText();
        // The builder takes the clips, audio and graphic items as they are at this point, a new
        // output file name and a 960x720 canvas.
        ExportConfigBuilder builder = new ExportConfigBuilder(app, MediaClipManager.getInstance(app),
                AudioClipManager.getInstance(app), GraphicItemManager.getInstance().getAllItems());
        builder.setOutputPath(SaveUtils.createNewVideoFileName(app));
        builder.setWidth(960);
        builder.setHeight(720);
        builder.setDurationMs(3000);
        params = builder.build();
        // This is the flag the presenter leaves set for the result page, and the tests open that
        // page right after.
        AppPreferences.setSendingSaveNeeded(app, true);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times, each time idling the main looper 50 ms and sleeping 20 ms of real
        // time, so background threads get about 4 s; it returns quietly on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Whether this process holds open a file whose path starts with prefix (Linux's /proc). */
    private static boolean isOpen(String prefix) throws Exception {
        // Each entry of /proc/self/fd is a symlink to what the descriptor refers to, and
        // readSymbolicLink yields that path.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith(prefix)) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // The descriptor was closed meanwhile.
            }
        }
        return false;
    }

    private static String lastStarted(Activity activity) {
        // Discards started intents until a chooser is next, so earlier starts cannot hide it; the
        // chooser itself stays queued for the caller.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        while (intent != null && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            intent = shadowOf(activity).peekNextStartedActivity();
        }
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void editorSaveAt720pSavesTheClipsAndSharesTheFile() throws Exception {
        VideoEditActivity editor = clickSave();
        // The high-quality button is the choice whose stored parameters are checked below for a
        // canvas height of 720.
        dialog(editor, ChooseVideoQualityDialogFragment.class).getDialog().findViewById(R.id.btn_vq_high).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null
                && VideoResultActivity.class.getName().equals(shadowOf(editor).peekNextStartedActivity().getComponent().getClassName()));
        Intent result = shadowOf(editor).getNextStartedActivity();
        // The parameters are read back from the JSON the save stored in preferences; the params
        // field was not set by this test before.
        params = ParamInfo.fromJson(AppPreferences.getPreferences(app).getString("VideoTransCodeInfo", null));
        assertEquals(720, params.canvasHeight);
        // The text item is rendered to a PNG that is drawn over the frames.
        assertTrue(new File(params.watermarks.get(0).path).length() > 0);

        VideoResultActivity activity = Robolectric.buildActivity(VideoResultActivity.class, result).setup().get();
        TextView savedText = activity.findViewById(R.id.saved_text);
        waitFor(() -> app.getString(R.string.saved).contentEquals(savedText.getText()));
        assertEquals(app.getString(R.string.saved), savedText.getText().toString());

        // Each of the 30 fps output frames carries the input frame of its clip at its time.
        assertArrayEquals(frames(0, 1, 2, 10, 11, 12), Files.readAllBytes(new File(params.outputPath).toPath()));

        // Share must wait for a chooser, because other starts may be queued ahead of it.
        activity.findViewById(R.id.btn_share).performClick();
        waitFor(() -> Intent.ACTION_CHOOSER.equals(lastStarted(activity)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the end of the Uri's path is compared with the output file name, so the shared Uri
        // need not be a file Uri.
        assertTrue(uri.toString(), uri.getPath().endsWith(new File(params.outputPath).getName()));

        // Instagram is not installed here: the page offers it in the store or another app.
        activity.findViewById(R.id.btn_share_instagram).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AppNotInstalledFragment.class.getName()) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AppNotInstalledFragment.class.getName()) != null);

        // With Instagram installed, the crop hint comes first, then the hashtags dialog, whose copy
        // and share copies the tags, keeps them in the recent tags and sends the file.
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "com.instagram.android.Main";
        // The launcher intent for the package now resolves, so Instagram counts as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), instagram);
        // Earlier starts are cleared, so the next popped intent is this share.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_share_instagram).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment") != null);
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment");
        hint.getDialog().findViewById(R.id.btn_share).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.tags_et)).setText("#cat #dog");
        tags.findViewById(R.id.copy_share_btn).performClick();
        // The tags dialog sends the same Uri as the plain share.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts "#inshot " in front of the typed tags.
        assertEquals("#inshot #cat #dog", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The next share's History lists them, and the picked one goes into the dialog's field.
        activity.findViewById(R.id.btn_share_instagram).performClick();
        // The wait is for a new hint instance, not the earlier one that may still be in the
        // manager.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment") instanceof DialogFragment
                && activity.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment") != hint);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment"))
                .getDialog().findViewById(R.id.btn_share).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        next.findViewById(R.id.history_btn).performClick();
        // The history page is built from the request the dialog started, and its result goes back
        // through receiveResult, so the dialog gets the picked entry.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        HistoryTagAcitivity history = Robolectric.buildActivity(HistoryTagAcitivity.class, request).setup().get();
        ListView list = history.findViewById(R.id.history_tags_lv);
        assertEquals("#cat #dog", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The tags dialog stays open and now shows the picked entry in its field.
        shadowOf(activity).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertTrue(next.isShowing());
        assertEquals("#cat #dog", ((EditText) next.findViewById(R.id.tags_et)).getText().toString());
    }

    @Test
    public void qualityAndCustomSizeDialogsShowDarkTextOnTheirWhiteBackground() throws Exception {
        VideoEditActivity editor = clickSave();
        Dialog quality = dialog(editor, ChooseVideoQualityDialogFragment.class).getDialog();
        assertDark(quality.findViewById(R.id.video_quality_high));
        quality.findViewById(R.id.btn_vq_customize).performClick();
        ShadowLooper.idleMainLooper();
        Dialog custom = dialog(editor, CustomVideoSizeDialogFragment.class).getDialog();
        assertDark(custom.findViewById(R.id.edit_text_video_size));
        assertDark(custom.findViewById(R.id.video_size_range_hint));
    }

    /**
     * On failure the message shows the text and its colour in hex.
     */
    private static void assertDark(TextView text) {
        // Luminance runs from 0 for black to 1 for white, so only colours darker than the midpoint
        // pass.
        assertTrue(text.getText() + " " + Integer.toHexString(text.getCurrentTextColor()),
                Color.luminance(text.getCurrentTextColor()) < 0.5f);
    }

    @Test
    public void aSaveWithoutSpaceShowsOnlyTheSpaceMessageAndTheEditorPlaysOn() throws Exception {
        // One free block leaves too little room; the message is expected to be formatted with 20
        // as the needed amount.
        ShadowStatFs.registerStats(new File(AppPreferences.getSavePath(app)), 100, 1, 1);
        VideoEditActivity editor = clickSave();
        dialog(editor, ChooseVideoQualityDialogFragment.class).getDialog().findViewById(R.id.btn_vq_high).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowLooper.idleMainLooper();
        // Exactly one AlertDialog is shown, so no failure dialog appears on top of the space
        // message.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertEquals(app.getString(R.string.no_space_needed, 20L),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The editor's player is loaded again: Play plays the 0.2 s of clips.
        editor.findViewById(R.id.video_edit_play).performClick();
        // Play is checked after 50 ms of main-looper time; the player's presenter must report that
        // it is playing.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(((VideoView) editor.findViewById(R.id.video_player)).getPresenter().isPlaying());
    }

    @Test
    public void aClipAt2xAndA15FpsClipKeepTheirTimingInTheOutput() throws Exception {
        // The third clip lasts 200 ms, so its three frames come at 15 fps.
        addClip(2, 200);
        // The speed panel's call: the first clip at 2x lasts 0.05 s.
        MediaClipManager.getInstance(app).setClipVolume(MediaClipManager.getInstance(app).getClip(0), 2f);
        // The parameters are built after the speed change, so the export uses the 2x clip.
        exportAt720p();
        VideoResultActivity activity = Robolectric.buildActivity(VideoResultActivity.class).setup().get();
        TextView savedText = activity.findViewById(R.id.saved_text);
        // Once the save is done, the output holds 11 frames: 2 + 3 + 6 for the 0.05 s, 0.1 s and
        // 0.2 s clips at 30 fps.
        waitFor(() -> app.getString(R.string.saved).contentEquals(savedText.getText()));
        // At 30 fps: every other frame of the 2x clip, each of the 30 fps clip, each of the 15 fps clip twice.
        assertArrayEquals(frames(0, 2, 10, 11, 12, 20, 20, 21, 21, 22, 22),
                Files.readAllBytes(new File(params.outputPath).toPath()));
        // The encoded frames' files are closed once the save is done.
        waitFor(() -> !isOpen(params.coverPath));
        // coverPath is matched as a prefix, so any open file whose path starts with it fails the
        // check.
        assertFalse(isOpen(params.coverPath));
    }

    @Test
    public void cancelStopsTheSaveAndLeavesNoOutput() throws Exception {
        exportAt720p();
        // The encode task waits until the cancel has been sent.
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor hands each AsyncTask to held::add, so no task runs until the loop
        // below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        VideoResultActivity activity = Robolectric.buildActivity(VideoResultActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The page already counts as saving before any held task has run.
        assertTrue(activity.isSaving());
        activity.findViewById(R.id.btn_cancel).performClick();
        activity.mCancelDialog.findViewById(R.id.btn_yes).performClick();
        ShadowLooper.idleMainLooper();
        // The held tasks run in queue order on one real background thread, after the cancel has
        // been confirmed.
        Executor executor = Executors.newSingleThreadExecutor();
        for (Runnable task : held) {
            executor.execute(task);
        }
        // Once the tasks finish, the service stops itself, the page finishes and no output file is
        // left.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
        assertFalse(new File(params.outputPath).exists());
    }

    @Test
    public void aMissingInputFailsTheSaveOnTheResultPage() throws Exception {
        exportAt720p();
        // Deleting the second clip's file after the parameters are built makes the save fail on
        // the result page.
        new File(params.mediaClips.get(1).getFileInfo().getPath()).delete();
        VideoResultActivity activity = Robolectric.buildActivity(VideoResultActivity.class).setup().get();
        TextView savedText = activity.findViewById(R.id.saved_text);
        waitFor(() -> app.getString(R.string.video_convert_failed_hint2).contentEquals(savedText.getText()));
        assertEquals(app.getString(R.string.video_convert_failed_hint2), savedText.getText().toString());
        // After the failure the page no longer reports saving, and no output file is left behind.
        assertFalse(activity.isSaving());
        assertFalse(new File(params.outputPath).exists());
    }
}
