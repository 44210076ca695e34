/*
 * Holds one Java bitmap and, when enabled, native copies of a source and a filtered version of its
 * pixels, each known by an integer handle from GPUImageNativeLibrary. The getters write the
 * matching native copy back into the single bitmap on demand, and currentHandle records which copy
 * is loaded so repeated calls skip the copy. Every handle change happens under a lock on the class
 * object, which serialises all instances together. When enabled, setSourceBitmap has to run before
 * setFilteredBitmap, because the filtered size is checked against the recorded source size.
 * recycle releases both native copies and then the bitmap.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class NativeBitmap {
    /**
     * Handles are -1 when no native copy is held.
     */
    private int sourceHandle = -1;
    private int filteredHandle = -1;
    /**
     * Stays null until an enabled setSourceBitmap, and setFilteredBitmap throws while it is null.
     */
    private Point sourceSize;
    private Point filteredSize;
    /**
     * Both native copies are written into this one object in place, so its content depends on
     * which getter ran last.
     */
    private Bitmap bitmap;

    /**
     * While false, no native copies are made and the getters return the bitmap untouched.
     */
    private boolean enabled = false;
    /**
     * Handle whose bytes currently fill the bitmap.
     */
    private int currentHandle = -1;

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    // Loads the native copy of the source pixels into the shared bitmap if another copy is loaded.
    public final Bitmap getSourceBitmap() {
        // The outer test avoids taking the lock when the copy is already loaded; the inner test
        // repeats it because another thread may have changed the handles before the lock was
        // taken.
        if (enabled && sourceHandle != -1 && currentHandle != sourceHandle) {
            synchronized (NativeBitmap.class) {
                if (sourceHandle != -1 && currentHandle != sourceHandle) {
                    // The byte count comes from the current bitmap, so it must match the stored
                    // copy; a 100x50 ARGB_8888 bitmap moves 100*50*4 = 20000 bytes.
                    GPUImageNativeLibrary.replaceBitmapData(bitmap, sourceHandle, bitmap.getByteCount());
                    currentHandle = sourceHandle;
                }
            }
        }

        return bitmap;
    }

    // Loads the native copy of the filtered pixels into the shared bitmap if another copy is loaded.
    public final Bitmap getFilteredBitmap() {
        if (enabled && filteredHandle != -1 && currentHandle != filteredHandle) {
            synchronized (NativeBitmap.class) {
                if (filteredHandle != -1 && currentHandle != filteredHandle) {
                    GPUImageNativeLibrary.replaceBitmapData(bitmap, filteredHandle, bitmap.getByteCount());
                    currentHandle = filteredHandle;
                }
            }
        }

        return bitmap;
    }

    /**
     * true picks the source pixels, false the filtered ones.
     */
    public final Bitmap getBitmap(boolean isRestore) {
        return isRestore ? getSourceBitmap() : getFilteredBitmap();
    }

    public final void setSourceBitmap(Bitmap sourceBitmap) {
        // The previous bitmap is recycled unless the same object is passed in again.
        if (bitmap != sourceBitmap) {
            ImageUtils.recycleBitmap(bitmap);
        }

        if (enabled) {
            // Native copies are always made from ARGB_8888 pixels, so any other config is redrawn
            // into a new ARGB_8888 bitmap and the passed bitmap is recycled.
            if (sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap reformat = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(reformat);
                canvas.drawBitmap(sourceBitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                sourceBitmap.recycle();
                sourceBitmap = reformat;
            }

            sourceSize = new Point(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            synchronized (NativeBitmap.class) {
                // The old native copy is released before its handle is overwritten.
                if (sourceHandle != -1) {
                    GPUImageNativeLibrary.releaseBitmapData(sourceHandle);
                }
                sourceHandle = GPUImageNativeLibrary.copyBitmapData(sourceBitmap, sourceBitmap.getByteCount());
                // The bitmap now holds the source pixels, so the getters treat it as loaded.
                currentHandle = sourceHandle;
            }
        }

        bitmap = sourceBitmap;
    }

    public final void setFilteredBitmap(Context context, Bitmap filteredBitmap) {
        // An invalid bitmap is ignored and all state is kept.
        if (!ImageUtils.isBitmapValid(filteredBitmap)) {
            return;
        }

        if (bitmap != filteredBitmap) {
            ImageUtils.recycleBitmap(bitmap);
        }
        // The bitmap is replaced before the size check, so a throw below leaves the new bitmap in
        // place with the old filtered handle.
        bitmap = filteredBitmap;

        if (enabled) {
            filteredSize = new Point(filteredBitmap.getWidth(), filteredBitmap.getHeight());
            // The filtered copy must have the same size as the source copy
            if (sourceSize == null || sourceSize.x != filteredSize.x || sourceSize.y != filteredSize.y) {
                // Builds a message like "640x480_320x240" from the source and filtered sizes.
                StringBuilder builder = new StringBuilder();
                if (sourceSize == null) {
                    builder.append("0x0_");
                } else {
                    builder.append(sourceSize.x).append("x").append(sourceSize.y).append("_");
                }
                if (filteredSize == null) {
                    builder.append("0x0_");
                } else {
                    builder.append(filteredSize.x).append("x").append(filteredSize.y);
                }
                ErrorLogger.logError(context, "NativeBitmap", "WrongFiltedSize", builder.toString());
                throw new IllegalStateException("mFilteredSize is not right");
            }

            synchronized (NativeBitmap.class) {
                if (filteredHandle != -1) {
                    GPUImageNativeLibrary.releaseBitmapData(filteredHandle);
                }

                // The new copy is loaded in the bitmap, so currentHandle follows it.
                filteredHandle = GPUImageNativeLibrary.copyBitmapData(filteredBitmap, filteredBitmap.getByteCount());
                currentHandle = filteredHandle;
            }
        }
    }

    public final void recycle() {
        Logger.log("NativeBitmap", "recycle");
        // Releasing under the same lock the getters take keeps a getter from reading a handle
        // while it is freed.
        synchronized (NativeBitmap.class) {
            if (sourceHandle != -1) {
                GPUImageNativeLibrary.releaseBitmapData(sourceHandle);
                sourceHandle = -1;
            }
            if (filteredHandle != -1) {
                GPUImageNativeLibrary.releaseBitmapData(filteredHandle);
                filteredHandle = -1;
            }
        }
        // Recycled last; later getters return null because both handles are now -1.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
