/*
 * Static Android bitmap helpers: resolving image Uris to file paths, decoding Uris and resources
 * at reduced sample sizes, reading orientation from EXIF or MediaStore, allocating bitmaps with
 * garbage-collection retries, drawing through a Matrix, checking and recycling bitmaps, blurring
 * with StackBlurer, and saving to disk. Sampled Uri decoding runs in two passes.
 * decodeSampledBitmap first reads only the bounds through decodeBitmapFromUri, then picks a
 * power-of-two size with computeSampleSize, then decodes through decodeBitmapWithRetry, which
 * doubles that size after each OutOfMemoryError. decodeBitmapFromUri records failures in the
 * shared ErrorCodeHolder.errorCode. rotateBitmap allocates its target through createBitmapSafely.
 */
package com.jalralin.baseutils.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.jalralin.baseutils.error.ErrorCodeHolder;
import com.jalralin.stackblur.StackBlurer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "ImageUtils";

    /**
     * get the real absolute path from image Uri
     */
    public static String getRealPathFromUri(final Context context, final Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        // Plain file Uris skip the content resolver and are resolved by FileUriUtils instead.
        if (imageUri.toString().startsWith("file:///")) {
            return FileUriUtils.getPath(imageUri);
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME};
            // Only the DATA column is read below. A null cursor, a missing column or an empty
            // result all throw inside this try, are caught, and end in the final null return.
            cursor = context.getContentResolver().query(imageUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after the return inside the try, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight. A negative
            // size, which BitmapFactory reports when it can't read the header, makes the method
            // return null.
            decodeBitmapFromUri(context, uri, options);
            int photoWidth = options.outWidth;
            int photoHeight = options.outHeight;
            if (photoWidth < 0 || photoHeight < 0) {
                return null;
            }
            // Both requested sides collapse to one square bound, the larger of the two. For
            // example, 800x600 gives 800, so an image is only sampled until each of its halves
            // fits within 800.
            int maxSize = (int) Math.round(Math.max(reqWidth, reqHeight));
            // Example: a 4000x3000 photo with bound 800 gives inSampleSize 4, so it decodes to
            // about 1000x750.
            options.inSampleSize = computeSampleSize(maxSize, maxSize, photoWidth, photoHeight);

            options.inJustDecodeBounds = false;
            // A retry count of 2 allows up to three decode attempts, each at a doubled sample
            // size.
            Bitmap bitmap2 = decodeBitmapWithRetry(context, uri, options, 2);
            if (bitmap2 != null) {
                bitmap = bitmap2;
            }
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Decodes with whatever options the caller passes, so in bounds-only mode the result is null
     * even on success. OutOfMemoryError is not caught here and reaches the caller.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap result = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            result = bitmap;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, StackTraceUtils.stackTraceToString(e));
            // Each failure kind stores its own numeric code in the shared ErrorCodeHolder, then
            // returns null.
            ErrorCodeHolder.errorCode.set(768);
            e.printStackTrace();
        } catch (IOException e) {
            ErrorCodeHolder.errorCode.set(768);
            Logger.e(TAG, StackTraceUtils.stackTraceToString(e));
            e.printStackTrace();
        } catch (NullPointerException e) {
            ErrorCodeHolder.errorCode.set(770);
            Logger.e(TAG, StackTraceUtils.stackTraceToString(e));
            e.printStackTrace();
        } catch (SecurityException e) {
            ErrorCodeHolder.errorCode.set(771);
            Logger.e(TAG, StackTraceUtils.stackTraceToString(e));
            e.printStackTrace();
        } finally {
            // The stream is closed again here for the paths where decoding threw before the close
            // above. Any error from this second close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    Logger.e(TAG, StackTraceUtils.stackTraceToString(e2));
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap decodeBitmapWithRetry(Context context, Uri uri, BitmapFactory.Options options, int retry) throws OutOfMemoryError {
        Bitmap bitmap = null;
        // A null result is not retried and returns null at once. Only OutOfMemoryError leads to
        // another attempt.
        do {
            try {
                bitmap = decodeBitmapFromUri(context, uri, options);
                if (bitmap == null) {
                    return null;
                }
                break;
            } catch (OutOfMemoryError oe) {
                System.gc();
                oe.printStackTrace();
                // Mutates the caller's options, so they keep the enlarged sample size afterwards.
                // Doubling only shrinks the decode once the value is at least 1, because 0 shifted
                // stays 0.
                options.inSampleSize = options.inSampleSize << 1;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            retry--;
        } while (bitmap == null && retry >= 0);
        if (bitmap == null) {
            // Signals exhausted retries to the caller as an OutOfMemoryError rather than as null.
            throw new OutOfMemoryError();
        }
        return bitmap;
    }

    /**
     * 需要加载较大图片的时候可以使用这种方式
     */
    public static Bitmap decodeSampledResource(final Resources res, final int resId, final int reqWidth, final int reqHeight) {
        Bitmap bitmap;
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        bitmapFactoryOptions.inPurgeable = true;
        bitmapFactoryOptions.inInputShareable = true;
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // First decode with inJustDecodeBounds=true to check dimensions
        InputStream is = res.openRawResource(resId);
        BitmapFactory.decodeStream(is, null, bitmapFactoryOptions);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Calculate inSampleSize
        is = res.openRawResource(resId);
        bitmapFactoryOptions.inJustDecodeBounds = false;
        // Uses reqWidth as the minimum side and reqWidth*reqHeight as the pixel cap. Example:
        // 2000x1500 with a 200x100 request gives a lower bound of 13 and an upper bound of 7. The
        // pixel cap wins with 13, which rounds up to 16.
        bitmapFactoryOptions.inSampleSize = computeInSampleSize(bitmapFactoryOptions, reqWidth, reqWidth * reqHeight);

        // Decode bitmap with inSampleSize set
        bitmap = BitmapFactory.decodeStream(is, null, bitmapFactoryOptions);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap decodeResource(final Resources res, final int resId) {
        Bitmap bitmap = null;
        try {
            // Catches every Throwable, including OutOfMemoryError, so a failed decode yields null.
            bitmap = BitmapFactory.decodeResource(res, resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static int computeInSampleSize(final BitmapFactory.Options options, final int minSideLength, final int maxNumOfPixels) {
        final double height = options.outHeight;
        final double width = options.outWidth;
        // A value of -1 for either limit disables it. The pixel cap gives the smallest sample that
        // keeps the pixel count at or under maxNumOfPixels.
        final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height
                / maxNumOfPixels));
        // The side limit gives the largest sample that keeps both sides at or above minSideLength.
        // Without that limit the ceiling defaults to 128.
        final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(width / minSideLength),
                Math.floor(height / minSideLength));

        int initialSize;
        // When the two limits conflict, the pixel cap takes priority.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        int roundedSize;
        // Small sizes round up to a power of two, for example 3 to 4 and 5 to 8. Larger ones round
        // up to a multiple of 8, for example 13 to 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * compute the sample size according to width/height in case of out of memory
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @param width 当前宽度
     * @param height 当前高度
     */
    public static int computeSampleSize(int maxWidth, int maxHeight,
                                        int width, int height) {
        // Returns 1 when either bound is non-positive or the image already fits. Otherwise it
        // doubles until both halved sides fit, so 3000x2000 within 500x500 yields 4.
        int inSampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0
                && (height > maxHeight || width > maxWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > maxHeight || halfWidth / inSampleSize > maxWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 获取图片的exif图的角度
     */
    public static int getExifDegree(String filepath) {
        // Only the 90, 180 and 270 orientation tags produce a rotation. Any other tag, a missing
        // tag, or any error returns 0.
        int rotateDegree = 0;
        if (Build.VERSION.SDK_INT > 5) {
            try {
                ExifInterface exif = new ExifInterface(filepath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateDegree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateDegree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateDegree = 270;
                        break;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.logThrowable(TAG, "get image exit degree occur exception", throwable);
            }
        }
        return rotateDegree;
    }

    /**
     * File Uris read EXIF from the decoded path. Other Uris read the MediaStore ORIENTATION
     * column, returning -1 unless exactly one row matches, and 0 when anything throws, including a
     * null cursor.
     */
    public static int getImageDegree(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT > 5) {
            try {
                if (uri.toString().startsWith("file:///")) {
                    return getExifDegree(Uri.decode(uri.getEncodedPath()));
                }
                String[] columns = new String[]{
                        MediaStore.Images.ImageColumns.ORIENTATION
                };
                Cursor cur = context.getContentResolver().query(
                        uri, columns, null,
                        null, null);
                try {
                    if (cur.getCount() != 1) {
                        return -1;
                    }
                    cur.moveToFirst();
                    return cur.getInt(0);
                } finally {
                    cur.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {

        Bitmap target = null;
        // Set when the second attempt throws, forcing the third attempt.
        boolean retryFailed = false;
        try {
            target = Bitmap.createBitmap(width, height, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Before each retry, two System.gc calls try to free memory. The method returns null if
        // all three attempts fail.
        if (target == null) {
            System.gc();
            System.gc();
            try {
                target = Bitmap.createBitmap(width, height, config);
            } catch (Throwable e) {
                e.printStackTrace();
                retryFailed = true;
            }
        }
        if (target == null || retryFailed) {
            System.gc();
            System.gc();
            try {
                target = Bitmap.createBitmap(width, height, config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * 重构bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, Matrix matrix) {
        // The result is a new bitmap, except when allocation fails on the non-identity path, where
        // the input itself is returned.
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        final int offset1 = 0;
        final int offset2 = 0;

        Rect srcR = new Rect(0, 0, offset1 + srcW, offset2 + srcH);
        RectF dstR = new RectF(0, 0, srcW, srcH);

        Bitmap.Config config = bitmap.getConfig();
        // A bitmap without a known config falls back to RGB_565.
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }

        Bitmap target;
        // An identity matrix just copies the bitmap at the same size, allocating directly without
        // the retry helper.
        if (matrix.isIdentity()) {
            target = Bitmap.createBitmap(srcW, srcH, config);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(bitmap, srcR, dstR, null);
        } else {
            RectF deviceR = new RectF();
            // The target size is the bounding box of the transformed source. Example: a 400x300
            // bitmap rotated 90° maps to left -300, top 0, size 300x400.
            matrix.mapRect(deviceR, dstR);
            int w = Math.round(deviceR.width());
            int h = Math.round(deviceR.height());

            target = ImageUtils.createBitmapSafely(w, h, config);
            if (target == null) {
                Logger.e(TAG, "Create new bitmap failed when matrix is not identity");
                return bitmap;
            }
            Canvas canvas = new Canvas(target);
            float transX = offset2 - deviceR.left;
            float transY = offset2 - deviceR.top;

            // Translating before concat shifts the transformed content by -left and -top, so in
            // the example it moves 300 pixels right into the target's visible area.
            canvas.translate(transX, transY);
            canvas.concat(matrix);
            // Bitmap filtering and anti-aliasing smooth the rotated or scaled pixels.
            canvas.drawBitmap(bitmap, srcR, dstR, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        return target;
    }

    /**
     * 回收bitmap
     */
    public static boolean recycleBitmap(Bitmap bitmap) {
        // Returns true only when this call performed the recycle. A null or already recycled
        // bitmap gives false.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();

            return bitmap.isRecycled();
        }

        return false;
    }

    /** 判断bitmap是否有效 */
    public static boolean isBitmapValid(Bitmap bitmap){
        // Valid means non-null, not recycled, and with both dimensions positive.
        if(bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
            return true;
        }
        return false;
    }

    /** 判断Drawable是否有效 */
    public static boolean isDrawableValid(Drawable drawable){
        // Only a BitmapDrawable can pass. Every other Drawable type is reported invalid.
        if(drawable != null && drawable instanceof BitmapDrawable){
            return isBitmapValid(((BitmapDrawable)drawable).getBitmap());
        }
        return false;
    }

    /**
     * blur the bitmap
     * @param bitmap 需要被blur的bitmap
     * @param blurStrength blur的程度
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int blurStrength) {
        Bitmap blurredBitmap = null;
        // The blurer is built outside the try, so errors from its constructor reach the caller.
        // Errors from blur itself give null.
        StackBlurer sb = new StackBlurer(bitmap);
        try {
            blurredBitmap = sb.blur(blurStrength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blurredBitmap;
    }

    /**
     * 保存bitmap到指定路径
     * @param bitmap bitmap信息
     * @param format 图片要保存的格式
     * @param path 要保存的路径信息
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (null == path || null == bitmap){
            return false;
        }
        FileOutputStream fos = null;
        File file = new File(path);
        // Any existing file at the path is deleted first, and the result is then written fresh.
        if (file.exists()){
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            // Quality 100 applies to lossy formats. PNG ignores it. The boolean result from
            // compress becomes the method's return value.
            Boolean isSuccess = bitmap.compress(format, 100, fos);
            fos.close();
            return isSuccess;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
