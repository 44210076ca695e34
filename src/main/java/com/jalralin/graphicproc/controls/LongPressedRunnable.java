/*
 * Runs when the long-press timeout of ItemAdjustSwapHelper elapses and starts a cell drag, writing
 * straight into the helper's package-private fields.
 */
package com.jalralin.graphicproc.controls;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

final class LongPressedRunnable implements Runnable {

    final ItemAdjustSwapHelper outer;

    LongPressedRunnable(ItemAdjustSwapHelper outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Any Throwable is caught and logged, so a failure here does not escape from the runnable
        // posted on the view.
        try {
            // Set first, so onActionUp reports the gesture as handled even when the checks below
            // fail and no drag starts.
            outer.longPressTriggered = true;
            // A drag needs at least two cells, with the grid container as the manager's current
            // item.
            if (outer.gridItem != null && outer.gridItem.getItemCount() > 1 && outer.itemManager.getCurrentItem() instanceof GridContainerItem) {
                GridImageItem gridImageItem = (GridImageItem) outer.gridItem.getSelectedItem();
                gridImageItem.setSelected2(true);
                gridImageItem.setSelected2(true);
                outer.selectedGrid = gridImageItem;
                outer.gridItem.setEditMode(true);
                outer.gridItem.setSkipDrawItem(gridImageItem);

                // A translucent copy of the cell is added to the manager. onActionUp deletes the
                // manager's special item when it is a translucent image item, and clears the
                // skip-draw item with null.
                TranslucentImageItem translucentImageItem = TranslucentImageItem.fromImageItem(outer.context, gridImageItem);
                outer.itemManager.addItem(translucentImageItem);
                if (outer.callback != null) {
                    outer.callback.onItemSelected(outer.itemManager.getBackgroundItem());
                }
                if (outer.callback != null) {
                    outer.callback.onSelectionFinished();
                }
            }
        } catch (Throwable e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Logger.logException("ItemAdjustSwapHelper","LongPressedRunnable occur exception",e);
        }
    }
}
