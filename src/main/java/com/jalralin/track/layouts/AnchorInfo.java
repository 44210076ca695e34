/*
 * Resolves a touch point, or a pair of row and item indices, into what a drag needs. That is the
 * track row holder in the panel, the row's nested line list and item holder, their bounds, the
 * ClipItem from TrackController, and pixel limits for moving each edge. Constructors fill the
 * holders and bounds first, derive activeBounds and originalBounds from them, and finish with
 * updateDragBounds. updateDragBounds can be called again later to recompute the limits, or with
 * neighbours ignored.
 */
package com.jalralin.track.layouts;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.track.helper.ViewHitTester;
import com.jalralin.track.manager.ClipItem;
import com.jalralin.track.manager.ClipItemHelper;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * The collection of the object during dragging; It includes the information about clip item,
 * its containers, time bound info and so on.
 */
final class AnchorInfo {
    // The track holder, its line list and the line holder under the anchor.
    public RecyclerView.ViewHolder trackHolder;
    public RecyclerView lineList;
    public RecyclerView.ViewHolder lineHolder;

    // The clip item at the anchor.
    public ClipItem lineItem;

    // The line or item bounds, shifted for the drag layout.
    public RectF activeBounds;

    // The unshifted line or item bounds.
    public RectF originalBounds;

    // The bound rect of view holder.
    public RectF itemBounds;

    // The bound rect of line item.
    public RectF lineBounds;

    // The select item location.
    public int row = -1;
    /**
     * targetRow is the item's position in its line list or, in the fallback path, the clip's
     * trackIndex; -1 means nothing was hit.
     */
    public int targetRow = -1;

    public float dragStartBoundOffset = 0f;    // The x of left bound
    public float dragEndBoundOffset  = 0f;    // The x of right bound
    public float prevBoundOffset = 0f;      // The x of left bound
    public float nextBoundOffset = 0f;      // The x of right bound
    public float startPositionOffset = 0f;    // The x of item start from x-axis origin
    public float endPositionOffset = 0f;      // The x of item end from x-axis origin
    public float dragStartActiveOffset = 0f;  // The left drag distance
    public float dragEndActiveOffset = 0f;    // The right drag distance
    public float dragStartLimitDelta = 0f;    // The left draggable distance
    public float dragEndLimitDelta = 0f;      // The right draggable distance

    public AnchorInfo(TrackPanel panel, TrackController callback, float x, float y) {
        trackHolder = ViewHitTester.findHolderAt(panel, x, y);
        this.lineList = findLineList(trackHolder);

        if (trackHolder != null && lineList != null) {
            // The line list lays out inside the track row, so y is moved into that row's
            // coordinates; x is passed unchanged.
            this.lineHolder = ViewHitTester.findHolderAt(lineList, x, y - trackHolder.itemView.getTop());
            row = trackHolder.getLayoutPosition();
            targetRow = lineHolder != null ? lineHolder.getLayoutPosition() : -1;
            itemBounds = getViewBounds(trackHolder.itemView);
            if (lineHolder != null) {
                // Line bounds exist only when an item holder was hit; otherwise the bounds below
                // fall back to the row.
                lineBounds = calculateLineItemRect(callback);
            }
            if (lineBounds != null && itemBounds != null) {
                // Shift the line bounds by the top of the track item.
                lineBounds.offset(0, itemBounds.top);
            }
        } else {
            // With no row view under the point, the row is derived arithmetically. Example with
            // spacing 50: y 120 gives row 2 and bounds 100 to 150. With reverse layout, height 400
            // and y 380, reverseY is 20, giving row 0 and bounds 350 to 400.
            RecyclerView.LayoutManager lm = panel.getLayoutManager();
            float trackHeightWithOffset = TrackController.getTotalSpacing();
            float reverseY = y;
            boolean reverseLayout = false;
            if (lm instanceof LinearLayoutManager) {
                reverseLayout = ((LinearLayoutManager) lm).getReverseLayout();
            }
            if (reverseLayout) {
                reverseY = panel.getHeight() - y;
            }
            row = (int) (reverseY / trackHeightWithOffset);
            itemBounds = reverseLayout
                    ? new RectF(0, panel.getHeight() - trackHeightWithOffset * (row + 1),
                    panel.getWidth(), panel.getHeight() - trackHeightWithOffset * row)
                    : new RectF(0, trackHeightWithOffset * row,
                    panel.getWidth(), trackHeightWithOffset * (row + 1));
            // Here the item is found by its time position on the row rather than by an item view,
            // since no row view exists on this path.
            this.lineItem = callback.findItemAt(row, x);
            if (this.lineItem != null && this.lineItem.getClip() != null) {
                targetRow = this.lineItem.getClip().trackIndex;
            }
            Logger.e("AnchorInfo", "mTrackItemViewBounds=" + itemBounds + ", y=" + y
                    + ", trackHeightWithOffset=" + trackHeightWithOffset
                    + ", mRow=" + row + ", reverseY=" + reverseY
                    + ", targetRow=" + y / trackHeightWithOffset);
        }
        activeBounds = new RectF();

        // Reached with lineItem null on every path except a fallback hit, so the controller
        // resolves it from row and targetRow.
        if (this.lineItem == null) {
            this.lineItem = callback.getItem(row, targetRow);
        }
        this.originalBounds = new RectF();
        // activeBounds must be allocated before this call, which mutates it in place; both
        // computations prefer line bounds and fall back to row bounds.
        computeActiveBounds();
        computeOriginalBounds();

        updateDragBounds(callback, false);
    }

    public AnchorInfo(TrackPanel panel, TrackController callback, int trackIndex, int lineIndex) {
        // Index lookups have no arithmetic fallback: if the row holder is not laid out, every
        // view-derived bounds field stays null, activeBounds and originalBounds stay empty, and
        // row and targetRow stay -1.
        trackHolder = panel.findViewHolderForLayoutPosition(trackIndex);
        this.lineList = findLineList(trackHolder);

        if (trackHolder != null && lineList != null) {
            this.lineHolder = lineList.findViewHolderForLayoutPosition(lineIndex);
            row = trackHolder.getLayoutPosition();
            targetRow = lineHolder != null ? lineHolder.getLayoutPosition() : -1;
            itemBounds = getViewBounds(trackHolder.itemView);
            if (lineHolder != null) {
                lineBounds = calculateLineItemRect(callback);
            }
            if (lineBounds != null && itemBounds != null) {
                // Shift the line bounds by the top of the track item.
                lineBounds.offset(0, itemBounds.top);
            }
        }
        activeBounds = new RectF();

        if (this.lineItem == null) {
            this.lineItem = callback.getItem(row, targetRow);
        }
        this.originalBounds = new RectF();
        computeActiveBounds();
        computeOriginalBounds();

        updateDragBounds(callback, false);
    }

    private static RecyclerView findLineList(RecyclerView.ViewHolder trackHolder) {
        // Null when there is no row holder or its view lacks the recycler_line_list child.
        return trackHolder != null ? (RecyclerView) trackHolder.itemView.findViewById(R.id.recycler_line_list) : null;
    }

    private static RectF getViewBounds(View view) {
        return view != null ? new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()) : null;
    }

    /**
     * 计算在drag layout里的绝对位置
     */
    private RectF calculateLineItemRect(TrackController callback) {
        if (callback == null) {
            Logger.e("AnchorInfo", "calculateLineItemRect failed, panelCallback == null");
            return null;
        }

        Rect rect = new Rect();
        // The controller writes this row's offsets for the item into rect; only rect.left and
        // rect.top are used.
        callback.layoutItem(rect, row, targetRow);

        // Callers invoke this only after checking that lineHolder is non-null. A holder with no
        // adapter position, no layout manager or no item view yields null.
        RecyclerView.ViewHolder lineHolder = this.lineHolder;
        RecyclerView lineList = this.lineList;
        if (lineHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            RecyclerView.LayoutManager lm = lineList.getLayoutManager();
            if (lm != null) {
                View itemView = lineHolder.itemView;
                if (itemView != null) {
                    float startOffset = OrientationHelper.createHorizontalHelper(lm).getDecoratedStart(itemView);
                    // Example: rect.left 10, rect.top 4, decorated start 200 and a view of 80 by
                    // 40 give a rect from (210, 4) to (290, 44), which the constructor then moves
                    // down by the row top.
                    float left = rect.left + startOffset;

                    float w = itemView.getWidth();
                    float h = itemView.getHeight();

                    return new RectF(left, rect.top, w + left, h + rect.top);
                }
            }
        }
        return null;
    }

    /**
     * 计算选框里可以拖拽的区域
     */
    private void computeActiveBounds() {
        // Line bounds keep their shape; only the fallback row bounds lose half the item spacing at
        // top and bottom, so 100 to 150 with spacing 10 becomes 105 to 145.
        if (lineBounds != null) {
            activeBounds.set(lineBounds);
            activeBounds.offset(0, TrackController.getMinItemWidth());
        } else if (itemBounds != null) {
            activeBounds.set(itemBounds);
            activeBounds.inset(0, TrackController.getItemSpacing() / 2.0f);
            activeBounds.offset(0, TrackController.getMinItemWidth());
        }
    }

    private void computeOriginalBounds() {
        if (lineBounds != null) {
            originalBounds.set(lineBounds);
        } else if (itemBounds != null) {
            originalBounds.set(itemBounds);
        }
    }

    /**
     * Does nothing without a lineItem. With isIgnoreDrag true, both neighbours count as absent, so
     * the limits run from 0 to the max-time right bounds.
     */
    public final void updateDragBounds(TrackController callback, boolean isIgnoreDrag) {
        if (lineItem != null) {
            ClipItem left = isIgnoreDrag ? null : callback.getItem(row, targetRow - 1);
            ClipItem right = isIgnoreDrag ? null : callback.getItem(row, targetRow + 1);
            // Left bound
            if (left != null) {
                dragStartBoundOffset = TrackController.toPixels(left.getEndTime());
                prevBoundOffset = dragStartBoundOffset;
            } else {
                dragStartBoundOffset = 0;
                prevBoundOffset = 0;
            }

            // Right bound
            if (right == null) {
                // Without a right neighbour the two right bounds differ: the drag bound adds the
                // item's start x, while the next bound adds getHalfScreenRight minus getTopInset.
                dragEndBoundOffset = TrackController.toPixels(callback.getMaxTime()) + lineItem.getStartX();
                nextBoundOffset = TrackController.toPixels(callback.getMaxTime())
                        + ClipItemHelper.getHalfScreenRight() - ClipItemHelper.getTopInset();
            } else {
                dragEndBoundOffset = TrackController.toPixels(right.getStartTime());
                nextBoundOffset = dragEndBoundOffset;
            }

            startPositionOffset = TrackController.toPixels(lineItem.getStartTime());
            endPositionOffset = TrackController.toPixels(lineItem.getEndTime());
            // Example: the previous item ends at 100 px, this one spans 150 to 300 and the next
            // starts at 400. That gives a start active offset of 50 and an end active offset of
            // 100, and the limit deltas equal them because both neighbours exist.
            dragStartActiveOffset = startPositionOffset - dragStartBoundOffset;
            dragEndActiveOffset = dragEndBoundOffset - endPositionOffset;

            dragStartLimitDelta = startPositionOffset - prevBoundOffset;
            dragEndLimitDelta = nextBoundOffset - endPositionOffset;

            Logger.e("AnchorInfo", "mDragStartBoundOffset=" + dragStartBoundOffset
                    + ", mDragEndBoundOffsetOffset=" + dragEndBoundOffset
                    + ", mStartPositionOffset=" + startPositionOffset
                    + ", mEndPositionOffset=" + endPositionOffset
                    + ", mDragStartActiveOffset=" + dragStartActiveOffset
                    + ", mDragEndActiveOffset=" + dragEndActiveOffset);
        }
    }
}
