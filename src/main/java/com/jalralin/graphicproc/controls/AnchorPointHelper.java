/*
 * Finds the control points at the middle of each side of a grid image item's mask, and tests
 * whether each side of the mask's bounds falls within a fixed range. Both kinds of query go
 * through the item's MaskShape. Anchors use its clip bounds and clip points, while the edge tests
 * use its plain bounds. An item that fails isGridImageItem, or has no shape, yields null or false.
 * mapScaledPoint stands apart and undoes a scale about the centre of a width by height area.
 */
package com.jalralin.graphicproc.controls;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.jalralin.baseutils.shape.ControlPoint;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.MaskShape;

import java.util.List;

final class AnchorPointHelper {



    /**
     * Scales by 1/scale about the area centre. For example, width 200, height 100, scale 2 and
     * point (150, 50) use centre (100, 50), so the point maps to (125, 50).
     */
    static float[] mapScaledPoint(float width, float height, float scale, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f / scale, 1.0f / scale, width / 2.0f, height / 2.0f);
        float[] src = {x, y};
        float[] dst = new float[2];
        matrix.mapPoints(dst, src);
        return dst;
    }

    /**
     * Looks for a clip point at the middle of the left side of the clip bounds. It returns null
     * when there are no bounds or no point is close enough; the top, right and bottom versions
     * follow the same pattern with their own side midpoints.
     */
    static ControlPoint getLeftAnchor(GraphicItem graphicItem) {
        RectF outer = getOuterBounds(graphicItem);

        if (outer != null) {
            return findAnchorAt(graphicItem, outer.left, outer.centerY());
        }
        return null;
    }


    static ControlPoint getTopAnchor(GraphicItem graphicItem) {
        RectF outer = getOuterBounds(graphicItem);

        if (outer != null) {
            return findAnchorAt(graphicItem, outer.centerX(), outer.top);
        }
        return null;
    }


    static ControlPoint getRightAnchor(GraphicItem graphicItem) {
        RectF outer = getOuterBounds(graphicItem);

        if (outer != null) {
            return findAnchorAt(graphicItem, outer.right, outer.centerY());
        }
        return null;
    }


    static ControlPoint getBottomAnchor(GraphicItem graphicItem) {
        RectF outer = getOuterBounds(graphicItem);

        if (outer != null) {
            return findAnchorAt(graphicItem, outer.centerX(), outer.bottom);
        }
        return null;
    }

    /**
     * The rounded left edge must lie strictly between 0 and 100. For example, 0.4 rounds to 0 and
     * gives false, 42.7 rounds to 43 and gives true, and 99.6 rounds to 100 and gives false. The
     * other three edge tests apply the same range to their own side.
     */
    static boolean isLeftEdgeVisible(GraphicItem graphicItem) {
        RectF inner = getInnerBounds(graphicItem);

        if (inner != null) {
            float left = Math.round(inner.left);
            return left > 0 && left < 100;
        }
        return false;
    }


    static boolean isTopEdgeVisible(GraphicItem graphicItem) {
        RectF inner = getInnerBounds(graphicItem);

        if (inner != null) {
            float top = Math.round(inner.top);
            return top > 0 && top < 100;
        }
        return false;
    }


    static boolean isRightEdgeVisible(GraphicItem graphicItem) {
        RectF inner = getInnerBounds(graphicItem);

        if (inner != null) {
            float right = Math.round(inner.right);
            return right > 0 && right < 100;
        }
        return false;
    }


    static boolean isBottomEdgeVisible(GraphicItem graphicItem) {
        RectF inner = getInnerBounds(graphicItem);

        if (inner != null) {
            float bottom = Math.round(inner.bottom);
            return bottom > 0 && bottom < 100;
        }
        return false;
    }

    /**
     * The clip bounds give the anchor positions; they are a different rectangle from the
     * shape.getBounds() used by the edge tests.
     */
    private static RectF getOuterBounds(GraphicItem graphicItem) {
        if (ItemUtils.isGridImageItem(graphicItem)) {
            GridImageItem i = (GridImageItem) graphicItem;
            MaskShape shape = i.getShape();
            return shape != null ? shape.getClipBounds() : null;
        } else {
            return null;
        }
    }

    private static RectF getInnerBounds(GraphicItem graphicItem) {
        if (ItemUtils.isGridImageItem(graphicItem)) {
            GridImageItem i = (GridImageItem) graphicItem;
            MaskShape shape = i.getShape();
            if (shape != null) {
                return shape.getBounds();
            }
        }
        return null;
    }

    /**
     * Scans the clip points in list order and returns the first that matches. A null or empty
     * list, or a non-grid item, gives null.
     */
    private static ControlPoint findAnchorAt(GraphicItem graphicItem, float x, float y) {
        List<ControlPoint> points = null;
        if (ItemUtils.isGridImageItem(graphicItem)) {
            GridImageItem i = (GridImageItem) graphicItem;
            MaskShape shape = i.getShape();
            if (shape != null) {
                points = shape.getClipPoints();
                if (points == null || points.size() <= 0) {
                    points = null;
                }
            }
        }
        if (points == null || points.size() <= 0) {
            return null;
        }
        for (int i = 0; i < points.size(); ++i) {
            ControlPoint p = points.get(i);
            float px = p.getPosition().x, py = p.getPosition().y;
            float ph = p.getHeight(), pw = p.getWidth();
            // plain points match within one pixel, others within their own size
            if (p.getCurvature() == 0.0f || p.isStraight() || Float.isNaN(p.getCurvature()) || p.isCorner()) {
                if (Math.abs(x - px) <= 1f && Math.abs(y - py) <= 1f) {
                    return p;
                }
            } else if (Math.abs(x - px) <= pw / 2.0f + 1f && Math.abs(y - py) <= ph / 2.0f + 1f) {
                return p;
            }
        }
        return null;
    }
}
