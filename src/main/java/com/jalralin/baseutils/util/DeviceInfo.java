package com.jalralin.baseutils.util;

import android.os.Build;

import com.jalralin.stackblur.StackBlurer;

/** Device and platform facts. */
public final class DeviceInfo {
    private static final long LOW_END_HEAP = 128L * 1024 * 1024;

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A heap limit under 128 MB marks a low-end device. */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() < LOW_END_HEAP;
    }

    /** True when the native blur library is loaded. */
    public static boolean isBlurSupported() {
        return StackBlurer.isNativeSupported();
    }

    /**
     * Items are laid out on the canvas, which has the aspect ratio of the output, so exporting
     * scales them by the output width.
     */
    public static boolean isWidthBasedLayout() {
        return true;
    }
}
