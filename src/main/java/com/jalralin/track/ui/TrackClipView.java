/*
 * Draws a small clip tile: a background filled with rounded corners, plus an optional icon and a
 * single-line title along the bottom-left. The constructor fixes the sizes in pixels and the
 * initial text style, and the setters only change the paints, icon, title or shape flag; nothing
 * here requests a redraw, so a change appears at the next draw. When the rounded flag is off, only
 * a plain filled rectangle is drawn, with no icon or title.
 */
package com.jalralin.track.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.utils.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class TrackClipView extends View {

    private Paint backgroundPaint;
    private Paint textPaint;

    private Drawable icon;

    private String title;

    /**
     * Pixel sizes from the constructor: padding is the left inset, iconSize the square icon edge,
     * bottomPadding the gap below both icon and text baseline.
     */
    private int padding;
    private int iconSize;
    private Context context;
    private RectF clipRect;
    private int cornerRadius;
    private int bottomPadding;
    /**
     * Starts true; setting it to false also hides the title and icon, because onDraw draws them
     * only in the rounded branch.
     */
    private boolean rounded = true;

    public TrackClipView(Context context) {
        this(context, null);
    }

    public TrackClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Initial title size is 9sp; resetTextSize later switches it to 14sp.
        textPaint.setTextSize(AppUtils.spToPx(getContext(), 9));
        textPaint.setTypeface(TypefaceCache.get(getContext(), "RobotoCondensed-Regular.ttf"));
        iconSize = DimensionUtils.dpToPx(getContext(), 14.0F);
        padding = DimensionUtils.dpToPx(getContext(), 5.0F);
        bottomPadding = DimensionUtils.dpToPx(getContext(), 5.0F);
        cornerRadius = AppUtils.dpToPx(getContext(), 4.0F);
        clipRect = new RectF(0, 0, 0, 0);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The one rectangle is refilled with the current view size on each draw rather than
        // allocated every frame.
        clipRect.set(0, 0, getWidth(), getHeight());
        canvas.clipRect(clipRect);
        if (rounded) {
            canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, backgroundPaint);
            if (!TextUtils.isEmpty(title)) {
                // With an icon, text starts right after it at padding + iconSize (5dp + 14dp =
                // 19dp in pixels), with no extra gap; without one it starts at padding.
                float x = icon != null ? padding + iconSize : padding;
                // This is the text baseline, so descenders can reach into the bottom padding.
                float y = getHeight() - bottomPadding;
                canvas.drawText(title, x, y, textPaint);
            }
            if (icon != null) {
                // Drawn after the text so this translation cannot move the title; it places the
                // icon's bounds (0..iconSize, set in setIconResource) so its bottom edge sits on
                // the same line as the text baseline.
                canvas.translate(padding, getHeight() - iconSize - bottomPadding);
                icon.draw(canvas);
            }
        } else {
            canvas.drawRect(clipRect, backgroundPaint);
        }
        canvas.restore();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the paint used in onDraw is changed; the view's own background is left untouched.
        backgroundPaint.setColor(color);
    }

    public final void setIconResource(int res) {
        try {
            // If loading throws, the assignment never happens and the previous icon stays; bounds
            // are set here once because onDraw relies on them.
            icon = getContext().getResources().getDrawable(res);
            icon.setBounds(0, 0, iconSize, iconSize);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public final void resetTextSize() {
        // Uses the context stored in the constructor and replaces any size applied earlier.
        textPaint.setTextSize(AppUtils.spToPx(context, 14));
    }

    public final void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public final void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public final void clearIcon() {
        // With no icon, the title moves back to start at padding.
        this.icon = null;
    }
}
