/*
 * Draws whatever doodle item GraphicItemManager holds on each onDraw. Touches go to a
 * DoodleTouchHandler bound to this view, and the View's own handling runs only when the handler
 * returns false.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.graphicproc.controls.DoodleTouchHandler;

/** Layer that draws the manager's doodle and turns touches into strokes. */
public class DoodleView extends View {
    private final DoodleTouchHandler touchHandler;

    public DoodleView(Context context) {
        super(context);
        touchHandler = new DoodleTouchHandler(this);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new DoodleTouchHandler(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The item is fetched on every draw rather than cached, so the view follows the manager's
        // current item and draws nothing while it is null.
        DoodleItem doodleItem = GraphicItemManager.getInstance().getDoodleItem();
        if (doodleItem != null) {
            doodleItem.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.handleTouch(event) || super.onTouchEvent(event);
    }
}
