/*
 * Orders clip items by start time, earliest first, with equal starts comparing as 0;
 * ClipItemHelper uses it to sort a row after each insert.
 */
package com.jalralin.track.manager;

import com.jalralin.instashot.videoengine.BaseClipInfo;

import java.util.Comparator;

public final class ClipStartComparator<T extends BaseClipInfo, K extends ClipItem<T>> implements Comparator<K> {
    @Override
    public final int compare(K a, K b) {
        long aStart = a.getStartTime();
        long bStart = b.getStartTime();

        // Explicit comparisons keep the sign correct for any pair of long values.
        if (aStart > bStart)
            return 1;
        if (aStart < bStart)
            return -1;
        return 0;
    }
}
