package com.jalralin.graphicproc.utils;

/**
 * Collage template helpers. The app ships no collage template drawables, so no photo count has a
 * default template (id 0), and cells without a template are cropped to fill them.
 */
public final class ImageUtils {

    public static int getDefaultTemplateDrawableId(int photoCount) {
        return 0;
    }

    public static boolean isCropEnabled(int drawableId) {
        return drawableId == 0;
    }
}
