/*
 * Maps progress t to t^5: close to zero early, then rising steeply toward 1.
 */
package com.jalralin.track.layouts;

import android.view.animation.Interpolator;

final class EaseInInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        // 方程曲线: x^5
        return t * t * t * t * t;
    }

}
