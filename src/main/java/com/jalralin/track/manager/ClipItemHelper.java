/*
 * Shared logic for placing clips into rows. It holds pixel metrics loaded once from the
 * application context, converts between time and pixels, lays out a clip against its neighbours,
 * and performs the insert, change and remove steps that BaseClipManager applies to its primaryRows
 * map. An insert either reuses the clip's own layer and track indexes or searches for a row with
 * at least minGap of free time after the clip's start. It then sorts that row by start time and
 * renumbers trackIndex. Each edit ends by notifying the observer from getCallback. Subclass
 * constructors set minGap.
 */
package com.jalralin.track.manager;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.track.TrackPanelObserver;
import com.jalralin.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class ClipItemHelper<T extends BaseClipInfo, K extends ClipItem<T>> {
    /**
     * Loaded at class load; computeFillOffset reloads it when it is not positive.
     */
    private static float screenWidth;
    private static float leftInset;
    private static float topInset;
    private static float rowHeight;
    private static int edgeWidth;
    private static int gapWidth;
    private static int tickWidth;
    private static int trackMargin;
    private static int cellPadding;
    private static int rowPadding;
    private static int pixelScale;

    /**
     * Minimum free time a row must offer after a new clip's start; BaseClipManager.isTimeAvailable
     * also uses it as a look-ahead.
     */
    public int minGap;
    /**
     * Keeps each row in start-time order after an insert.
     */
    private final ClipStartComparator<T, K> comparator = new ClipStartComparator();

    static {
        // Every metric is converted from dp once, when the class loads; later only screenWidth is
        // refreshed, and only when it is not positive.
        Context context = VideoStarApplication.getAppContext();
        screenWidth = AppUtils.getScreenWidth(context);
        leftInset = AppUtils.dpToPx(context, -2.0F);
        topInset = AppUtils.dpToPx(context, 13.0F);
        rowHeight = AppUtils.dpToPx(context, 35.0F);
        edgeWidth = AppUtils.dpToPx(context, 5.0F);
        gapWidth = AppUtils.dpToPx(context, 3.0F);
        tickWidth = AppUtils.dpToPx(context, 25.0F);
        trackMargin = AppUtils.dpToPx(context, 4.0F);
        cellPadding = AppUtils.dpToPx(context, 8.0F);
        rowPadding = AppUtils.dpToPx(context, 15.0F);
        // pixelScale is the pixel length of one million time units, so timeToPixels and
        // pixelsToTime both divide or multiply by it.
        pixelScale = AppUtils.dpToPx(context, 15.0F);
    }

    public static float getLeftInset() {
        return leftInset;
    }

    public static float getTopInset() {
        return topInset;
    }

    public static float getRowHeight() {
        return rowHeight;
    }

    public static int getEdgeWidth() {
        return edgeWidth;
    }

    public static int getGapWidth() {
        return gapWidth;
    }

    public static int getTickWidth() {
        return tickWidth;
    }

    public static float getTrackMargin() {
        return trackMargin;
    }

    public static int getCellPadding() {
        return cellPadding;
    }

    public static int getRowPadding() {
        return rowPadding;
    }

    /**
     * Both half-screen getters return the same value, half of screenWidth.
     */
    public static float getHalfScreenLeft() {
        return screenWidth / 2.0F;
    }

    public static float getHalfScreenRight() {
        return screenWidth / 2.0F;
    }

    public static float timeToPixels(long time) {
        // Divides by one million and scales. If pixelScale is 45, a time of 2000000 gives 2 * 45 =
        // 90 pixels.
        float millis = (float) time / 1000.0F;
        float secs = (float) millis / 1000.0F;
        return pixelScale * secs;
    }

    public static long pixelsToTime(float pixels) {
        // Inverse of timeToPixels: with pixelScale 45, 90 pixels gives 90000000 / 45 = 2000000.
        float millis = (float) (pixels * 1000.0F * 1000.0F);
        long time = (long) (millis / pixelScale);
        return time;
    }


    public static void layoutClip(ClipItem prevItem, ClipItem currItem, ClipItem nextItem, Rect layout, int rowIndex, int colIndex, int colCount, long leftBound, boolean isFakeRow) {
        // -1 means no right bound, so ClipItem.layout leaves rect.right unchanged; only the last
        // column gets leftBound as its right bound.
        long rightBound = -1L;
        if (colIndex == colCount - 1) {
            rightBound = leftBound;
        }

        if (currItem == null)
            return;
        float halfScreen = screenWidth / 2.0f;
        // Only clips starting within half a screen of time after leftBound are laid out. If
        // pixelsToTime of half the screen is 12000000 and leftBound is 0, a clip starting at
        // 15000000 leaves the Rect untouched.
        if (currItem.getStartTime() <= leftBound + ClipItemHelper.pixelsToTime(halfScreen)) {
            // A clip whose next neighbour starts beyond that window also receives leftBound as its
            // right bound.
            if (!(nextItem == null || nextItem.getStartTime() <= leftBound + ClipItemHelper.pixelsToTime(halfScreen))) {
                rightBound = leftBound;
            }
            currItem.layout(layout, prevItem != null ? prevItem.getEndTime() : -1, rightBound, isFakeRow, rowIndex);
        }
    }

    /**
     * Returns null outside the list, so the first clip has no previous neighbour and the last clip
     * has no next one.
     */
    private static ClipItem getClipAt(List clipItems, int index) {
        if ((clipItems == null) || (index < 0) || (index >= clipItems.size())) {
            return null;
        }
        return (ClipItem) clipItems.get(index);
    }

    // Finds the clip whose laid-out extent reaches the given offset; returns its index
    // and the position of its start relative to that offset.
    public static float[] computeFillOffset(Context context, List clipItems, float timeStamp, int colCount, long leftBound) {
        float sum = 0.0F;
        if (screenWidth <= 0.0F) {
            screenWidth = AppUtils.getScreenWidth(context);
        }
        // The target is timeStamp less half the screen width, compared against running pixel sums.
        float offset = timeStamp - screenWidth / 2.0f;

        int i = 0;
        ClipItem prevItem;
        ClipItem currItem;
        ClipItem nextItem;
        do {
            if (i >= clipItems.size())
                break;


            prevItem = getClipAt(clipItems, i - 1);
            currItem = getClipAt(clipItems, i);
            nextItem = getClipAt(clipItems, i + 1);

            Rect layout = new Rect(0, 0, 0, 0);
            // A clip outside layoutClip's window keeps an all-zero Rect, so its segment is just
            // its duration in pixels.
            layoutClip(prevItem, currItem, nextItem, layout, 0, i, colCount, leftBound, false);
            float segmentX = currItem.getStartX();
            float segmentLeft = segmentX + layout.left;
            float segmentRight = layout.right + segmentLeft;
            // Segments are summed until the sum reaches the target. For example, with a target of
            // 100 and segments of 60 and 70, the sum 60 is short and the sum 130 reaches it,
            // giving {1, 130 - 70 - 100 = -40}.
            sum += segmentRight;
            if (!(sum >= offset)) {
                i++;
                continue;
            }
            return new float[]{i, sum - segmentRight - offset};
        }
        while (true);

        // If no segment reaches the target, including for an empty list, the result is index 0
        // with offset 0.
        return new float[]{0.0F, 0.0F};
    }

    final void changeItem(Map<Integer, List<K>> itemMap, T targetItem) {
        if (targetItem == null) {
            Logger.e("ClipItemHelper", "changeClipItem failed, args invalid");
            return;
        }
        List<K> clipItems = (List) itemMap.get(targetItem.layerIndex);

        ClipItem clipItem = null;
        // The clip's next neighbour in its row is the item at trackIndex + 1, so trackIndex must
        // match the clip's list position.
        if ((clipItems != null) && (targetItem.trackIndex + 1 >= 0) && (targetItem.trackIndex + 1 < clipItems.size())) {
            clipItem = (ClipItem) clipItems.get(targetItem.trackIndex + 1);
        }

        if (clipItem != null) {
            // Trims the end so the clip stops before the next clip starts. For example, with
            // totalDuration 1000000, startTime 0, duration 800000 and the next start 1500000,
            // endTime becomes 0 + min(800000, 500000) = 500000.
            targetItem.endTime = (targetItem.startTime + Math.min(targetItem.getDuration(), clipItem.getStartTime() - targetItem.totalDuration));
        }

        Logger.e("ClipItemHelper", "changeClipItem, changedRow=" + targetItem.layerIndex + ", changedColumn="
                + targetItem.trackIndex + ", clipItem size=" + (clipItems == null ? "clipItems is null" : Integer.valueOf((clipItems != null) ? clipItems.size() : 0)));
        // Unlike insertItem, the row is not re-sorted here; the observer is told only when the
        // clip has a row.
        if ((getCallback() != null) && (targetItem.layerIndex != -1))
            getCallback().onProgress(targetItem.layerIndex);
    }

    private static void updateIndexes(List<? extends ClipItem<? extends BaseClipInfo>> clipItems) {
        // Same renumbering as in BaseClipManager: trackIndex becomes the list position.
        for (int i = 0; (i < clipItems.size()); ++i) {
            ClipItem<? extends BaseClipInfo> clipItem = clipItems.get(i);
            BaseClipInfo clipInfo = clipItem.clip;
            clipInfo.setTrackIndex(i);
        }
    }

    final void insertItem(Map<Integer, List<K>> itemMap, int rowCount, T targetItem) {
        if (targetItem == null) {
            Logger.e("ClipItemHelper", "insertClipItem failed, args invalid");
            return;
        }
        K targetClipItem = createClipItem(targetItem);

        List clipItems = null;
        // A clip that already has both indexes goes back into its stored row; only a clip missing
        // either index is placed by searching.
        if ((targetItem.layerIndex != -1) && (targetItem.trackIndex != -1)) {
            clipItems = (List) itemMap.get(targetItem.layerIndex);
            Logger.e("ClipItemHelper", "insertOldClipItem, insertedRow=" + targetItem.layerIndex);
        } else {
            InsertCellInfo insertCellInfo = calculateTargetInsertCellInfo(itemMap, rowCount, targetClipItem);

            if (insertCellInfo != null) {
                clipItems = (List) itemMap.get(insertCellInfo.row);

                // Only the row is set here; trackIndex is assigned by updateIndexes after sorting.
                targetItem.setLayerIndex(insertCellInfo.row);
                // Caps the end at the next clip's start in the chosen row. For example, with
                // totalDuration 1000000 and the next start 1400000, the kept length is at most
                // 400000. For an empty row the limit is the clip's own end, which leaves the
                // length unchanged.
                if ((insertCellInfo.time != -1L) && (insertCellInfo.time != Long.MAX_VALUE))
                    targetItem.endTime = (targetItem.startTime + Math.min(targetItem.getDuration(), insertCellInfo.time - targetItem.totalDuration));
            }
            Logger.e("ClipItemHelper", "insertNewClipItem, insertedRow=" + targetItem.layerIndex + ", insertCellInfo=" + insertCellInfo);
        }

        // The chosen row may not have a list yet, so one is created. When no row was found and
        // layerIndex is still -1, clipItems stays null and the clip is not added.
        if ((clipItems == null) && (targetItem.layerIndex != -1)) {
            clipItems = new ArrayList();
            itemMap.put(targetItem.layerIndex, clipItems);
            Logger.e("ClipItemHelper", "insertClipItem, insert row " + targetItem.layerIndex + " is empty, create a new list for clip item");
        }

        if (clipItems != null) {
            clipItems.add(targetClipItem);
            // Collections.sort is stable, so clips with equal starts keep their insertion order.
            Collections.sort(clipItems, this.comparator);

            updateIndexes(clipItems);

            Logger.e("ClipItemHelper", "insertClipItem, insertedRow=" + targetItem.layerIndex + ", insertedColumn=" + targetItem.trackIndex);
        } else {
            Logger.e("ClipItemHelper", "insertClipItem failed, clipItems == null");
        }
        if (getCallback() != null)
            getCallback().onProgress(targetItem.layerIndex);
    }

    private InsertCellInfo calculateTargetInsertCellInfo(Map<Integer, List<K>> itemMap, int rowCount, K targetClipItem) {
        if ((itemMap == null) || (targetClipItem == null)) {
            Logger.e("ClipItemHelper", "calculateTargetInsertCellInfo failed, itemMap == null || targetItem == null");
            return null;
        }
        // Rows are tried from 0 upward, and the first empty row wins at once.
        for (int row = 0; row < rowCount; ++row) {
            List clipItems = itemMap.get(row);

            if ((clipItems == null) || (clipItems.size() <= 0)) {
                Logger.e("ClipItemHelper", "The corresponding list of row-" + row + " is empty, need to create a new list for track item");
                InsertCellInfo insertCellInfo = new InsertCellInfo();
                insertCellInfo.row = row;
                insertCellInfo.time = targetClipItem.getEndTime();
                return insertCellInfo;
            }

            long endTime = findNextStart(clipItems, targetClipItem.getStartTime());
            // For example, with minGap 300000 and a clip starting at 1000000, a row whose next
            // clip starts at 1200000 fails. A row with no later clip returns Long.MAX_VALUE and
            // passes. A -1 result (the start falls inside a clip) always fails for a non-negative
            // start.
            if (endTime - targetClipItem.getStartTime() >= this.minGap) {
                InsertCellInfo insertCellInfo = new InsertCellInfo();
                insertCellInfo.row = row;
                insertCellInfo.time = endTime;
                return insertCellInfo;
            }
        }
        // Null when every row up to rowCount is too crowded; insertItem then leaves the clip
        // unplaced.
        return null;
    }

    // Returns -1 if the time falls inside a clip, the start of the next clip otherwise,
    // or Long.MAX_VALUE if no clip starts after it.
    private static long findNextStart(List<ClipItem> itemMap, long time) {
        // Relies on the row being sorted by start; both ends of a clip count as inside it.
        for (int i = 0; i < itemMap.size(); i++) {
            ClipItem clipItem = itemMap.get(i);
            if ((clipItem.getStartTime() <= time) && (clipItem.getEndTime() >= time))
                return -1L;
            if (clipItem.getStartTime() > time) {
                return clipItem.getStartTime();
            }
        }
        return 9223372036854775807L;
    }

    protected abstract K createClipItem(T clipItem);

    final void removeItem(Map<Integer, List<K>> itemMap, T targetItem) {
        if (targetItem == null) {
            Logger.e("ClipItemHelper", "removeClipItem failed, args invalid");
            return;
        }
        List clipItems = itemMap.get(targetItem.layerIndex);
        Logger.e("ClipItemHelper", "removeClipItem, removedRow=" + targetItem.layerIndex + ", removedColumn=" + targetItem.trackIndex
                + ", clipItem size=" + (clipItems == null ? "clipItems is null" : Integer.valueOf((clipItems != null) ? clipItems.size() : 0)));
        // Removal is by position, so the clip's trackIndex must match its position in the row.
        if ((clipItems != null) && (targetItem.trackIndex >= 0) && (targetItem.trackIndex < clipItems.size())) {
            clipItems.remove(targetItem.trackIndex);

            updateIndexes(clipItems);
        } else {
            Logger.e("ClipItemHelper", "removeClipItem failed, clipItems=" + clipItems + ", removedColumn=" + targetItem.trackIndex);
        }
        TrackPanelObserver callback = getCallback();
        if (callback != null) {
            if (targetItem.layerIndex != -1)
                callback.onProgress(targetItem.layerIndex);
            // onStart runs whenever an observer exists, even when the removal failed.
            getCallback().onStart();
        }
    }

    protected abstract TrackPanelObserver getCallback();
}
