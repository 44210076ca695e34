/*
 * Image view that zooms its picture by a factor around its centre while staying inside its own
 * bounds; setStyle changes the factor and redraws only when the new factor differs.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Frame of the thumbnail strip, drawn zoomed by its clip's scale around the centre.
 */
public class TimestampClipView extends AppCompatImageView {
    private float scale = 1.0f;

    public TimestampClipView(Context context) {
        super(context);
    }

    public TimestampClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setStyle(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero, negative and 1 all draw unzoomed. The clip keeps a factor such as 1.5 from
        // painting past the view's edges, and save and restore keep the zoom from leaking into
        // later drawing on the same canvas.
        if (scale > 0 && scale != 1.0f) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.scale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
