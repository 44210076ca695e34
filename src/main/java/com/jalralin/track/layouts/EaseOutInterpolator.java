/*
 * Maps t to (t-1)^5 + 1, so it rises fast early and flattens near 1; for example t=0.5 gives
 * 0.96875.
 */
package com.jalralin.track.layouts;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        // 方程曲线：(x-1)^5 + 1
        return (t -= 1.0f) * t * t * t * t + 1f;
    }

}
