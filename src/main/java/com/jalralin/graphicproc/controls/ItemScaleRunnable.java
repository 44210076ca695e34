package com.jalralin.graphicproc.controls;

import android.support.v4.view.ViewCompat;

import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemView;

/**
 * Grows the selected collage cell from a too small scale ratio back to the minimum ratio (epsilon)
 * around (centerX, centerY), one eased step per animation frame.
 */
public final class ItemScaleRunnable extends ViewAnimationTask {
    private final float centerX;
    private final float centerY;

    public ItemScaleRunnable(ItemView itemView, float scale, float centerX, float centerY) {
        super(itemView, scale, scale, 0.1f);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        GridImageItem item = GraphicItemManager.getInstance().getCurrentProperty();
        if (item == null) {
            return;
        }
        float progress = getProgress();
        float target = fromValue + (toValue - fromValue) * progress;
        float current = item.getScaleRatio();
        if (current > 0 && !Float.isNaN(current) && !Float.isInfinite(current)) {
            item.scaleBy(target / current, centerX, centerY);
        }
        view.invalidate();
        if (progress < 1.0f) {
            ViewCompat.postOnAnimation(view, this);
        }
    }
}
