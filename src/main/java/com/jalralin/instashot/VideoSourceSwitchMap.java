/*
 * Gives each FileSourceType a case number: gallery maps to 1, camera to 2, and every other
 * constant stays 0.
 */
package com.jalralin.instashot;

import com.jalralin.instashot.data.GlobalData;

// Maps video source ordinals to switch case labels
final class VideoSourceSwitchMap {
    static final int[] videoSourceCases = new int[GlobalData.FileSourceType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time skips only its
        // own entry.
        try {
            videoSourceCases[GlobalData.FileSourceType.VideoFromGallery.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            videoSourceCases[GlobalData.FileSourceType.VideoFromCamera.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
