/*
 * RecyclerView decoration that adds a fixed 5 dp gap to the left, right and below every item, and
 * none above.
 */
package com.jalralin.instashot.fragment.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.util.DimensionUtils;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(Context context) {
        // Converted once per decoration; at 3x screen density, 5 dp is about 15 px.
        spacing = DimensionUtils.dpToPx(context, 5.0F);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        rect.left = spacing;
        rect.right = spacing;
        rect.bottom = spacing;
    }
}
