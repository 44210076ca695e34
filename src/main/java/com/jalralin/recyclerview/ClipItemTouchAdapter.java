/*
 * ItemTouchHelper callback that allows only horizontal drags and no swipes. Each step of a drag is
 * applied at once through moveItem, while dragFrom and dragTo remember the first source and the
 * latest target. clearView reports the net move through onItemDragged and resets both fields to -1
 * for the next drag.
 */
package com.jalralin.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.jalralin.listener.DragListener;

/**
 * Drag-to-reorder for the horizontal clip strip. Drags are started by the list itself (no long
 * press); when a drag ends, the whole move from its first to its last position is reported once.
 */
public final class ClipItemTouchAdapter extends ItemTouchHelper.Callback {
    private final DragListener listener;
    private int dragFrom = -1;
    private int dragTo = -1;

    public ClipItemTouchAdapter(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Left and right dragging only, with no swipe directions.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Set only on the first step of a drag: moving 1 to 2 and then 2 to 3 leaves dragFrom at 1
        // and dragTo at 3.
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        // The listener's result tells ItemTouchHelper whether the item really moved.
        return listener.moveItem(from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Reports the dragged item when a drag begins; the end of a drag arrives with a null
            // holder and is handled in clearView.
            listener.onItemSelected(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag that ends where it began, such as 2 to 3 and back to 2, or one with no step at
        // all, reports nothing.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
            listener.onItemDragged(dragFrom, dragTo);
        }
        // Reset on every clearView so the next drag starts fresh.
        dragFrom = -1;
        dragTo = -1;
    }
}
