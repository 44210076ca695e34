package com.jalralin.instashot.render;

import android.opengl.Matrix;

import com.jalralin.instashot.data.ItemAdapter;

/**
 * Crops the frame to the clip's crop rectangle (normalized, top-left origin).
 */
final class CropFilter extends FrameFilter {
    private final ItemAdapter crop;

    CropFilter(ItemAdapter crop) {
        this.crop = crop;
        Matrix.translateM(textureMatrix, 0, crop.left, 1.0f - crop.bottom, 0.0f);
        Matrix.scaleM(textureMatrix, 0, crop.right - crop.left, crop.bottom - crop.top, 1.0f);
    }

    final ItemAdapter getCrop() {
        return crop;
    }
}
