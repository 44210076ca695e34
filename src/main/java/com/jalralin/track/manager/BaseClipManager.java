/*
 * Keeps clip items of one kind in numbered rows: primaryRows holds the real clips, and
 * secondaryRows holds one placeholder per row, created at construction. Track events arrive
 * through TrackItemListener. Insert, change and remove are passed to the ClipItemHelper from
 * createHelper, which edits primaryRows and notifies the TrackPanelObserver set by setCallback.
 * Readers ask for counts and items per row, and getItemCount falls back to the placeholder row
 * when a primary row is empty. exchangeItem moves a clip between rows and renumbers both rows.
 * isTimeAvailable reports whether fewer than three rows are busy at a time.
 */
package com.jalralin.track.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.track.TrackItemListener;
import com.jalralin.track.TrackPanelObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseClipManager<T extends BaseClipInfo, K extends ClipItem<T>>
        implements TrackItemListener<T> {
    protected final Context context;
    /**
     * Real clips per row. The helper sorts a row by start time after each insert, and the sorted
     * order is what isTimeAvailable's early break relies on. release and onSelectionStart clear
     * this map.
     */
    protected final Map<Integer, List<K>> primaryRows = new ArrayMap<>();
    /**
     * Placeholders, one per row from 0 to rowCount - 1. This class fills them once and never
     * clears them.
     */
    protected final Map<Integer, List<K>> secondaryRows = new ArrayMap<>();

    private final ClipItemHelper<T, K> helper;

    protected TrackPanelObserver listener;
    /**
     * Number of rows. It bounds the placeholder filling and the rows the helper tries when placing
     * a new clip.
     */
    protected int rowCount = 3;

    BaseClipManager(Context context) {
        super();
        this.context = context;
        this.rowCount = 3;
        // createHelper runs inside the base constructor, so a subclass override can use only state
        // set before this point, such as context; subclass instance fields are not yet initialized
        // here.
        helper = createHelper();

        // Runs after context is set because createPlaceholder implementations build their
        // placeholder clips from it.
        fillPlaceholders(secondaryRows);
    }

    private void fillPlaceholders(Map<Integer, List<K>> itemMap) {
        for (int row = 0; row < rowCount; ++row) {
            List clipItems = itemMap.get(row);
            // Only missing or empty rows get a placeholder, so a row that already has items is
            // left untouched.
            if (clipItems == null || clipItems.size() <= 0) {
                clipItems = new ArrayList();
                K placeholderClipItem = createPlaceholder();
                clipItems.add(placeholderClipItem);
                itemMap.put(row, clipItems);
                Logger.e("BaseClipItemManager", "filled Placeholder item, row=" + row);
            }
        }
    }

    protected abstract ClipItemHelper<T, K> createHelper();

    protected abstract K createPlaceholder();

    /**
     * Sets each clip's trackIndex to its position in the list, so removeItem can later find it by
     * trackIndex.
     */
    private static void updateIndexes(List<? extends ClipItem<? extends BaseClipInfo>> clipItems) {
        for (int i = 0; i < clipItems.size(); ++i) {
            BaseClipInfo clipInfo = clipItems.get(i).clip;
            clipInfo.setTrackIndex(i);
        }
    }

    public final void setCallback(TrackPanelObserver callback) {
        this.listener = callback;
    }

    public final ClipItemHelper<T, K> getHelper() {
        return this.helper;
    }

    public final int getMaxRowSize() {
        // With the three placeholder rows filled at construction, this is at least 3.
        return Math.max(this.primaryRows.size(), this.secondaryRows.size());
    }

    public final int getItemCount(int row) {
        int primaryCount = getPrimaryCount(row);
        int secondaryCount = getSecondaryCount(row);
        // If primary row 1 has no clips and secondary row 1 holds its placeholder, the result is
        // 1.
        if (primaryCount <= 0)
            return secondaryCount;
        return primaryCount;
    }

    public final int getPrimaryCount(int row) {
        List clipItems = this.primaryRows.get(row);
        if (clipItems != null)
            return clipItems.size();
        return 0;
    }

    public final int getSecondaryCount(int row) {
        List clipItems = this.secondaryRows.get(row);
        if (clipItems != null)
            return clipItems.size();
        return 0;
    }

    /**
     * Returns null for an unknown row or a column outside 0..size-1.
     */
    public final K getPrimaryItem(int row, int column) {
        List clipItems = this.primaryRows.get(row);
        if (clipItems == null)
            return null;
        if ((column >= 0) && (column < clipItems.size()))
            return (K) clipItems.get(column);
        return null;
    }

    public final K getSecondaryItem(int row, int column) {
        List clipItems = this.secondaryRows.get(row);
        if (clipItems == null)
            return null;
        if ((column >= 0) && (column < clipItems.size()))
            return (K) clipItems.get(column);
        return null;
    }

    public final void exchangeItem(int fromRow, int fromColumn, int toRow, int toColumn) {
        // Any negative index rejects the move before either row is touched.
        if ((fromRow < 0) || (fromColumn < 0) || (toRow < 0) || (toColumn < 0)) {
            Logger.e("BaseClipItemManager", "exchanged clipItem failed, fromRow=" + fromRow
                    + ", fromColumn=" + fromColumn + ", toRow=" + toRow + ", toColumn=" + toColumn);
            return;
        }

        List fromClipItems = this.primaryRows.get(fromRow);
        List toClipItems = this.primaryRows.get(toRow);

        // fromColumn must be an existing index of the source row.
        if (fromColumn > fromClipItems.size() - 1) {
            Logger.e("BaseClipItemManager", "exchanged clipItem failed, fromColumn="
                    + fromColumn + ", toColumn=" + toColumn);
            return;
        }

        // A target row that does not exist yet is created on demand.
        if (toClipItems == null) {
            toClipItems = new ArrayList();
            this.primaryRows.put(toRow, toClipItems);
        }

        ClipItem clipItem = (ClipItem) fromClipItems.get(fromColumn);
        BaseClipInfo clipInfo = (BaseClipInfo) clipItem.getClip();
        if (clipInfo != null) {
            // The new row and column are set on the clip first; updateIndexes below then
            // overwrites trackIndex with the clip's actual list position.
            clipInfo.setLayerIndex(toRow);
            clipInfo.setTrackIndex(toColumn);
        }
        // Removing before adding makes a move within one row use the shifted positions. For
        // example, moving column 0 to 2 in [a,b,c] gives [b,c] and then [b,c,a]. For an ArrayList,
        // a toColumn larger than the remaining size makes add throw IndexOutOfBoundsException.
        fromClipItems.remove(fromColumn);

        toClipItems.add(toColumn, clipItem);
        // Both rows are renumbered because positions shift in the source and the target.
        updateIndexes(fromClipItems);
        updateIndexes(toClipItems);
    }

    /**
     * Drops the real clips and the observer; the placeholders stay.
     */
    public final void release() {
        this.primaryRows.clear();
        this.listener = null;
    }

    public final List<K> getPrimaryRow(int row) {
        return this.primaryRows.get(row);
    }

    public final List<K> getSecondaryRow(int row) {
        return this.secondaryRows.get(row);
    }

    @Override
    public final void onSelectionStart() {
        Logger.e("BaseClipItemManager", "onItemClear");
        // Only the real clips are dropped; placeholders in secondaryRows remain.
        this.primaryRows.clear();
    }

    /**
     * Called by subclasses' bind step to push a clip item's computed times back to its content, or
     * to do nothing.
     */
    public abstract void onItemBound(K item);

    @Override
    public final void onItemChanged(T item) {
        Logger.e("BaseClipItemManager", "onItemChanged");
        // The helper trims the clip's end against the next clip in its row and then notifies the
        // observer.
        this.helper.changeItem(this.primaryRows, item);
    }

    @Override
    public final void onItemInserted(T item) {
        Logger.e("BaseClipItemManager", "onItemInserted");
        this.helper.insertItem(this.primaryRows, this.rowCount, item);
    }

    @Override
    public final void onItemRemoved(T item) {
        Logger.e("BaseClipItemManager", "onItemRemoved");
        this.helper.removeItem(this.primaryRows, item);
    }

    public final boolean isTimeAvailable(long timeStamp) {
        int count = 0;

        for (Map.Entry<Integer, List<K>> entry : this.primaryRows.entrySet()) {
            for (K clipItem : entry.getValue()) {
                // A row counts as busy when some clip starts no later than timeStamp + minGap and
                // ends at or after timeStamp. For example, with minGap 300000, a clip spanning
                // 1000000 to 2000000 makes timeStamp 800000 busy, because 1000000 <= 1100000. The
                // first clip starting after timeStamp ends the scan of that row, since rows are
                // sorted by start.
                if ((clipItem.getStartTime() <= timeStamp + this.helper.minGap) && (timeStamp <= clipItem.getEndTime())) {
                    count++;
                    break;
                }
                if (clipItem.getStartTime() > timeStamp) {
                    break;
                }
            }
        }
        // The limit is the fixed value 3, not rowCount.
        return count < 3;
    }
}
