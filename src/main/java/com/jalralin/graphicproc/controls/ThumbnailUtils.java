/*
 * Holds a shared thumbnail size, a time-slot helper and a bitmap decoder callback.
 */
package com.jalralin.graphicproc.controls;

import android.graphics.Bitmap;

import com.jalralin.baseutils.geometry.Size;

public final class ThumbnailUtils {
    public final static Size thumbSize = new Size(250, 250);

    /**
     * Example: duration 500000, time 100000 and columnCount 4 give 400000 / 70000 = 5, and 5 % 4 =
     * 1. A columnCount of 0 throws ArithmeticException.
     */
    public static long getTimeSlot(long time, long duration, long columnCount) {
        return (duration - time) / 70000L % columnCount;
    }

    public interface BitmapDecoder {
        Bitmap decodeBitmap(String imageKey);
    }
}
