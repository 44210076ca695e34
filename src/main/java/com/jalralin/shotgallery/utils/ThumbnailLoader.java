/*
 * Turns a gallery MediaItem into a small bitmap for a grid cell: getThumbnail picks the video or
 * photo route, and both routes size the result through sampleSize. Photos are decoded twice, first
 * for bounds only and then at a power-of-two sample, while videos take one frame from
 * MediaMetadataRetriever and scale it down by the same factor. Unreadable files and failed video
 * reads give null.
 */
package com.jalralin.shotgallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.MediaItem;

import java.net.URLConnection;

/**
 * Decodes the thumbnail of a gallery item: a sampled decode for a photo, a frame for a video.
 */
public final class ThumbnailLoader {

    /**
     * data is a MediaItem; a video (type 1, or a video file name) gives its frame at the item's thumbnail time (µs).
     * The result is about width x height or larger, never more than twice that; null on failure.
     */
    public static Bitmap getThumbnail(Context context, Object data, int width, int height) {
        // Anything that is not a MediaItem with a path yields null before any file is touched.
        if (!(data instanceof MediaItem) || ((MediaItem) data).getPath() == null) {
            return null;
        }
        MediaItem item = (MediaItem) data;
        String mime = URLConnection.guessContentTypeFromName(item.getPath());
        // Either a type of 1 or a video MIME guessed from the file name sends the item to the
        // video route, so a video labelled otherwise still gets a frame.
        if (item.getType() == 1 || (mime != null && mime.startsWith("video/"))) {
            return getVideoFrame(item.getPath(), item.getThumbnailTime(), width, height);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; a file that
        // is not a decodable image leaves them at 0 or below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // For example a 4000x3000 photo in a 500x500 cell gives sample 4 and a 1000x750 bitmap.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        // RGB_565 takes two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(item.getPath(), options);
    }

    private static Bitmap getVideoFrame(String path, long timeUs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A negative time is clamped to the start; OPTION_CLOSEST_SYNC takes the nearest key
            // frame rather than decoding to an exact time.
            Bitmap frame = retriever.getFrameAtTime(Math.max(0, timeUs), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            int sample = sampleSize(frame.getWidth(), frame.getHeight(), width, height);
            if (sample <= 1) {
                return frame;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(frame, frame.getWidth() / sample, frame.getHeight() / sample, true);
            // createScaledBitmap may hand back its input, so the frame is recycled only when a new
            // bitmap was made.
            if (scaled != frame) {
                frame.recycle();
            }
            return scaled;
        } catch (Exception e) {
            Logger.e("ThumbnailLoader", "video frame failed: " + path + ", " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        // Doubles the sample while one more halving still covers both requested sides; a requested
        // side of 0 or less keeps sample 1.
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
