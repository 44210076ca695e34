/*
 * Bitmap helpers for thumbnails. One grabs a single video frame through the ijk thumbnail grabber;
 * the other scales a bitmap to cover a target box and center-crops it.
 */
package com.jalralin.instashot.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public final class ThumbnailUtils {
    public static Bitmap grabFrame(String path, long time, int type) {
        Bitmap bitmap = null;
        // Type 1 asks for a 512-pixel frame, and every other type gets 96.
        int size = type == 1 ? 512 : 96;
        IjkThumbnailGrab mediaMetadataRetriever = new IjkThumbnailGrab();
        try {
            // A negative result means the source could not be opened, and the method then returns
            // null.
            if (mediaMetadataRetriever.setDataSource(path) >= 0)
                bitmap = mediaMetadataRetriever.getFrameAtTime2(time, size, 1);
        }
        catch (Exception e) {
            Logger.e("ThumbnailUtils", "");
        }
        finally {
            try {
                // Release runs on every path, and any error it throws is swallowed so that the
                // frame, or null, is still returned.
                mediaMetadataRetriever.release();
            }
            catch (Exception ex) {
            }
        }
        return bitmap;
    }

    public static Bitmap cropToFit(Bitmap source, int width, int height) {
        if (source == null) return null;
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = width / (float) source.getWidth();
        } else {
            scale = height / (float) source.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // A source wider than the target ratio is scaled to the target height, and any other
        // source to the target width, so the result covers the box. For 1000x500 into 400x400 the
        // scale is 0.8, giving 800x400.
        if ((source.getWidth() / (float) source.getHeight()) > ((float) width / height)) {
            scale = (float) (height / (float) source.getHeight());
            // Scales from 0.9 to 1.0 are skipped because the source already covers the box in that
            // dimension.
            if (scale >= 0.9F && scale <= 1.0F) {
                matrix = null;
            } else {
                matrix.setScale(scale, scale);
            }
        } else {
            scale = (float) (width / (float) source.getWidth());
            if (scale >= 0.9F && scale <= 1.0F) {
                matrix = null;
            } else {
                matrix.setScale(scale, scale);
            }
        }
        Bitmap scaled;
        if (matrix != null) {
            scaled = ImageUtils.rotateBitmap(source, matrix);
        } else {
            scaled = source;
        }
        // The excess is split evenly, so cropping 800x400 into 400x400 starts at (200, 0).
        int x = Math.max(0, scaled.getWidth() - width);
        int y = Math.max(0, scaled.getHeight() - height);
        Bitmap r = Bitmap.createBitmap(scaled, x / 2, y / 2, width, height);
        // Free the intermediate scaled copy, never the caller's bitmap
        if (r != scaled && scaled != source) {
            scaled.recycle();
        }
        return r;
    }
}
