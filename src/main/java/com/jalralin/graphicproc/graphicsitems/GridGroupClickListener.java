/*
 * Click listener that reports a tap on a GridItemView inside a GridViewGroup to the group's item
 * listener, passing the tapped child's index.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.View;

final class GridGroupClickListener implements View.OnClickListener {
    final GridViewGroup group;

    GridGroupClickListener(final GridViewGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(final View view) {
        if (group.itemClickListener == null) {
            return;
        }
        // Other view types are ignored. indexOfChild returns -1 for a view that is not a direct
        // child of the group.
        if (view instanceof GridItemView) {
            group.itemClickListener.onItemClick(group.indexOfChild(view));
        }
    }
}
