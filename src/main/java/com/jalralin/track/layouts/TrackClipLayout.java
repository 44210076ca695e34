/*
 * Models one clip on a track timeline: a filled rectangle with optional text, an optional icon,
 * and handle bars just outside its left and right edges. The owner sets the rectangle and drag
 * bounds, then calls adjustEdge while an edge is dragged. adjustEdge clamps the move and returns
 * how far the edge actually went, and shift is called while the timeline scrolls. Images are
 * Drawables on API levels above 19 and decoded Bitmaps otherwise.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.track.helper.TrackClipsHelper;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class TrackClipLayout {
    private final Context context;

    private RectF rect = new RectF();

    /**
     * Drag limits, already widened by the setBounds margins; adjustEdge pins rect.left and
     * rect.right inside them.
     */
    private RectF bounds = new RectF();

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text;

    private final float bottomMargin;

    private final float leftPadding;
    private final float bottomPadding;

    private AnchorInfo owner;

    /**
     * Value 2 loads the text icon and the text handle bars. Value 4 loads only the emoji handle
     * bars and drops the icon gap before the text. Other values load no images.
     */
    private int type;

    private Drawable barLeftDrawable;
    private Drawable barRightDrawable;
    private Drawable iconDrawable;

    private Bitmap barLeftBitmap;
    private Bitmap barRightBitmap;
    private Bitmap iconBitmap;

    private final float iconWidth;
    private int handleWidth;
    private int iconHeight;
    /**
     * Smallest width a drag may leave, taken from TrackClipsHelper.getSideOffset and truncated to
     * whole pixels.
     */
    private final int edgeWidth;

    public TrackClipLayout(Context context, int fillColor, int textColor, int textSizeDp, Typeface typeface, int type) {
        this(context, fillColor, type);

        textPaint.setTextSize(DimensionUtils.dpToPx(context, textSizeDp));
        textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);
    }

    private TrackClipLayout(Context context, int fillColor, int type) {
        this.context = context;
        this.type = type;
        bottomMargin = DimensionUtils.dpToPx(context, 5);
        leftPadding = DimensionUtils.dpToPx(context, 5);
        bottomPadding = DimensionUtils.dpToPx(context, 5);
        edgeWidth = (int) TrackClipsHelper.getSideOffset();
        fillPaint.setColor(fillColor);

        textPaint.setStyle(Paint.Style.FILL);

        iconWidth = DimensionUtils.dpToPx(context, 14);
        handleWidth = DimensionUtils.dpToPx(context, 11);
        iconHeight = DimensionUtils.dpToPx(context, 25);

        // A failed drawable lookup is only logged, and draw skips any field left null. On older
        // levels the bitmaps draw at their natural size.
        if (Build.VERSION.SDK_INT > 19) {
            try {
                if (this.type == 2) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.icon_track_text);
                    barLeftDrawable = context.getResources().getDrawable(R.drawable.icon_track_text_bar_left);
                    barRightDrawable = context.getResources().getDrawable(R.drawable.icon_track_text_bar_right);
                } else if (this.type == 4) {
                    barLeftDrawable = context.getResources().getDrawable(R.drawable.icon_track_emoji_bar_left);
                    barRightDrawable = context.getResources().getDrawable(R.drawable.icon_track_emoji_bar_right);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            if (this.type == 2) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_text);
                barLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_text_bar_left);
                barRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_text_bar_right);
            } else if (this.type == 4) {
                barLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_emoji_bar_left);
                barRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_emoji_bar_right);
            }
        }

    }


    public void setText(String text) {
        this.text = text;
    }

    public void setRect(RectF rect) {
        if (rect == null || rect.isEmpty()) {
            this.rect.setEmpty();
            return;
        }
        if (this.rect == null) {
            this.rect = new RectF();
        }
        this.rect.set(rect);
    }

    public void clearBounds() {
        this.bounds.setEmpty();
    }

    /**
     * The margins are applied to the caller's RectF itself before it is copied, so the passed
     * rectangle stays widened. A null or empty input sets the bounds to all zeros instead.
     */
    public void setBounds(RectF bounds, float leftMargin, float rightMargin) {
        if (bounds == null || bounds.isEmpty()) {
            this.bounds.setEmpty();
            return;
        }
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        bounds.left -= leftMargin;
        bounds.right += rightMargin;
        this.bounds.set(bounds);
    }

    public RectF getRect() {
        return rect;
    }

    public void setOwner(AnchorInfo owner) {
        this.owner = owner;
    }

    /**
     * Signed gap between the chosen clip edge and the same edge of the owner's row item view;
     * setOwner must have been called first.
     */
    public float distanceToItem(boolean left) {
        return left ? (rect.left - ((float) owner.lineHolder.itemView.getLeft()))
                : (rect.right - owner.lineHolder.itemView.getRight());
    }

    // Moves one edge by xDiff, clamped to the bounds and a minimum width; returns the offset actually applied.
    public float adjustEdge(boolean left, float xDiff) {
        if (rect != null) {
            if (left) {
                rect.left += xDiff;
                // Example: left 100, bounds.left 80 and xDiff -30 give 70. The edge is pinned at
                // 80, and xDiff becomes 80 - 30 - 70 = -20, the part of the move that fit.
                if (rect.left <= bounds.left) {
                    xDiff = bounds.left + xDiff - rect.left;
                    rect.left = bounds.left;
                } else if (rect.left >= rect.right - edgeWidth) {
                    xDiff = rect.right + xDiff - edgeWidth - rect.left;
                    rect.left = rect.right - edgeWidth;
                }

            } else {
                rect.right += xDiff;
                // Example: right 200, bounds.right 220 and xDiff 30 give 230, so xDiff drops by 10
                // to 20 and the edge stops at 220.
                if (rect.right >= bounds.right) {
                    xDiff += bounds.right - rect.right;
                    rect.right = bounds.right;
                } else if (rect.right <= rect.left + edgeWidth) {
                    xDiff = rect.left + xDiff + edgeWidth - rect.right;
                    rect.right = rect.left + edgeWidth;
                }
            }
        }

        return xDiff;
    }

    public void draw(Canvas canvas) {
        if (rect != null && !rect.isEmpty()) {
            // The clip reaches handleWidth past each side so the handle bars outside the body stay
            // visible.
            canvas.clipRect(rect.left - handleWidth, rect.top, rect.right + handleWidth, rect.bottom);
            canvas.drawRect(rect, fillPaint);
            if (text != null) {
                // The baseline sits bottomPadding above the bottom. The x position skips
                // leftPadding plus the icon width, except for type 4, which has no icon.
                float textX = rect.left + leftPadding + (4 == type ? 0 : iconWidth);
                float textY = rect.bottom - bottomPadding;
                canvas.drawText(text, textX, textY, textPaint);
            }

            canvas.save();
            // Positions below are relative to the clip's top-left corner. The left bar spans
            // -handleWidth to 0 and the right bar spans rect.width() to rect.width() +
            // handleWidth, each iconHeight tall.
            canvas.translate(rect.left, rect.top);

            if (Build.VERSION.SDK_INT > 19) {
                if (iconDrawable != null) {
                    iconDrawable.setBounds((int) leftPadding, (int) (rect.height() - iconWidth - bottomMargin), (int) (leftPadding + iconWidth), (int) (rect.height() - bottomMargin));
                    iconDrawable.draw(canvas);
                }

                if (barLeftDrawable != null && barRightDrawable != null) {
                    barLeftDrawable.setBounds(-handleWidth, 0, 0, iconHeight);
                    barRightDrawable.setBounds((int) rect.width(), 0, (int) (rect.width() + handleWidth), iconHeight);
                    barLeftDrawable.draw(canvas);
                    barRightDrawable.draw(canvas);
                }
            } else {
                if (iconBitmap != null) {
                    canvas.drawBitmap(iconBitmap, 0, (int) bottomMargin, fillPaint);
                }
                if (barLeftBitmap != null && barRightBitmap != null) {
                    canvas.drawBitmap(barLeftBitmap, -handleWidth + 2, 0, fillPaint);
                    canvas.drawBitmap(barRightBitmap, rect.width(), 0, fillPaint);
                }
            }

            canvas.restore();
        }
    }


    public float getLeftEdge() {
        // Left handle reach, one and a half handle widths past the body: e.g. left 100 with
        // handleWidth 22 gives 67.
        return rect != null ? rect.left - 1.5f * handleWidth : 0;
    }

    public float getLeft() {
        return rect != null ? rect.left : 0;
    }

    public float getRight() {
        return rect != null ? rect.right : 0;
    }

    public float getRightEdge() {
        return rect != null ? rect.right + 1.5f * handleWidth : 0;
    }

    /**
     * Moves rect and bounds together by -xOffset so later drags clamp to limits that still line up
     * with the clip; a positive offset moves both left.
     */
    public void shift(float xOffset) {
        if (bounds != null && rect != null) {
            bounds.offset(-xOffset, 0);
            rect.offset(-xOffset, 0);
        }
    }
}
