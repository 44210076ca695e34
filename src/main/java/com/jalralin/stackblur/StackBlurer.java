/*
 * Picks the native blur when its library loaded and the Java blur otherwise. It retries once with
 * Java if the native call throws.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StackBlurer {
    /**
     * A single worker thread shared with NativeBlurProcess, so blur rounds from every StackBlurer
     * instance run one at a time.
     */
    final static ExecutorService executor = Executors.newFixedThreadPool(1);

    private static volatile boolean nativeEnabled = true;

    private final Bitmap source;
    private BlurProcessor process;
    private Bitmap result;

    public StackBlurer(Bitmap source) {
        this.source = source;
        if (NativeBlurProcess.isAvailable()) {
            process = new NativeBlurProcess();
        } else {
            process = new JavaBlurProcess();
        }
    }

    public final Bitmap blur(int radius) {
        // If the Java processor throws here, result is null so no bitmap from an earlier radius is
        // returned.
        result = null;
        try {
            result = process.blur(source, radius);
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            if (process instanceof NativeBlurProcess) {
                // The processor is replaced for good, so later calls on this instance skip the
                // native path; an exception from this retry propagates to the caller.
                process = new JavaBlurProcess();
                result = process.blur(source, radius);
            }
        }
        return result;
    }

    public static boolean isNativeSupported() {
        return NativeBlurProcess.isAvailable();
    }
}
