/*
 * Stores the angle of the line from pointer 0 to pointer 1. When a gesture starts or a finger goes
 * down, it only records a baseline. Each later ACTION_MOVE stores the wrapped change in
 * scaleFactor and calls the listener.
 */
package com.jalralin.graphicproc.gestures;

import android.view.MotionEvent;

/**
 * Two-finger rotation. getScaleFactor() is the turn, in degrees counter-clockwise on screen, of the
 * line between the first two fingers since the previous event.
 */
public final class ScaleGesture {
    private final BaseScaleListener listener;
    private boolean inProgress = false;
    private float lastAngle;
    private float scaleFactor;

    public ScaleGesture(BaseScaleListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A POINTER_UP while two fingers are down means one finger is leaving, so the gesture
        // ends, just as it does on UP, on CANCEL or with fewer than two pointers.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || event.getPointerCount() < 2
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2)) {
            inProgress = false;
            return false;
        }
        float angle = angleOf(event);
        // The angle is recorded without reporting, so no step is measured across the start of a
        // gesture or a new finger.
        if (!inProgress || action == MotionEvent.ACTION_POINTER_DOWN) {
            inProgress = true;
            lastAngle = angle;
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // atan2 gives angles from -180 to 180, so a jump across the boundary is wrapped: a move
        // from 170 to -170 gives -340, corrected to +20.
        float delta = angle - lastAngle;
        if (delta > 180f) {
            delta -= 360f;
        } else if (delta < -180f) {
            delta += 360f;
        }
        scaleFactor = delta;
        lastAngle = angle;
        // With no listener, the event counts as handled.
        return listener == null || listener.onScaleGesture(this);
    }

    private static float angleOf(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        // The y difference is flipped because screen y grows downward, which makes a
        // counter-clockwise turn positive.
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /** Receives each rotation step. */
    public static class BaseScaleListener {
        /**
         * By default the listener ignores the step and reports the event as unhandled.
         */
        public boolean onScaleGesture(ScaleGesture gesture) {
            return false;
        }
    }
}
