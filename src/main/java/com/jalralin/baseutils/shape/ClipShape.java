package com.jalralin.baseutils.shape;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon clip of a collage cell in pixels of a reference size. update() rebuilds the path with
 * every edge moved inwards by an inset and the corners rounded.
 */
public final class ClipShape extends Path {
    private final float refWidth;
    private final float refHeight;
    private final List<PointF> points = new ArrayList<>();
    private List<PointF> shape = points;
    private boolean closed = false;

    public ClipShape(float refWidth, float refHeight) {
        this.refWidth = refWidth;
        this.refHeight = refHeight;
    }

    public void addPoint(PointF point) {
        points.add(point);
        shape = points;
    }

    @Override
    public void close() {
        closed = true;
        buildPath(0f);
    }

    /** Bounds of the current outline: the polygon, or after update() the inset polygon. */
    public RectF getBounds() {
        RectF bounds = new RectF();
        for (int i = 0; i < shape.size(); i++) {
            PointF p = shape.get(i);
            if (i == 0) {
                bounds.set(p.x, p.y, p.x, p.y);
            } else {
                bounds.union(p.x, p.y);
            }
        }
        return bounds;
    }

    public void update(float inset, float cornerRadius) {
        shape = inset > 0 ? insetPolygon(points, inset) : points;
        buildPath(cornerRadius);
    }

    /** Even-odd ray test against the current outline. */
    public boolean containsPoint(PointF point) {
        boolean inside = false;
        for (int i = 0, j = shape.size() - 1; i < shape.size(); j = i++) {
            PointF a = shape.get(i);
            PointF b = shape.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A corner handle for every vertex and an edge handle in the middle of every edge. */
    public List<ControlPoint> getControlPoints() {
        List<ControlPoint> controlPoints = new ArrayList<>();
        int n = shape.size();
        for (int i = 0; i < n; i++) {
            PointF a = shape.get(i);
            PointF b = shape.get((i + 1) % n);
            controlPoints.add(new ControlPoint(new PointF(a.x, a.y), 0f, 0f, true));
            controlPoints.add(new ControlPoint(new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f),
                    Math.abs(b.x - a.x), Math.abs(b.y - a.y), false));
        }
        return controlPoints;
    }

    /** Fewer than three points, an open polygon, or an outline with no area inside the reference. */
    public boolean isInvalid() {
        if (!closed || shape.size() < 3) {
            return true;
        }
        RectF bounds = getBounds();
        return bounds.width() <= 0 || bounds.height() <= 0 || Math.abs(signedArea(shape)) < 1f
                || bounds.left >= refWidth || bounds.top >= refHeight;
    }

    private void buildPath(float cornerRadius) {
        reset();
        int n = shape.size();
        if (n < 3) {
            return;
        }
        if (cornerRadius <= 0) {
            for (int i = 0; i < n; i++) {
                PointF p = shape.get(i);
                if (i == 0) {
                    moveTo(p.x, p.y);
                } else {
                    lineTo(p.x, p.y);
                }
            }
            super.close();
            return;
        }
        // Each corner is cut at the radius along both edges, at most half an edge, and joined by a
        // curve through the vertex.
        for (int i = 0; i < n; i++) {
            PointF prev = shape.get((i + n - 1) % n);
            PointF p = shape.get(i);
            PointF next = shape.get((i + 1) % n);
            PointF in = towards(p, prev, cornerRadius);
            PointF out = towards(p, next, cornerRadius);
            if (i == 0) {
                moveTo(in.x, in.y);
            } else {
                lineTo(in.x, in.y);
            }
            quadTo(p.x, p.y, out.x, out.y);
        }
        super.close();
    }

    private static PointF towards(PointF from, PointF to, float distance) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new PointF(from.x, from.y);
        }
        float d = Math.min(distance, length / 2f) / length;
        return new PointF(from.x + dx * d, from.y + dy * d);
    }

    private static float signedArea(List<PointF> polygon) {
        float area = 0;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            area += polygon.get(j).x * polygon.get(i).y - polygon.get(i).x * polygon.get(j).y;
        }
        return area / 2f;
    }

    /** Moves every edge inwards by inset and joins neighbouring edges where they meet. */
    private static List<PointF> insetPolygon(List<PointF> polygon, float inset) {
        int n = polygon.size();
        List<PointF> result = new ArrayList<>();
        if (n < 3) {
            result.addAll(polygon);
            return result;
        }
        float sign = signedArea(polygon) > 0 ? 1f : -1f;
        float[][] lines = new float[n][4];
        for (int i = 0; i < n; i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % n);
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // Inward normal: left of the edge for a clockwise (positive area, y down) polygon.
            float nx = length == 0 ? 0 : -dy / length * sign * inset;
            float ny = length == 0 ? 0 : dx / length * sign * inset;
            lines[i] = new float[]{a.x + nx, a.y + ny, b.x + nx, b.y + ny};
        }
        for (int i = 0; i < n; i++) {
            float[] l1 = lines[(i + n - 1) % n];
            float[] l2 = lines[i];
            float d1x = l1[2] - l1[0];
            float d1y = l1[3] - l1[1];
            float d2x = l2[2] - l2[0];
            float d2y = l2[3] - l2[1];
            float cross = d1x * d2y - d1y * d2x;
            if (Math.abs(cross) < 1e-6f) {
                result.add(new PointF(l2[0], l2[1]));
            } else {
                float t = ((l2[0] - l1[0]) * d2y - (l2[1] - l1[1]) * d2x) / cross;
                result.add(new PointF(l1[0] + d1x * t, l1[1] + d1y * t));
            }
        }
        return result;
    }
}
