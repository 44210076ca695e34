package com.jalralin.graphicproc.graphicsitems;

import android.graphics.PointF;

public final class GeometryUtils {

    //两点之间的距离
    public static double distance(PointF point1, PointF point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    //跟向量有关使用该方法
    public static boolean isAcuteAngle(PointF pivot, PointF point1, PointF point2) {
        // Dot product of the two vectors from pivot. A positive value means the angle is under 90
        // degrees, and zero (a right angle) returns false.
        double result = (point2.x - pivot.x) * (point1.x - pivot.x) + (point2.y - pivot.y) * (point1.y - pivot.y);
        if (result > 0) return true;
        // NaN only comes from NaN or infinite coordinates, and is treated as acute.
        if (Double.isNaN(result)) return true;
        return false;
    }
}
