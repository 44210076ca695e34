/*
 * Pinch handler for a GridItemView that treats the item state's rotation value as a zoom factor
 * limited to 1..5. Each event damps the gesture, recomputes the normalized pan start so the
 * content point at the view centre stays in place, and stores it. It then calls updateTransform so
 * the view applies the change. A pinch only starts once the view knows its image size.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.ScaleGestureDetector;

final class GridItemScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final GridItemView view;

    GridItemScaleListener(final GridItemView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        final float rotation = view.itemState.getRotation();
        // The gesture step is damped to 70 percent. Example: a zoom of 1.0 and a factor of 1.2
        // give 1 + 0.2 * 0.7 = 1.14, which is then clamped to 1..5.
        final float max = Math.max(1.0f, Math.min(view.itemState.getRotation() + (scaleGestureDetector.getScaleFactor() - 1.0f) * 0.7f, 5.0f));
        // Nothing changes when the clamp leaves the zoom as it was, for example when pinching out
        // while already at 5.
        if (Float.compare(rotation, max) != 0) {
            final float n2 = view.baseScale * rotation;
            final float n3 = view.baseScale * max;
            float n4;
            float n5;
            // Finds the content coordinate under the view centre at the old zoom. With no stored
            // start it uses half of the image size plus half of the view size; otherwise it uses
            // the image size times the start fraction plus half the view size.
            if (view.itemState.getStartX() == null || view.itemState.getStartY() == null) {
                n4 = (view.imageSize.width + (float)view.getWidth()) * 0.5f;
                n5 = (view.imageSize.height + (float)view.getHeight()) * 0.5f;
            }
            else {
                n4 = view.imageSize.width * view.itemState.getStartX() + view.getWidth() * 0.5f;
                n5 = view.imageSize.height * view.itemState.getStartY() + view.getHeight() * 0.5f;
            }
            // Scales that point by the ratio of new zoom to old zoom, so the same content stays
            // centred; baseScale cancels out. Example: 600 at zoom 1.0 becomes 684 at zoom 1.14.
            final float n6 = n4 * n3 / n2;
            final float n7 = n5 * n3 / n2;
            // The new zoom's scroll limits turn the centred point back into a fraction. A limit of
            // 0 means there is no room to pan on that axis, so the fraction is set to 0.
            final GridItemView.ItemBounds i = view.computeBounds(n3);
            float startX;
            if (i.maxX == 0) {
                startX = 0.0f;
            }
            else {
                // Clamped to 0 below and 1 above.
                startX = Math.max(0.0f, Math.min(1.0f, (n6 - view.getWidth() * 0.5f) / i.maxX));
            }
            view.itemState.setStartX(startX);
            float startY;
            if (i.maxY == 0) {
                startY = 0.0f;
            }
            else {
                startY = Math.max(0.0f, Math.min(1.0f, (n7 - view.getHeight() * 0.5f) / i.maxY));
            }
            view.itemState.setStartY(startY);
            view.itemState.setRotation(max);
            view.updateTransform();
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
        return this.view.imageSize != null;
    }
}
