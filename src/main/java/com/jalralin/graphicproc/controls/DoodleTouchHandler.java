/*
 * Turns touch events on a DoodleView into strokes on the doodle item held by the shared
 * GraphicItemManager. handleTouch is the entry point. A single-finger down starts a stroke and
 * adds its first point, each move adds a point, and an up adds a final point to the last stroke,
 * with the view invalidated after each event. Events with more than one pointer go to the gesture
 * detector built in the constructor, and the move, scale and drag callbacks it can reach here all
 * have empty bodies.
 */
package com.jalralin.graphicproc.controls;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.graphicproc.gestures.GestureListener;
import com.jalralin.graphicproc.gestures.ScaleGesture;
import com.jalralin.graphicproc.gestures.TouchGestureDetector;
import com.jalralin.graphicproc.graphicsitems.DoodleItem;
import com.jalralin.graphicproc.graphicsitems.DoodleView;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StrokePath;

public final class DoodleTouchHandler implements GestureListener {
    private TouchGestureDetector gestureDetector;
    private DoodleView doodleView;
    private GraphicItemManager itemManager;
    private float downX = 0.0f;
    private float downY = 0.0f;
    private float strokeWidth = 12.0f;
    private int strokeColor = Color.RED;

    public boolean enabled = true;

    @Override
    public final void onMove(float dx, float dy) {
    }

    @Override
    public final void onScale(float scale, float focusX, float focusY) {
    }

    @Override
    public final void onDrag(MotionEvent motionEvent, float dx, float dy) {
    }

    private final class DoodleGestureListener extends ScaleGesture.BaseScaleListener {

    }

    public DoodleTouchHandler(DoodleView doodleView) {
        this.doodleView = doodleView;
        doodleView.getContext().getApplicationContext();
        this.itemManager = GraphicItemManager.getInstance();
        // The detector is given this handler and an empty scale listener, so multi-finger gestures
        // are consumed without changing the doodle.
        this.gestureDetector = GestureDetectorFactory.create(doodleView.getContext(), this, new DoodleGestureListener());
    }

    public final boolean handleTouch(MotionEvent event) {
        // Touches are taken only when the current item passes isDoodleItem and a doodle item
        // exists. Otherwise false is returned so the event can be handled elsewhere.
        if (ItemUtils.isDoodleItem(itemManager.getCurrentItem())) {
            DoodleItem doodleItem = itemManager.getDoodleItem();
            if (doodleItem == null) {
                return false;
            }
            if (event.getPointerCount() == 1) {
                float x = event.getX();
                float y = event.getY();
                // With one pointer, the index bits of getAction() are zero, so it can be compared
                // with the plain action constants. Other actions, such as ACTION_CANCEL, add
                // nothing but still invalidate the view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        doodleItem.startStroke(x, y);
                        PointF point = new PointF(x, y);
                        doodleItem.addPoint(point);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        PointF point2 = new PointF(x, y);
                        doodleItem.addPoint(point2);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        StrokePath strokePath = doodleItem.getLastStroke();
                        // The final point is added only to a stroke that already has points, so an
                        // up with no stroke in progress is ignored.
                        if (strokePath != null && strokePath.getPointCount() > 0) {
                            PointF point3 = new PointF(x, y);
                            strokePath.addPoint(point3);
                        }
                        break;
                    }
                }
                doodleView.invalidate();
            } else {
                gestureDetector.onTouchEvent(event);
            }
            // Returning true marks the event as consumed, multi-pointer events included.
            return true;
        }
        return false;
    }
}
