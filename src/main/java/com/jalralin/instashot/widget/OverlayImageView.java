/*
 * Draws the bitmaps in list order, so later ones lie on top. Each is drawn at its own size,
 * shifted by a quarter of thumbnailSize from the one before.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails drawn as an overlapping stack, each shifted a quarter thumb right and down
 * from the one before.
 */
public class OverlayImageView extends View {
    int thumbnailSize;
    List<Bitmap> bitmaps = new ArrayList<>();

    public OverlayImageView(Context context) {
        this(context, null);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnailSize = AppUtils.dpToPx(context, 60.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With thumbnailSize at 60dp the step is 15dp, so the third bitmap starts 30dp right and
        // 30dp down.
        int step = thumbnailSize / 4;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Null or recycled bitmaps are skipped but keep their slot, which leaves a gap in the
            // stack.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, i * step, i * step, null);
            }
        }
    }
}
