/*
 * Each GridItemView added as a child is given one shared click listener built around this group.
 * itemClickListener, null until setOnItemClickListener is called, receives the index.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds GridItemView cells and reports a click on a cell by its child index. */
public class GridViewGroup extends FrameLayout {
    OnItemClickListener itemClickListener;
    private final View.OnClickListener cellClickListener = new GridGroupClickListener(this);

    public GridViewGroup(Context context) {
        super(context);
    }

    public GridViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // onViewAdded runs for every child; only GridItemView children get the listener, and other
        // children are left as they are.
        if (child instanceof GridItemView) {
            ((GridItemView) child).clickListener = cellClickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
