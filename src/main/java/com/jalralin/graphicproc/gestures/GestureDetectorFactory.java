/*
 * The two-argument create passes a null rotation listener, so that detector tracks no rotation;
 * the three-argument create adds rotation steps.
 */
package com.jalralin.graphicproc.gestures;

import android.content.Context;

/** Creates the touch gesture detectors of the item and video views. */
public final class GestureDetectorFactory {

    public static TouchGestureDetector create(Context context, GestureListener listener) {
        return new TouchGestureDetector(context, listener, null);
    }

    public static TouchGestureDetector create(Context context, GestureListener listener,
                                              ScaleGesture.BaseScaleListener rotateListener) {
        return new TouchGestureDetector(context, listener, rotateListener);
    }
}
