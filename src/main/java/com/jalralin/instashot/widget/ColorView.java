/*
 * Colour swatch view that keeps a colour string, parses it into the fill paint on each set and
 * redraws. setSelectedState redraws only when the state changes. onDraw fits the circle one stroke
 * width inside the view and, when selected, shrinks the fill and draws the ring around it.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Colour swatch: a filled circle of a "#RRGGBB" colour, ringed when selected.
 */
public class ColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White by default. setColor stores the string before parsing it, so a malformed value throws
     * IllegalArgumentException with this field already changed and the paint left as it was.
     */
    private String color = "#FFFFFF";
    private boolean selectedState;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0f));
        ringPaint.setColor(context.getResources().getColor(R.color.tint_selected_color));
        fillPaint.setColor(Color.parseColor(color));
    }

    public final void setColor(String color) {
        this.color = color;
        fillPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public final String getColor() {
        return color;
    }

    public final void setSelectedState(boolean selected) {
        if (selectedState != selected) {
            selectedState = selected;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        // The radius leaves one stroke width of margin so the outer half of the ring stays inside
        // the view.
        float radius = Math.min(getWidth(), getHeight()) / 2.0f - ringPaint.getStrokeWidth();
        // Example: a 40 px view with a 4 px stroke gives radius 16; when selected, the fill
        // shrinks to 10 and the ring covers 14 to 18, leaving a 4 px gap.
        float inner = selectedState ? radius - ringPaint.getStrokeWidth() * 1.5f : radius;
        canvas.drawCircle(cx, cy, inner, fillPaint);
        if (selectedState) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
    }
}
