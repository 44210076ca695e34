/*
 * Draws a filled color circle centred in the view into an offscreen bitmap, then copies that
 * bitmap to the canvas. When selected, it adds an outer ring and an inner border ring. One
 * specific color instead gets a red diagonal slash and no rings. The paints are static and created
 * by the first instance, so all instances share them, and fillPaint's color is set again on each
 * draw.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ColorCircleView extends View {

    private static Paint fillPaint;
    private static Paint strokePaint;
    private static Paint borderPaint;
    private static Paint slashPaint;

    private int color = 0xff888888;
    /**
     * Circle diameter; starts at 24dp converted to pixels.
     */
    private int size = AppUtils.dpToPx(getContext(), 24.0F);
    private boolean selected;
    private boolean attached;

    private Bitmap buffer;
    private Canvas bufferCanvas;

    public ColorCircleView(Context context) {
        super(context);
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 4.0F));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(getContext().getResources().getColor(R.color.tint_selected_color));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2.0F));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(getContext().getResources().getColor(R.color.edit_layout_bg));

            slashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            slashPaint.setColor(0xffff0000);
            slashPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2.0F));
            slashPaint.setStyle(Paint.Style.STROKE);
        }
        try {
            // Any failure here is swallowed and leaves buffer null, and onDraw then tries to
            // create it again.
            buffer = Bitmap.createBitmap(AppUtils.dpToPx(getContext(), size), AppUtils.dpToPx(getContext(), size), Bitmap.Config.ARGB_4444);

            bufferCanvas = new Canvas(buffer);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Takes effect at the next draw; unlike setColor2 it does not call invalidate.
     * setCircleSelected behaves the same way.
     */
    public final void setSize(int s) {
        if (size != s) {
            size = s;
        }
    }

    public final void setColor2(int c) {
        color = c;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public final void setCircleSelected(boolean value) {
        if (value != selected) {
            selected = value;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The buffer is rebuilt at the measured size whenever its width differs, so the
        // constructor's buffer is replaced once the view is measured. A failed allocation leaves
        // nothing drawn.
        if (buffer == null || buffer.getWidth() != getMeasuredWidth()) {
            if (buffer != null) {
                buffer.recycle();
            }
            try {
                buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            } catch (Throwable ignore) {
            }
        }
        fillPaint.setColor(color);
        if (buffer != null) {
            buffer.eraseColor(0);

            bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
            if (color == 0xffe3e3e3) {
                // The slash's half-length along each axis is the radius less 5 px, times sin 45°.
                // For size 72 that is (36 − 5) × 0.7071 ≈ 21.9, so the line runs from −21.9 to
                // +21.9 around the centre.
                float offset = (float) ((size / 2 - 5) * Math.sin(Math.toRadians(45)));
                bufferCanvas.drawLine(getMeasuredWidth() / 2 - offset, getMeasuredHeight() / 2 - offset, getMeasuredWidth() / 2 + offset, getMeasuredHeight() / 2 + offset, slashPaint);
            } else if (selected) {
                // Subtracting the stroke width keeps the ring's outer edge on the circle's edge.
                // For size 72 and a 12 px stroke the radius is 30, so the ring covers 24 to 36.
                bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        (size - strokePaint.getStrokeWidth()) / 2.0f, strokePaint);
                // Being smaller by half its own width, the border ring's outer edge lies on the
                // outer ring's centre line.
                bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        (size - strokePaint.getStrokeWidth() - borderPaint.getStrokeWidth()) / 2.0f, borderPaint);
            }

            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }
}
