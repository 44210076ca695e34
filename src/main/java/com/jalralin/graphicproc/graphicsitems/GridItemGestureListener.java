/*
 * Gesture callbacks for a GridItemView. Drags pan the view's scroll position once an image size is
 * known, and single taps are forwarded to the view's click listener.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridItemView view;

    GridItemGestureListener(final GridItemView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        // The detector only delivers later events for this gesture if onDown returns true. The
        // gesture is claimed only when there is a click listener to call or an image to pan.
        return this.view.clickListener != null || this.view.imageSize != null;
    }

    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        if (this.view.imageSize != null) {
            // onScroll distances are the previous position minus the current one, so adding them
            // to the scroll offset moves the content with the finger. The int cast drops the
            // fraction, so 10.7 becomes 10.
            final float n3 = this.view.getScrollX() + n;
            final float n4 = this.view.getScrollY() + n2;
            this.view.scrollTo((int)n3, (int)n4);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        if (this.view.clickListener != null) {
            this.view.clickListener.onClick(this.view);
        }
        return true;
    }
}
