/*
 * Adds drawing to RangeSeekBar: onDraw maps the parent's startFraction and endFraction to x with
 * fractionToX and paints the kept range, two handles, an optional play line and two labels.
 * Labels, bar colour and play position are set from outside, and each setter invalidates so the
 * next draw shows them. A band of 1.5 text sizes at the bottom is left for the labels.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jalralin.utils.AppUtils;

/**
 * Music trim bar: the kept range in the bar colour with a handle at each end, the play position
 * in progressColor, and the start and end times written under the handles.
 */
public class MusicRangeSeekBar extends RangeSeekBar {
    public int progressColor = 0xFF3D8BFF;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String startLabel = "";
    private String endLabel = "";
    /**
     * -1 means no play line; onDraw draws it only for values of 0 or more.
     */
    private float positionFraction = -1.0f;

    public MusicRangeSeekBar(Context context) {
        this(context, null);
    }

    public MusicRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0x803D8BFF);
        progressPaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0f));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(AppUtils.dpToPx(context, 10.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setStartLabel(String label) {
        startLabel = label;
        invalidate();
    }

    public void setEndLabel(String label) {
        endLabel = label;
        invalidate();
    }

    /**
     * Play position as a fraction of the whole length; negative hides it.
     */
    public void setPositionFraction(float fraction) {
        positionFraction = fraction;
        invalidate();
    }

    @Override
    public void reset() {
        startLabel = "";
        endLabel = "";
        positionFraction = -1.0f;
        // Clears the labels and hides the play line, then lets the parent restore the full range
        // and redraw.
        super.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 30px text size the labels get a 45px band and the bar fills the height above it.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float bottom = getHeight() - textHeight;
        float startX = fractionToX(startFraction);
        float endX = fractionToX(endFraction);
        canvas.drawRect(startX, 0, endX, bottom, barPaint);
        // Handles are twice the stroke width wide (4dp with the 2dp stroke) and sit just outside
        // the range on each side.
        float handle = progressPaint.getStrokeWidth() * 2;
        // Handles take the bar colour made fully opaque, e.g. 0x803D8BFF becomes 0xFF3D8BFF.
        // progressPaint is shared with the play line, so its colour is set again before each use.
        progressPaint.setColor(barPaint.getColor() | 0xFF000000);
        canvas.drawRect(startX - handle, 0, startX, bottom, progressPaint);
        canvas.drawRect(endX, 0, endX + handle, bottom, progressPaint);
        if (positionFraction >= 0) {
            float x = fractionToX(positionFraction);
            progressPaint.setColor(progressColor);
            canvas.drawLine(x, 0, x, bottom, progressPaint);
        }
        // The baseline sits a quarter text size above the bottom, and the centre alignment puts
        // each label under its handle.
        canvas.drawText(startLabel, startX, getHeight() - textPaint.getTextSize() * 0.25f, textPaint);
        canvas.drawText(endLabel, endX, getHeight() - textPaint.getTextSize() * 0.25f, textPaint);
    }
}
