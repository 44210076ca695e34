/*
 * Blurs a bitmap through a native library, used only when that library loaded. Work runs on the
 * single-thread executor that StackBlurer shares. blur copies the source into a mutable ARGB_8888
 * bitmap and runs round 1 on that copy, waiting for it to finish. It then runs round 2 on the same
 * copy, so the native code works in place and the caller's source bitmap is never written.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class NativeBlurProcess implements BlurProcessor {
    private static boolean libraryLoaded = false;

    static {
        // Catching Throwable also covers UnsatisfiedLinkError, so a missing library only leaves
        // the flag false, and StackBlurer then picks the Java processor.
        try {
            System.loadLibrary("isblur");
            libraryLoaded = true;
        } catch (Throwable throwable) {
            libraryLoaded = false;
        }
    }

    private static native void functionToBlur(Bitmap bitmapFiltered, int radius, int threadNum, int threadIndex, int round);

    public static boolean isAvailable() {
        return libraryLoaded;
    }

    @Override
    public final Bitmap blur(Bitmap source, float radius) {
        Bitmap newImage = source.copy(Bitmap.Config.ARGB_8888, true);
        int cores = 1;
        List<Callable<Void>> tasks = new ArrayList<>(cores);
        List<Callable<Void>> tasks2 = new ArrayList<>(cores);
        for (int i = 0; i <= 0; ++i) {
            // The float radius is truncated toward zero, so 2.9 becomes 2.
            tasks.add(new BlurTask(newImage, (int) radius, 1));
            tasks2.add(new BlurTask(newImage, (int) radius, 2));
        }
        try {
            for (Future<Void> future : StackBlurer.executor.invokeAll(tasks)) {
                // get() rethrows a task failure as ExecutionException, and round 2 is submitted
                // only after every round 1 future has completed.
                future.get();
            }
            for (Future<Void> future : StackBlurer.executor.invokeAll(tasks2)) {
                future.get();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so code further up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            // Unwraps the cause so that StackBlurer's catch sees the native error itself and can
            // retry with the Java processor.
            throw new RuntimeException(e.getCause());
        }
        return newImage;
    }

    private static final class BlurTask implements Callable<Void> {
        private final Bitmap bitmap;
        private final int radius;
        private final int xDirection, yDirection;
        private final int pass;

        public BlurTask(Bitmap srcBitmap, int zblurRadius, int round) {

            bitmap = srcBitmap;
            radius = zblurRadius;
            xDirection = 1;
            yDirection = 0;
            pass = round;
        }

        @Override
        public final Void call() throws Exception {
            // The fixed fields 1 and 0 arrive as the native threadNum and threadIndex arguments,
            // and pass arrives as round.
            functionToBlur(bitmap, radius, xDirection, yDirection, pass);
            return null;
        }
    }
}
