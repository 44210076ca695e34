package com.jalralin.graphicproc.gestures;

import android.view.MotionEvent;

/** Callbacks of TouchGestureDetector. */
public interface GestureListener {
    /** One finger moved by (dx, dy) since the last event. */
    void onDrag(MotionEvent event, float dx, float dy);

    /** The gesture ended with the finger lifted at (x, y). */
    void onMove(float x, float y);

    /** Two fingers pinched by scale around (focusX, focusY). */
    void onScale(float scale, float focusX, float focusY);
}
