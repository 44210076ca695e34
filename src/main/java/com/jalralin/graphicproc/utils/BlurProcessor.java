package com.jalralin.graphicproc.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.stackblur.StackBlurer;

/** Blurred background bitmaps for collage and image backgrounds. */
public final class BlurProcessor {
    private static final int BLUR_SIZE = 256;

    /**
     * Transforms src by matrix (or, without one, rotates it by rotateDegree), crops the centre to
     * the layout ratio (width / height), shrinks it to at most 256 px on the long side and blurs it
     * with a radius that grows with blurLevel. Returns null for an unusable source.
     */
    public static Bitmap applyBlur(Bitmap src, int blurLevel, int rotateDegree, Matrix matrix, float layoutRatio) {
        if (!ImageUtils.isBitmapValid(src)) {
            return null;
        }
        Matrix transform = matrix;
        if (transform == null) {
            transform = new Matrix();
            transform.postRotate(rotateDegree);
        }
        Bitmap transformed = ImageUtils.rotateBitmap(src, transform);
        if (!ImageUtils.isBitmapValid(transformed)) {
            return null;
        }

        int width = transformed.getWidth();
        int height = transformed.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (layoutRatio > 0 && !Float.isInfinite(layoutRatio) && !Float.isNaN(layoutRatio)) {
            if ((float) width / height > layoutRatio) {
                cropWidth = Math.max(1, Math.round(height * layoutRatio));
            } else {
                cropHeight = Math.max(1, Math.round(width / layoutRatio));
            }
        }
        float scale = Math.min(1f, (float) BLUR_SIZE / Math.max(cropWidth, cropHeight));
        Matrix shrink = new Matrix();
        shrink.setScale(scale, scale);
        Bitmap small = Bitmap.createBitmap(transformed, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, shrink, true);
        if (transformed != src && transformed != small) {
            transformed.recycle();
        }
        Bitmap blurred = new StackBlurer(small).blur(4 * Math.max(1, blurLevel + 1));
        if (blurred != null && blurred != small && small != src) {
            small.recycle();
        }
        return blurred;
    }
}
