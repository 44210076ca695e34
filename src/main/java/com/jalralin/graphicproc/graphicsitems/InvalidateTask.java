/*
 * Posted by ItemView 500 ms after a second finger lifts: it sets touchActive again and requests a
 * redraw on the next animation frame.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.support.v4.view.ViewCompat;

final class InvalidateTask
        implements Runnable
{
    final ItemView itemView;

    InvalidateTask(ItemView itemView)
    {
        this.itemView = itemView;
    }

    @Override
    public final void run()
    {
        this.itemView.touchActive = true;
        ViewCompat.postInvalidateOnAnimation(this.itemView);
    }
}
