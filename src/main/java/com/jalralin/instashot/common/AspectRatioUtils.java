package com.jalralin.instashot.common;

/**
 * Aspect ratio of a width x height frame.
 */
final class AspectRatioUtils {
    /**
     * Width over height, e.g. 1920 x 1080 gives 1.778.
     */
    static float getRatio(int width, int height) {
        return (float) width / (float) height;
    }
}
