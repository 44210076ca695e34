/*
 * Holds a range as start and end fractions from 0 to 1, mapped by fractionToX onto the width left
 * inside 16dp of padding on each side. On a down event, onTouchEvent picks what to drag. Each move
 * shifts the fractions by the finger's travel divided by the track width and reports start and end
 * as fraction × offset. Up or cancel ends the drag. Subclasses draw from the protected fields.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.utils.AppUtils;

/**
 * Range over a length of time (offset, in microseconds) given by start and end fractions. Dragging
 * near a handle moves that end (type 0 start, 2 end); dragging inside the range moves both
 * (type 1). Changes are reported in microseconds.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarStartTouch();

        void onRangeSeekBarStopTouch();

        void onRangeSeekBarChanged(int type, long leftProgress, long rightProgress);
    }

    protected final int padding;
    /**
     * How close, in pixels (20dp), a touch must be to a handle to grab it.
     */
    private final int touchSlop;
    protected double startFraction = 0.0;
    protected double endFraction = 1.0;
    /**
     * Length the fractions scale to when reported; left at 0, every report is 0.
     */
    protected long offset;
    private OnRangeSeekBarChangeListener rangeListener;
    /**
     * -1 while no drag is in progress.
     */
    private int dragType = -1;
    private float lastX;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = AppUtils.dpToPx(context, 16.0f);
        touchSlop = AppUtils.dpToPx(context, 20.0f);
    }

    public void setRangeListener(OnRangeSeekBarChangeListener listener) {
        this.rangeListener = listener;
    }

    /**
     * The setters only clamp to 0..1; they do not keep start below end and do not notify the
     * listener.
     */
    public void setStartFraction(double fraction) {
        startFraction = clamp(fraction);
        invalidate();
    }

    public void setEndFraction(double fraction) {
        endFraction = clamp(fraction);
        invalidate();
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Back to the whole range and no drag.
     */
    public void reset() {
        startFraction = 0.0;
        endFraction = 1.0;
        dragType = -1;
        invalidate();
    }

    protected final float fractionToX(double fraction) {
        return (float) (padding + (getWidth() - 2 * padding) * fraction);
    }

    private static double clamp(double fraction) {
        return Math.max(0.0, Math.min(1.0, fraction));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int trackWidth = getWidth() - 2 * padding;
        // Before layout, or when padding uses up the width, touches are ignored, which also keeps
        // the delta below from dividing by zero.
        if (trackWidth <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float startX = fractionToX(startFraction);
                float endX = fractionToX(endFraction);
                // When both handles are within reach, the nearer one wins and ties go to start.
                // Handles at 100 and 120 with a touch at 112 give distances 12 and 8, so the end
                // handle is dragged.
                if (Math.abs(x - startX) <= touchSlop && Math.abs(x - startX) <= Math.abs(x - endX)) {
                    dragType = 0;
                } else if (Math.abs(x - endX) <= touchSlop) {
                    dragType = 2;
                } else if (x > startX && x < endX) {
                    dragType = 1;
                } else {
                    // A down event outside both handles and the range is not consumed, so the rest
                    // of that gesture is not delivered here.
                    return false;
                }
                lastX = x;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (rangeListener != null) {
                    rangeListener.onRangeSeekBarStartTouch();
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragType < 0) {
                    return false;
                }
                // Finger travel as a fraction of the track: 50px on a 1000px track is 0.05.
                double delta = (x - lastX) / trackWidth;
                lastX = x;
                // When the handles meet, the direction of travel picks which end moves, so they
                // can be pulled apart either way.
                if (dragType != 1 && startFraction == endFraction) {
                    dragType = delta > 0 ? 2 : 0;
                }
                if (dragType == 0) {
                    startFraction = Math.max(0.0, Math.min(endFraction, startFraction + delta));
                } else if (dragType == 2) {
                    endFraction = Math.max(startFraction, Math.min(1.0, endFraction + delta));
                } else {
                    double length = endFraction - startFraction;
                    // The whole range moves with its length kept, clamped so the end stays at most
                    // 1. Start 0.7 and end 0.9 with a delta of 0.2 give start min(0.9, 0.8) = 0.8
                    // and end 1.0.
                    startFraction = Math.max(0.0, Math.min(1.0 - length, startFraction + delta));
                    endFraction = startFraction + length;
                }
                invalidate();
                if (rangeListener != null) {
                    // With offset 10,000,000 and start 0.25, the start is reported as 2,500,000.
                    rangeListener.onRangeSeekBarChanged(dragType, (long) (startFraction * offset), (long) (endFraction * offset));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragType >= 0) {
                    dragType = -1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (rangeListener != null) {
                        rangeListener.onRangeSeekBarStopTouch();
                    }
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
