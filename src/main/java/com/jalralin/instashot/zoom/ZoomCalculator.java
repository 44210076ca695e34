/*
 * Maps a seek progress of 0 to 100 onto a scale factor. setTargetScale must run before
 * computeScale, since startScale and maxScale start at 0. Below 45 the scale rises linearly from
 * startScale (2/3) to 1. From 45 to 55 it holds at 1. Above 55 it rises to maxScale at 100. Each
 * result is stored in currentScale.
 */
package com.jalralin.instashot.zoom;

public final class ZoomCalculator {
    protected float currentScale = 1;
    protected float startScale;
    protected float maxScale;
    protected float targetScale;

    public final void setTargetScale(float scale) {
        targetScale = scale;
        // A target of exactly 1 still lets the upper range climb to 1.5.
        if (targetScale == 1)
            maxScale = 1.5f;
        else
            maxScale = targetScale;
        startScale = 0.6666667f;
        currentScale = 1;
    }

    public final float computeScale(int seekPro) {
        float scale = 1;

        if (seekPro < 45) {
            // Example: seekPro 0 gives 0.667, 30 gives 0.667 + 0.333 * 30 / 45 ≈ 0.889, and 45
            // would reach 1.
            scale = startScale + (1 - startScale) * seekPro / 45;
        } else if (Math.abs(seekPro - 50) > 5) {
            scale = 1 + (maxScale - 1) * (seekPro - 50 - 5) / 45;

            // Snaps results within 0.02 of the target onto it. Example: with target 1, seekPro 56
            // gives 1 + 0.5 / 45 ≈ 1.011, which snaps to 1.
            if (Math.abs(scale - targetScale) < 0.02f) {
                scale = targetScale;
            }
        }
        currentScale = scale;
        return scale;
    }

}
