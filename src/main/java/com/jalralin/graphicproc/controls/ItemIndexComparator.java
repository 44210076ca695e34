/*
 * Orders graphic items by ascending group index for restoreItems; a null left argument sorts
 * first, a null right argument sorts last, and equal indices compare as 0.
 */
package com.jalralin.graphicproc.controls;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

import java.util.Comparator;

/**
 * 图层分组索引比较器
 */
final class ItemIndexComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }
        GraphicItem left = (GraphicItem) lhs;
        GraphicItem right = (GraphicItem) rhs;
        int lhsValue = left.getGroupIndex();
        int rhsValue = right.getGroupIndex();
        if (lhsValue > rhsValue) {
            return 1;
        } else if (lhsValue == rhsValue || lhsValue >= rhsValue) {
            return 0;
        }
        return -1;
    }
}
