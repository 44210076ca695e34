/*
 * Orders graphic items by ascending z index, the position stored by createRestoreInfo; a null left
 * argument sorts first and a null right argument sorts last.
 */
package com.jalralin.graphicproc.controls;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

import java.util.Comparator;

/**
 * 图层比较器
 */
final class ItemStartComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }
        GraphicItem left = (GraphicItem) lhs;
        GraphicItem right = (GraphicItem) rhs;
        int lhsValue = left.getZIndex();
        int rhsValue = right.getZIndex();
        if (lhsValue > rhsValue) {
            return 1;
        } else if (lhsValue == rhsValue || lhsValue >= rhsValue) {
            return 0;
        }
        return -1;
    }
}
