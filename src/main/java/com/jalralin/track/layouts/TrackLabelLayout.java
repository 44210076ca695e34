/*
 * Draws a track label: a rounded rectangle with an optional icon at its lower left and text
 * clipped to the rectangle. The owner places the label with setRect and moves it with offsetX or
 * setTop. getRect hands out copies, so these setters are the only way to change where the label
 * draws.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.TypefaceCache;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class TrackLabelLayout {

    private Context context;

    private RectF rect;

    private AnchorInfo owner;

    private Paint backgroundPaint;

    private final Paint textPaint;

    private float cornerRadius;

    private final float leftPadding;
    private final float bottomPadding;

    private final float iconSize;
    private int trackType;
    private Drawable icon;

    private String text;

    /**
     * trackType 1 gets the music icon and 2 the text icon; other types get none. The icon bounds
     * are fixed at the origin with side iconSize, and draw translates the canvas to place the
     * icon.
     */
    TrackLabelLayout(Context context, int backgroundColor, int textColor, int textSizeDp, int trackType) {
        this.rect = new RectF();
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.context = context;
        this.cornerRadius = DimensionUtils.dpToPx(context, 4);
        this.leftPadding = DimensionUtils.dpToPx(context, 5);
        this.bottomPadding = DimensionUtils.dpToPx(context, 5);
        this.iconSize = DimensionUtils.dpToPx(context, 14);
        this.trackType = trackType;

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTypeface(TypefaceCache.get(context, "RobotoCondensed-Regular.ttf"));
        textPaint.setTextSize(DimensionUtils.dpToPx(context, textSizeDp));
        try {
            if (trackType == 1) {
                icon = context.getResources().getDrawable(R.drawable.icon_track_music);
            } else if (trackType == 2) {
                icon = context.getResources().getDrawable(R.drawable.icon_track_text);
            }

            if (icon != null) {
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Uses 14dp text and type 4, so no icon is loaded and the text starts at the left padding. The
     * given typeface replaces the cached RobotoCondensed one.
     */
    TrackLabelLayout(Context context, int backgroundColor, int textColor, Typeface typeface) {
        this(context, backgroundColor, textColor, 14, 4);
        this.textPaint.setTypeface(typeface);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundColor(int color) {
        if (backgroundPaint != null) {
            backgroundPaint.setColor(color);
        }
    }

    public void setOwner(AnchorInfo owner) {
        this.owner = owner;
    }

    public AnchorInfo getOwner() {
        return owner;
    }

    /**
     * Moves the label vertically while keeping its height: e.g. a 40px tall rect moved to top 100
     * ends at bottom 140. With no rect it does nothing.
     */
    public void setTop(float top) {
        if (rect != null) {
            RectF newRect = new RectF(rect);
            newRect.top = top;
            newRect.bottom = newRect.top + rect.height();
            setRect(newRect);
        }
    }

    /**
     * A null rect clears the label, which then draws nothing and ignores offsetX and setTop.
     */
    public void setRect(RectF rect) {
        if (rect != null) {
            if (this.rect == null) {
                this.rect = new RectF();
            }
            this.rect.set(rect);
        } else {
            this.rect = null;
        }

    }

    /**
     * Returns a copy, so editing the result does not move the label.
     */
    public RectF getRect() {
        return new RectF(rect);
    }

    public void offsetX(float xOffset) {
        if (rect != null) {
            rect.offset(xOffset, 0);
        }
    }

    public void draw(Canvas canvas) {
        if (rect != null) {
            if (icon != null) {
                // The icon sits leftPadding in from the left edge and bottomPadding plus its own
                // size above the bottom.
                float iconX = rect.left + leftPadding;
                float iconY = rect.bottom - iconSize - bottomPadding;
                canvas.save();
                canvas.translate(iconX, iconY);
                icon.draw(canvas);
                canvas.restore();
            }
            if (text != null) {
                // type 4 has no icon, so the text starts right at the padding
                float textX = rect.left + leftPadding + (4 == trackType ? 0 : iconSize);
                float textY = rect.bottom - bottomPadding;
                // Clipping to rect inside save/restore keeps long text from spilling past the
                // label without affecting later drawing.
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawText(text, textX, textY, textPaint);
                canvas.restore();
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        }
    }
}
