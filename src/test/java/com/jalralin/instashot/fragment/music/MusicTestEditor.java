/*
 * Builds a running VideoEditActivity around one 10 s video and registers fake audio files, all
 * through Robolectric's media shadows rather than real decoding. open() registers the video with
 * the metadata retriever and extractor shadows, resets the clip managers, adds one clip, then
 * starts the activity and keeps its controller in a static field. close() tears down that
 * controller, so each test that calls open() must call close() afterwards. audio() makes a path
 * readable by both the extractor and the preview player, and waitFor() polls a condition while
 * letting background threads and the main looper run.
 */
package com.jalralin.instashot.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The editor with one 10 s video picked in the gallery, and audio files the media shadows can read. */
public final class MusicTestEditor {
    /**
     * Shared by open() and close(); open() replaces it without destroying an earlier editor, so
     * only the last one opened is torn down.
     */
    private static ActivityController<VideoEditActivity> editor;

    /**
     * Registers the video, resets the managers, adds the clip and only then builds the activity,
     * so the editor sees exactly one clip when it starts.
     */
    public static VideoEditActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty file is enough: every length and format the editor reads comes from the shadows
        // registered below, not from the bytes.
        File video = new File(context.getFilesDir(), "clip.mp4");
        new FileOutputStream(video).close();
        // The duration is registered under the plain path and again under the file URI, so the
        // lookup succeeds whichever of the two forms the caller uses.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // A 320 by 240 AVC track gives the extractor a video stream for this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        VideoFileInfo info = new VideoFileInfo();
        // The probe must return 1; if the shadows above are missing, the test fails here instead
        // of inside the editor.
        assertEquals(1, VideoEditor.getVideoInfo(context, video.getPath(), info));
        MediaClip clip = new MediaClip();
        clip.setVideoFile(info);
        clip.updateMatrix();
        // The managers are process-wide singletons, so leftovers from an earlier test are cleared
        // before the clip is added.
        MediaClipManager.getInstance(context).clearAll();
        AudioClipManager.getInstance(context).clearClips();
        com.jalralin.track.manager.MediaClipManager.getInstance(context).onSelectionStart();
        MediaClipManager.getInstance(context).addClip(clip);
        Intent intent = new Intent(context, VideoEditActivity.class).putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", new ArrayList<String>());
        // setup() carries the activity through create, start and resume, and the idle then runs
        // whatever those steps posted to the main thread.
        editor = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return editor.get();
    }

    /** Closes the editor, so that it no longer takes the events of the next test. */
    public static void close() {
        if (editor != null) {
            editor.pause().stop().destroy();
            editor = null;
        }
    }

    /** An audio file of the given length whose stream the extractor and the preview player read. */
    public static String audio(String path, String mime, long durationMs) {
        // 44.1 kHz mono; MediaFormat keeps its duration in microseconds, so 4000 ms is stored as
        // 4,000,000.
        MediaFormat format = MediaFormat.createAudioFormat(mime, 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[16]);
        // The player shadow is keyed by context, file URI and null headers, and it takes the
        // duration in milliseconds with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(path)), null), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return path;
    }

    /** Lets background work run and its results reach the UI thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Sleeping gives worker threads real time, and idling the main looper delivers the results
        // they post; at most 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a result that arrives on the final round still
        // passes.
        assertTrue("timed out", condition.call());
    }
}
