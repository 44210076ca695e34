/*
 * Builds real MediaClip objects from tiny temporary files and drives the MediaClipManager instance
 * through add, insert, move, remove and split. It checks the clip order, each clip's start time
 * and the total duration, all in microseconds. Robolectric's metadata and extractor shadows supply
 * each file's length. StaticState.reset runs before getInstance in setUp, so each test asks for
 * the instance only after that reset.
 */
package com.jalralin.instashot.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Arrays;

/** The clip list rules that the editor's swap, copy, delete and split tools rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaClipManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MediaClipManager manager;

    @Before
    public void setUp() {
        StaticState.reset();
        manager = MediaClipManager.getInstance(context);
    }

    /** A clip of a tiny file whose length (in seconds) the media shadows report, as the gallery makes it. */
    private MediaClip clip(int seconds) throws Exception {
        // The file holds only eight bytes; the length the clip gets comes from the shadow metadata
        // registered below, not from the bytes.
        File file = File.createTempFile("clip", ".mp4", context.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Metadata durations are strings in milliseconds, so 3 seconds becomes "3000".
        String ms = String.valueOf(seconds * 1000);
        // The same duration is registered under the plain path and under the file Uri's data
        // source, so a lookup by either key finds it.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        // One 320x240 AVC track with 16 zero bytes lets the extractor shadow report a video stream
        // for this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[16]);
        VideoFileInfo info = new VideoFileInfo();
        // getVideoInfo returns 1 when it could read the file, so a setup failure stops the test
        // here rather than in a later assertion.
        assertEquals(1, VideoEditor.getVideoInfo(context, file.getPath(), info));
        MediaClip clip = new MediaClip();
        clip.setVideoFile(info);
        clip.updateMatrix();
        return clip;
    }

    @Test
    public void editsKeepTheOrderTheStartTimesAndTheTotalDuration() throws Exception {
        MediaClip a = clip(2), b = clip(3), c = clip(4);
        assertTrue(manager.addClip(a));
        assertTrue(manager.addClip(b));
        // Index 3 lies past the end of the two-clip list, so the insert is refused and the list
        // stays a, b.
        assertFalse(manager.insertClip(3, c));
        assertTrue(manager.insertClip(0, c));
        assertEquals(Arrays.asList(c, a, b), manager.getClips());
        // The three clips add up to 4 + 2 + 3 = 9 s, that is 9,000,000 µs.
        assertEquals(9000000L, manager.getTotalDuration());
        // The clip at index 2 is b, which starts after c (4 s) and a (2 s): 6,000,000 µs.
        assertEquals(6000000L, manager.getClipStartTime(2));
        // With three clips, index 3 is out of range and is reported as -1 rather than throwing.
        assertEquals(-1L, manager.getClipStartTime(3));

        // The target index counts in the list without the moved clip.
        assertTrue(manager.moveClip(0, 2));
        // Taking c out of c, a, b leaves a, b, and inserting it at index 2 appends it.
        assertEquals(Arrays.asList(a, b, c), manager.getClips());
        // Without the moved clip only two remain, so target 3 is out of range.
        assertFalse(manager.moveClip(0, 3));

        assertTrue(manager.removeClip(b));
        assertFalse(manager.removeClip(b));
        // After b is removed only indices 0 and 1 exist.
        assertFalse(manager.removeClipAt(2));
        // Only a (2 s) and c (4 s) remain.
        assertEquals(6000000L, manager.getTotalDuration());
        assertNull(manager.getClip(2));
        // A clip that is not in the list is not split.
        assertNull(manager.splitClip(clip(1), 500000L));
    }
}
