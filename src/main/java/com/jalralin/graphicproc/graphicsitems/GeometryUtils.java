/*
 * Static helpers for points in the plane: distances, an angle around a center, and an acute-angle
 * test based on the dot product.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.PointF;

public final class GeometryUtils {

    //两点之间的距离
    public static double distance(PointF point1, PointF point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // Angle of point around center in degrees, counter-clockwise on screen (y grows downwards).
    public static float getAngle(PointF point, PointF center) {
        // A point straight above the center on screen, such as (0, -1) around (0, 0), gives 90.
        return (float) Math.toDegrees(Math.atan2(center.y - point.y, point.x - center.x));
    }

    //跟向量有关使用该方法
    public static boolean isAcuteAngle(PointF pivot, PointF point1, PointF point2) {
        // Dot product of the two vectors from pivot. A positive value means the angle between them
        // is under 90 degrees, while a right angle gives 0 and false, as with pivot (0,0) and
        // points (1,0) and (0,1).
        double result = (point2.x - pivot.x) * (point1.x - pivot.x) + (point2.y - pivot.y) * (point1.y - pivot.y);
        if (result > 0) return true;
        if (Double.isNaN(result)) return true;
        return false;
    }
}
