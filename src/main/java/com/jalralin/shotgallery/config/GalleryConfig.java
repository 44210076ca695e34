package com.jalralin.shotgallery.config;

/**
 * Gallery-wide settings shared by the gallery screen and its views.
 */
public final class GalleryConfig {

    /**
     * Whether the gallery lists videos (true) or photos (false); set by the gallery screen.
     */
    public static final class VideoModeFlag {
        public static boolean isVideoMode = true;

        public static boolean isEnabled() {
            return isVideoMode;
        }
    }
}
