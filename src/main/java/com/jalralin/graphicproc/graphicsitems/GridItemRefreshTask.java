/*
 * Runnable that reapplies a GridItemView's stored item state when it runs. The refresh flag is
 * checked at run time, so a task posted earlier does nothing once refresh is turned off.
 */
package com.jalralin.graphicproc.graphicsitems;

final class GridItemRefreshTask implements Runnable {
    final GridItemView view;

    GridItemRefreshTask(GridItemView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.refreshEnabled) {
            view.applyItemState(view.itemState);
        }
    }
}
