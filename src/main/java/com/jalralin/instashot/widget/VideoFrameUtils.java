/*
 * Grabs a single frame from a video file at a given time, using a MediaMetadataRetriever that is
 * created and released within the call.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class VideoFrameUtils {
    /**
     * s is the data source path and n is the time in microseconds, as getFrameAtTime expects;
     * returns null when the source cannot be opened or read, or when the retriever finds no frame.
     */
    public static Bitmap getVideoFrame(final String s, final long n) {
        Object frameAtTime = null;
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(s);
            frameAtTime = mediaMetadataRetriever.getFrameAtTime(n);
            return (Bitmap) frameAtTime;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            return null;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ex2) {
                ThrowableExtension.printStackTrace(ex2);
            }
        }
    }
}
