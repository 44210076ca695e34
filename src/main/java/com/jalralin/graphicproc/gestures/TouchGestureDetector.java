/*
 * Every event goes first to the pinch detector and, when one exists, to the rotation gesture. A
 * switch then tracks the active finger and its last position. Drags are reported only with one
 * finger down and no pinch in progress. Lifting the last finger reports onMove. The result is true
 * if any part handled the event.
 */
package com.jalralin.graphicproc.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns touches into GestureListener calls: one-finger drags, pinch scales and the final lift,
 * and, with a rotation listener, two-finger rotation steps through ScaleGesture.
 */
public final class TouchGestureDetector {
    private final GestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final ScaleGesture rotateGesture;
    /**
     * Holds INVALID_POINTER_ID between gestures; it is set on ACTION_DOWN and handed to another
     * finger when the active one lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastX;
    private float lastY;

    TouchGestureDetector(Context context, GestureListener listener, ScaleGesture.BaseScaleListener rotateListener) {
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, new PinchListener());
        this.rotateGesture = rotateListener != null ? new ScaleGesture(rotateListener) : null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event before the switch, so isInProgress is up to date
        // when a move is checked below.
        boolean handled = scaleDetector.onTouchEvent(event);
        if (rotateGesture != null) {
            handled |= rotateGesture.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // A negative index means this event lacks the active pointer, and the move is
                // skipped without updating lastX or lastY.
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    listener.onDrag(event, x - lastX, y - lastY);
                    handled = true;
                }
                // The position is updated even while a pinch is in progress, so the first drag
                // afterward measures from the latest point instead of jumping.
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // The other of the first two fingers takes over: when index 0 lifts, index 1
                    // becomes active. Resetting lastX and lastY to it keeps the next drag delta
                    // small.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // On ACTION_UP only one pointer remains, so getX and getY give the spot where the
                // last finger lifted.
                listener.onMove(event.getX(), event.getY());
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return handled;
    }

    private final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
