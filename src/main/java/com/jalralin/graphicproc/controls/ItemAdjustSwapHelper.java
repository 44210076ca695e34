/*
 * Lets the user drag one cell of the background grid onto another and swap the two. A touch-down
 * calls startLongPressDetection, which posts LongPressedRunnable after the system long-press
 * timeout. If the runnable fires, it puts the grid in edit mode and adds a translucent copy of the
 * selected cell. onMove then drags the manager's special item and marks the cell under the finger.
 * onActionUp swaps the cells, leaves edit mode and deletes the copy. The helper and the runnable
 * share longPressTriggered, selectedGrid and gridItem.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

public final class ItemAdjustSwapHelper {
    /**
     * LongPressedRunnable sets this flag when the timer fires, and each new detection or cancel
     * clears it. While it is true, onActionUp reports the gesture as handled and resetItemState
     * leaves edit mode alone.
     */
    boolean longPressTriggered = false;
    Context context;
    GraphicItemManager itemManager;
    Callback callback;
    private Runnable longPressedRunnable;
    private View itemView;
    GridImageItem selectedGrid;
    /**
     * Fetched once in the constructor, so the runnable and onActionUp keep using this container
     * even if the manager's background item changes. onMove and resetItemState look the background
     * item up again on each call.
     */
    GridContainerItem gridItem;

    private ItemAdjustSwapHelper(Context context, View displayView, Callback callback) {
        if (context == null || callback == null || displayView == null) {
            throw new IllegalArgumentException("mContext or callback, displayView may not be null");
        }
        this.context = context;
        this.callback = callback;
        itemView = displayView;
        itemManager = GraphicItemManager.getInstance();
        gridItem = itemManager.getBackgroundItem();
        longPressedRunnable = new LongPressedRunnable(this);
    }

    public static ItemAdjustSwapHelper create(Context context, View displayView, Callback callback) {
        return new ItemAdjustSwapHelper(context, displayView, callback);
    }

    public boolean startLongPressDetection(MotionEvent ev) {
        boolean r = true;
        if (itemView == null || callback == null || ev == null) {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || mCallback == null || ev == null may not be null");
            return false;
        }
        if (longPressTriggered) {
            longPressTriggered = false;
        }
        // Removing the runnable before posting it restarts the timer, instead of queuing a second
        // runnable when detection starts again early.
        itemView.removeCallbacks(longPressedRunnable);
        itemView.postDelayed(longPressedRunnable, ViewConfiguration.getLongPressTimeout());
        return r;
    }

    public boolean onPointerDown(MotionEvent ev) {
        boolean r = true;
        if (itemView == null || ev == null) {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
            return false;
        }
        int action = MotionEventCompat.getActionMasked(ev);
        // Only a second finger going down cancels the pending long press; any other action returns
        // false and changes nothing.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            itemView.removeCallbacks(longPressedRunnable);
            invalidateView();
            return r;
        }
        return false;
    }

    public boolean onMove(MotionEvent ev, float offsetX, float offsetY) {
        boolean r = false;
        GridContainerItem gridContainerItem = itemManager.getBackgroundItem();
        if (itemManager.getSpecialItem() == null || gridContainerItem == null) {
            return r;
        }
        if (gridContainerItem.isEditMode()) {
            itemManager.getSpecialItem().translateBy(offsetX, offsetY);
            // Scans from the last item down, so the topmost container under the finger wins; only
            // that first hit is marked and reported as true.
            for (int i = itemManager.getItemCount() - 1; i >= 0; i--) {
                GraphicItem graphicItem = itemManager.getItem(i);
                if (graphicItem.containsPoint(ev.getX(), ev.getY()) && graphicItem instanceof GridContainerItem) {
                    ((GridContainerItem) graphicItem).getSelectedItem().setSelected2(true);
                    invalidateView();
                    r = true;
                    break;
                }
            }
        }
        return r;
    }

    public boolean onActionUp(MotionEvent ev) {
        boolean r = false;
        if (itemView == null || ev == null) {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
            return r;
        }
        itemView.removeCallbacks(longPressedRunnable);
        boolean swapSuccess = false;
        GridImageItem exchanged = null;
        // A swap is only tried while the grid is in edit mode and the long press has picked a
        // cell; otherwise only the drag-copy cleanup below runs.
        if (gridItem != null && gridItem.isEditMode() && selectedGrid != null) {
            for (int i = itemManager.getItemCount() - 1; i >= 0; i--) {
                GraphicItem graphicItem = itemManager.getItem(i);
                if (graphicItem.containsPoint(ev.getX(), ev.getY()) && graphicItem instanceof GridContainerItem) {
                    exchanged = (GridImageItem) ((GridContainerItem) graphicItem).getSelectedItem();
                    break;
                }
            }

            // Dropping a cell on itself or on empty space is not a swap. The callbacks fire only
            // for a real exchange, onGridExchanged before onSwapFinished.
            if (exchanged != null && exchanged != selectedGrid && callback != null) {
                swapSuccess = true;
                Logger.e("ItemAdjustSwapHelper", "start swap grid");
                gridItem.exchangeItem(selectedGrid, exchanged);
                itemManager.deselectAll();
                callback.onGridExchanged();
                callback.onSwapFinished();
                Logger.e("ItemAdjustSwapHelper", "finished swap grid");
            }

            // This runs whether or not a swap happened, so any drop in edit mode ends edit mode
            // and refreshes the cells.
            gridItem.deselectAll();
            gridItem.setEditMode(false);
            gridItem.refreshGridItems();
        }

        TranslucentImageItem translucentImageItem = itemManager.getSpecialItem();
        // The drag copy is deleted whether or not a swap happened.
        if (ItemUtils.isTranslucentImageItem(translucentImageItem)) {
            if (gridItem != null) {
                gridItem.setSkipDrawItem(null);
            }
            itemManager.deleteItem(translucentImageItem);
        }
        invalidateView();
        // True tells the caller the gesture was consumed: either by a swap, or by a long press
        // that fired even though no drag followed.
        if (swapSuccess || longPressTriggered) {
            r = true;
        }
        return r;
    }

    private void invalidateView() {
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    public void cancelLongPress() {
        if (longPressedRunnable == null || itemView == null || longPressTriggered) {
            Logger.e("ItemAdjustSwapHelper", "remove runnable failed: mLongPressedRunnable == null || mItemView == null");
        }
        longPressTriggered = false;
        itemView.removeCallbacks(longPressedRunnable);
    }

    public void resetItemState() {
        GridContainerItem gridContainerItem = itemManager.getBackgroundItem();
        // Edit mode is turned off here only when no long press has fired, so a drag started by the
        // long press keeps edit mode until onActionUp.
        if (!longPressTriggered && ItemUtils.isGridContainerItem(gridContainerItem)) {
            gridContainerItem.setEditMode(false);
        }
    }

    /**
     * LongPressedRunnable calls onItemSelected with the background item and then
     * onSelectionFinished; after a swap, onActionUp calls onGridExchanged and then onSwapFinished.
     */
    public interface Callback {
        void onItemSelected(GraphicItem selectedItem);

        void onSwapFinished();

        void onGridExchanged();

        void onSelectionFinished();
    }
}
