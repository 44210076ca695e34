/*
 * Lets the user resize collage cells by dragging handles drawn on the selected cell's inner edges.
 * onActionDown picks a handle and records that edge's position; onActionMove turns each drag step
 * into a move of the edge in percent of the collage and reshapes every cell sharing it; onActionUp
 * ends the drag. heldEdge, edgePosition and the last touch point link these calls, and move and up
 * do nothing unless a down hit a handle.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalralin.baseutils.shape.ControlPoint;
import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;

import java.util.List;

/**
 * Edge handles of the selected collage cell. It draws a handle in the middle of every inner edge
 * of the cell, and dragging a handle moves that edge, in all cells that share it.
 */
public final class SelectionHandler {
    /**
     * Edge ids; NONE means no drag is in progress, and LEFT to BOTTOM also set the order in which
     * handles are hit-tested.
     */
    private static final int NONE = -1, LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private final Context context;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private boolean active = true;
    private int heldEdge = NONE;
    /**
     * Current coordinate of the dragged edge in collage percent, kept in step with the cells'
     * shapes as the drag moves.
     */
    private float edgePosition;
    private float lastX;
    private float lastY;

    private SelectionHandler(Context context) {
        this.context = context;
        handleRadius = DimensionUtils.dpToPx(context, 6f);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(context, 2f));
        strokePaint.setColor(GraphicsPrefs.getSelectedBorderColor(context));
    }

    public static SelectionHandler create(Context context) {
        return new SelectionHandler(context);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            // Dropping the held edge makes later move and up events return false.
            heldEdge = NONE;
        }
    }

    public void draw(Canvas canvas, GraphicItem item) {
        GridImageItem cell = getSelectedCell(item);
        if (!active || cell == null) {
            return;
        }
        for (int edge = LEFT; edge <= BOTTOM; edge++) {
            ControlPoint anchor = getAnchor(cell, edge);
            if (anchor != null) {
                PointF p = anchor.getPosition();
                canvas.drawCircle(p.x, p.y, handleRadius, fillPaint);
                canvas.drawCircle(p.x, p.y, handleRadius, strokePaint);
            }
        }
    }

    public boolean onActionDown(MotionEvent event) {
        // Cleared first so a touch that misses every handle does not continue an earlier drag.
        heldEdge = NONE;
        GridImageItem cell = getSelectedCell(GraphicItemManager.getInstance().getCurrentItem());
        if (!active || cell == null) {
            return false;
        }
        // A hit is within twice the handle radius each way, e.g. 12 dp around a 6 dp handle; the
        // first edge hit in LEFT, TOP, RIGHT, BOTTOM order wins.
        float slop = handleRadius * 2;
        for (int edge = LEFT; edge <= BOTTOM; edge++) {
            ControlPoint anchor = getAnchor(cell, edge);
            if (anchor != null && Math.abs(anchor.getPosition().x - event.getX()) <= slop
                    && Math.abs(anchor.getPosition().y - event.getY()) <= slop) {
                heldEdge = edge;
                edgePosition = getEdge(cell, edge);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        }
        return false;
    }

    public boolean onActionMove(MotionEvent event) {
        if (heldEdge == NONE) {
            return false;
        }
        GridContainerItem container = GraphicItemManager.getInstance().getBackgroundItem();
        if (container == null || container.getLayoutWidth() <= 0 || container.getLayoutHeight() <= 0) {
            // Still returns true so the touch stays consumed while an edge is held, even if
            // nothing can be moved.
            return true;
        }
        boolean horizontal = heldEdge == LEFT || heldEdge == RIGHT;
        // The drag in pixels becomes a move of the edge in percent of the collage.
        float delta = horizontal ? (event.getX() - lastX) * 100f / container.getLayoutWidth()
                : (event.getY() - lastY) * 100f / container.getLayoutHeight();
        // Refused moves are skipped whole, not clamped, so the edge stays where it was.
        if (canMoveEdge(container, horizontal, delta)) {
            float spacing = ItemUtils.getItemSpacing(context);
            float radius = GraphicsPrefs.getPercentageRadius(context);
            for (GridImageItem cell : container.getItems()) {
                List<PointF> points = cell.getShape().copyPoints();
                boolean moved = false;
                for (PointF p : points) {
                    // Any point within 0.5 percent of the edge belongs to it, so neighbouring
                    // cells that share the edge move together and stay aligned.
                    if (horizontal && Math.abs(p.x - edgePosition) < 0.5f) {
                        p.x += delta;
                        moved = true;
                    } else if (!horizontal && Math.abs(p.y - edgePosition) < 0.5f) {
                        p.y += delta;
                        moved = true;
                    }
                }
                if (moved) {
                    // The shape is rebuilt from the moved points with the current cell spacing and
                    // corner radius, then the cell bounds follow it.
                    cell.initShape(points, spacing, radius, container.getLayoutWidth(), container.getLayoutHeight());
                    cell.updateBounds();
                }
            }
            // Keeps the tracked edge on the moved points so the next move still matches them
            // within 0.5.
            edgePosition += delta;
        }
        // Updated even after a refused move, so refused distance is dropped rather than applied
        // later.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public boolean onActionUp(MotionEvent event) {
        if (heldEdge == NONE) {
            return false;
        }
        heldEdge = NONE;
        return true;
    }

    /** Keeps every cell touching the edge at least 10% wide (or high) on both of its sides. */
    private boolean canMoveEdge(GridContainerItem container, boolean horizontal, float delta) {
        // Example: edge at 50, a cell on its right spanning 50 to 65 and a delta of +6 give target
        // 56; 65 - 56 = 9 is under 10, so the move is refused.
        float target = edgePosition + delta;
        if (target <= 10f || target >= 90f) {
            return false;
        }
        for (GridImageItem cell : container.getItems()) {
            android.graphics.RectF b = cell.getShape().getBounds();
            float low = horizontal ? b.left : b.top;
            float high = horizontal ? b.right : b.bottom;
            // A cell whose low side is on the edge lies after it and must keep at least 10 from
            // the new edge to its high side.
            if (Math.abs(low - edgePosition) < 0.5f && high - target < 10f) {
                return false;
            }
            // A cell whose high side is on the edge lies before it; its size from its low side to
            // the new edge must stay 10 or more.
            if (Math.abs(high - edgePosition) < 0.5f && target - low < 10f) {
                return false;
            }
        }
        return true;
    }

    private static GridImageItem getSelectedCell(GraphicItem item) {
        // A collage of fewer than two cells has no inner edge, so no handle is shown or hit.
        if (!ItemUtils.isGridContainerItem(item) || ((GridContainerItem) item).getItemCount() < 2) {
            return null;
        }
        GridImageItem cell = ((GridContainerItem) item).getSelectedItem();
        return cell != null && cell.getShape() != null ? cell : null;
    }

    /** The handle of an inner edge, null for an edge on the collage border. */
    private static ControlPoint getAnchor(GridImageItem cell, int edge) {
        switch (edge) {
            case LEFT:
                return AnchorPointHelper.isLeftEdgeVisible(cell) ? AnchorPointHelper.getLeftAnchor(cell) : null;
            case TOP:
                return AnchorPointHelper.isTopEdgeVisible(cell) ? AnchorPointHelper.getTopAnchor(cell) : null;
            case RIGHT:
                return AnchorPointHelper.isRightEdgeVisible(cell) ? AnchorPointHelper.getRightAnchor(cell) : null;
            default:
                return AnchorPointHelper.isBottomEdgeVisible(cell) ? AnchorPointHelper.getBottomAnchor(cell) : null;
        }
    }

    private static float getEdge(GridImageItem cell, int edge) {
        android.graphics.RectF b = cell.getShape().getBounds();
        switch (edge) {
            case LEFT:
                return b.left;
            case TOP:
                return b.top;
            case RIGHT:
                return b.right;
            default:
                return b.bottom;
        }
    }
}
