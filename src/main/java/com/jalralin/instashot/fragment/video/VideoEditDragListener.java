/*
 * Drag policy for the edit fragment's DragFrameLayout, reading the owner's item view, edit layout
 * and root view directly. A drag starts only over the current border item, and offsets are clamped
 * so the panel moves up no further than the edit layout allows.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.view.View;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;

final class VideoEditDragListener implements DragFrameLayout.DragCallback {
    private final BaseVideoEditFragment owner;

    VideoEditDragListener(BaseVideoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isDragAllowed(float x, float y) {
        Context context = this.owner.context;
        GraphicItem graphicItem = GraphicItemManager.getInstance().getCurrentItem();
        return ItemUtils.isBorderItem(graphicItem)
                && this.owner.itemView != null
                && (this.owner.itemView.isPointInItem(x, y)
                || graphicItem.containsPoint(x, y));
    }

    @Override
    public final int getDragOffset(int toOffset) {
        View rootView = owner.getView();
        if (rootView != null && owner.editLayout != null && owner.itemView != null) {
            // offsetEnd is the edit layout height minus the root and item view heights, and
            // offsets are clamped to [offsetEnd, 0]. For heights 1000, 600 and 500 it is -100, so
            // a request of -250 becomes -100 and 30 becomes 0.
            int offsetEnd = owner.editLayout.getHeight() - rootView.getHeight()
                    - owner.itemView.getHeight();
            return Math.min(Math.max(toOffset, offsetEnd), 0);
        }
        return 0;
    }

    @Override
    public final int getDragRange() {
        View rootView = owner.getView();
        if (rootView != null && owner.editLayout != null && owner.itemView != null) {
            int rangeEnd = owner.editLayout.getHeight() - rootView.getHeight()
                    - owner.itemView.getHeight();
            // Returns 0 when the end is positive and 100 otherwise; it also returns 0 while any
            // view is missing.
            return rangeEnd > 0 ? 0 : 100;
        }
        return 0;
    }
}
