/*
 * Decodes bitmaps from the app's assets. decodeAsset opens and decodes one asset with the caller's
 * options and turns each I/O, null or security failure into a logged trace, a code in
 * ErrorCodeHolder.errorCode and a null result. decodeAssetWithRetry calls it in a loop and lets an
 * OutOfMemoryError trigger another try at a smaller scale.
 */
package com.jalralin.baseutils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalralin.baseutils.error.ErrorCodeHolder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetBitmapUtils {

    public static Bitmap decodeAsset(Context context, String fileName, BitmapFactory.Options options) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // decodeStream can also return null for data it cannot decode, and then no error code
            // is set. An OutOfMemoryError is not caught here, which is what lets the retry method
            // see it.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            Logger.e("AssetUtils", StackTraceUtils.stackTraceToString(e));
            // Both a missing asset and any other IOException record 768. A NullPointerException
            // records 770 and a SecurityException records 771.
            ErrorCodeHolder.errorCode.set(768);
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ErrorCodeHolder.errorCode.set(768);
            Logger.e("AssetUtils", StackTraceUtils.stackTraceToString(e));
            ThrowableExtension.printStackTrace(e);
        } catch (NullPointerException e) {
            ErrorCodeHolder.errorCode.set(770);
            Logger.e("AssetUtils", StackTraceUtils.stackTraceToString(e));
            ThrowableExtension.printStackTrace(e);
        }catch (SecurityException e2) {
            ErrorCodeHolder.errorCode.set(771);
            Logger.e("AssetUtils", StackTraceUtils.stackTraceToString(e2));
            ThrowableExtension.printStackTrace(e2);
        } finally {
            // The stream is closed again here so that it is also released on the paths where an
            // exception skipped the close above.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.e("AssetUtils", StackTraceUtils.stackTraceToString(e));
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Only an OutOfMemoryError leads to another attempt, and the options object is changed in
     * place. With retryTimes 2 and inSampleSize 1, three failed attempts leave inSampleSize at 8
     * and retryTimes at -1, and then the error is thrown.
     */
    public static Bitmap decodeAssetWithRetry(Context context, final String fileName,
        BitmapFactory.Options options, int retryTimes) throws OutOfMemoryError {
        Bitmap bitmap = null;
        do {
            try {
                bitmap = decodeAsset(context, fileName, options);
                // A null result means decodeAsset hit a non-memory failure, so it is returned at
                // once without retrying.
                if (bitmap == null) {
                    return bitmap;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                retryTimes--;
                options.inSampleSize *= 2;
                ThrowableExtension.printStackTrace(e);
            } catch (NullPointerException e1) {
                ThrowableExtension.printStackTrace(e1);
                return bitmap;
            } catch (SecurityException e2) {
                ThrowableExtension.printStackTrace(e2);
                return bitmap;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return bitmap;
            }
        } while (bitmap == null && retryTimes >= 0);
        if (bitmap == null) {
            // This is reached only when every attempt ran out of memory, because any other outcome
            // has already returned.
            throw new OutOfMemoryError();
        }
        return bitmap;
    }
}
