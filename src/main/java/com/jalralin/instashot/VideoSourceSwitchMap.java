package com.jalralin.instashot;

import com.jalralin.instashot.data.VideoImport;

// Maps video source ordinals to switch case labels
final class VideoSourceSwitchMap {
    /**
     * Indexed by ordinal; sources not mapped below stay 0. Each entry is guarded separately, so a
     * missing constant leaves the other one set.
     */
    static final int[] videoSourceCases = new int[VideoImport.Source.values().length];

    static {
        try {
            videoSourceCases[VideoImport.Source.VideoFromGallery.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            videoSourceCases[VideoImport.Source.VideoFromCamera.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
