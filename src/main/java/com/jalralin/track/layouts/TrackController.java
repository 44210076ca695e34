/*
 * Connects a timeline track's data manager to its panel callback and layout listener. Subclasses
 * supply the manager, view holders, clip lookup and timing. The constructor builds the manager
 * through createLayoutManager and takes its helper, and the itemHeight initializer calls
 * getDefaultHeight. Both abstract calls run during superclass construction, before any subclass
 * field is assigned. Layout, hit-testing and insertion queries read rows from the manager, while
 * gesture handlers change clip times and then notify the listener. setTrimPoint seeds seekTime,
 * dragItem adds to it, and trimItem reports it and resets it, so those calls are meant to run in
 * that order.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.track.TrackLayoutListener;
import com.jalralin.track.TrackPanelCallback;
import com.jalralin.track.TrackPanelObserver;
import com.jalralin.track.manager.BaseClipManager;
import com.jalralin.track.manager.ClipItem;
import com.jalralin.track.manager.ClipItemHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class TrackController<V extends BaseViewHolder, T extends BaseClipInfo, K extends ClipItem<T>, M extends BaseClipManager<T, K>> {

    /**
     * These are shared by every controller and used only by getScrollDistance: ease-out shapes the
     * velocity fraction and ease-in ramps the result by how long the drag has lasted.
     */
    private static final Interpolator easeOutInterpolator = new EaseOutInterpolator();
    private static final Interpolator easeInInterpolator = new EaseInInterpolator();

    // total length
    final int getTotalLength() {
        return dataManager.getMaxRowSize();
    }

    // get start from row
    final int getTrackStart(int primaryIndex) {
        return dataManager.getItemCount(primaryIndex);
    }

    // get width for track of row
    private int getTrackWidth(int primaryIndex) {
        return dataManager.getPrimaryCount(primaryIndex);
    }

    // get height for track of row
    private int getTrackHeight(int secondaryIndex) {
        return dataManager.getSecondaryCount(secondaryIndex);
    }

    // create layout manager
    protected abstract M createLayoutManager(Context context);

    // create viewHolder
    public abstract V createViewHolder(ViewGroup viewGroup);

    // bind item layout
    public abstract void bindItem(V holder, K item);

    // bind selected item layout
    public abstract void bindSelectedItem(V holder, K item);

    // get item from columnIndex
    public abstract K getItemAt(int position);


    // get default height
    public abstract int getDefaultHeight();

    // get default width
    public abstract int getDefaultWidth();

    // get default index
    public static int getDefaultIndex() {
        // It is static, so callers can read it without a controller instance.
        return 0;
    }

    // get total duration
    public abstract long getMaxTime();


    // get callback timestamps
    protected final long[] getTrackTimes() {
        // The result is null when no panel callback was given, so callers must check for null.
        return trackPanel != null ? trackPanel.getTimestamps() : null;
    }


    // find clip index
    public abstract int getClipIndex(T data);

    // find current time
    public abstract long getCurrentTime();

    // layout item
    final void layoutItem(Rect outRect, int primaryIndex, int secondaryIndex) {
        // Neighbours on both sides are fetched so that layoutClip can place the item against the
        // clips next to it.
        K prePrimaryItem = dataManager.getPrimaryItem(primaryIndex, secondaryIndex - 1);
        K primaryItem = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        K nextPrimaryItem = dataManager.getPrimaryItem(primaryIndex, secondaryIndex + 1);
        K preSecondaryItem = dataManager.getSecondaryItem(primaryIndex, secondaryIndex - 1);
        K secondaryItem = dataManager.getSecondaryItem(primaryIndex, secondaryIndex);
        K nextSecondaryItem = dataManager.getSecondaryItem(primaryIndex, secondaryIndex + 1);
        // The primary row takes precedence. If neither row has an item at this position, outRect
        // is left unchanged.
        if (primaryItem != null) {
            ClipItemHelper.layoutClip(prePrimaryItem, primaryItem, nextPrimaryItem,
                    outRect, primaryIndex, secondaryIndex, getTrackWidth(primaryIndex), getMaxTime(), dragging);
        } else if (secondaryItem != null) {
            ClipItemHelper.layoutClip(preSecondaryItem, secondaryItem, nextSecondaryItem,
                    outRect, primaryIndex, secondaryIndex, getTrackHeight(primaryIndex), getMaxTime(), dragging);
        }
    }

    final float[] getLinePoints(int row, float offset) {
        List<K> topRow = dataManager.getPrimaryRow(row);
        List<K> bottomRow = dataManager.getSecondaryRow(row);
        // A non-empty primary row is measured with its own count. Otherwise the secondary row is
        // used with getTrackHeight.
        return ClipItemHelper.computeFillOffset(context,
                topRow != null && topRow.size() > 0 ? topRow : bottomRow, offset,
                (topRow != null && topRow.size() > 0) ? getTrackWidth(row) : getTrackHeight(row), getMaxTime());
    }

    // find insert index, -1 if the range overlaps an item
    final int findInsertIndex(int primaryIndex, long startTime, long endTime, K exclude) {
        // The loop treats the row as ordered by start time. Example: for a row [0,100) [200,300),
        // the range 120–180 passes item 0 and ends before 200, so the method returns 1. If item 0
        // is the excluded one, it returns 0. A null or empty row gives 0.
        int insertIndex = 0;
        List<K> primaryRow = dataManager.getPrimaryRow(primaryIndex);
        if (primaryRow != null && primaryRow.size() > 0) {
            boolean contains = false;
            int size = primaryRow.size();
            for (int i = 0; i < size; i++) {
                K primaryItem = primaryRow.get(i);
                // The excluded item is the one being placed. Because it leaves the row, any index
                // found after it is lowered by one.
                if (primaryItem == exclude) {
                    contains = true;
                    continue;
                }
                // This is the first item starting after the range. The range must end by that
                // start, and touching it counts as fitting; otherwise it overlaps and the method
                // returns -1.
                if (startTime < primaryItem.getStartTime()) {
                    if (endTime <= primaryItem.getStartTime()) {
                        insertIndex = i;
                        if (contains) {
                            insertIndex--;
                        }
                        return insertIndex;
                    }
                    return -1;
                }
                // The range starts inside this item, so it overlaps.
                if (startTime < primaryItem.getEndTime()) {
                    return -1;
                }
            }
            // No later item was found, so the range goes at the end, shifted down by one if the
            // excluded item was passed.
            insertIndex = size;
            if (contains) {
                insertIndex--;
            }
        }
        return insertIndex;
    }

    // get item at index
    final K getItem(int primaryIndex, int secondaryIndex) {
        return dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
    }

    final K findItemAt(int primaryIndex, float x) {
        long currentTime = getCurrentTime();
        // Converts screen x to a timeline time. An x equal to getHalfScreenLeft maps to exactly
        // currentTime, and points to the left map to earlier times.
        float bufferTime = (float) ClipItemHelper.pixelsToTime(x - ClipItemHelper.getHalfScreenLeft()) + currentTime;
        List<K> topRow = dataManager.getPrimaryRow(primaryIndex);
        K bufferItem;
        if (topRow != null) {
            for (int i = 0; i < topRow.size(); i++) {
                bufferItem = topRow.get(i);
                // Both ends are inclusive, so at a shared boundary the first matching item in list
                // order is returned. If nothing matches, the method returns null.
                if (bufferTime >= bufferItem.getStartTime() && bufferTime <= bufferItem.getEndTime()) {
                    return bufferItem;
                }
            }
        }
        return null;
    }

    static boolean isEnabled() {
        return true;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public static boolean canScroll() {
        return true;
    }

    static boolean isLocked() {
        return false;
    }

    /**
     * This is the log tag used by setDataSetChangedCallback, and subclasses may override it.
     */
    public String getTag() {
        return "TrackPanelCallback";
    }

    // get scrollDistance
    final int getScrollDistance(RecyclerView recyclerView, float slow, float velocity, long duration) {
        // The per-frame cap is read from resources on the first call and cached; -1 marks it as
        // not yet loaded.
        if (maxDragScroll == -1) {
            maxDragScroll = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        final int direction = (int) Math.signum(velocity);
        // The speed fraction is capped at 1. Example: velocity -50 with slow 100 gives 0.5, which
        // eases out to 0.96875.
        float fraction = Math.min(1, Math.abs(velocity) * 1.0f / slow);
        final float outVelocity = direction * maxDragScroll * easeOutInterpolator.getInterpolation(fraction);
        // A duration of 2000 or more gives the full ramp. Continuing the example with duration
        // 1000: 0.5 eases in to 0.03125, so with a cap of 20 the distance is -0.605, which
        // truncates to 0.
        final float targetVelocityFraction = duration <= 2000 ? duration * 1.0f / 2000 : 1f;
        final int animatedDistance = (int) ((easeInInterpolator.getInterpolation(targetVelocityFraction) * outVelocity));
        // A zero distance becomes one pixel, so the example returns -1 and the list keeps moving
        // while dragging.
        return animatedDistance == 0 ? (velocity > 0 ? 1 : -1) : animatedDistance;
    }

    // get item default height
    final int getItemHeight() {
        return itemHeight;
    }

    // get maskColor
    final int getMaskColor() {
        return maskColor;
    }

    private int maxDragScroll = -1;
    protected Context context;
    protected M dataManager;
    /**
     * This is the helper taken from the manager in the constructor; seekTo reads its minGap.
     */
    final protected ClipItemHelper<T, K> utils;
    protected TrackPanelCallback trackPanel;
    /**
     * This flag is passed to layoutClip on every layout, so clip placement can differ while a drag
     * is in progress.
     */
    protected boolean dragging = false;
    /**
     * The abstract getDefaultHeight runs here during superclass construction, so it must not
     * depend on subclass fields.
     */
    private int itemHeight = getDefaultHeight();
    /**
     * Grey with alpha 0x80, which is about half opaque.
     */
    private int maskColor = Color.parseColor("#80808080");
    private TrackLayoutListener<T> listener;

    public TrackController(Context context, TrackPanelCallback trackPanel, TrackLayoutListener<T> listener) {
        this.context = context;
        this.trackPanel = trackPanel;
        this.listener = listener;
        // The manager must exist before the next line asks it for its helper.
        this.dataManager = createLayoutManager(context);
        this.utils = this.dataManager.getHelper();
    }

    // get recyclerViews
    final Set<RecyclerView> getRecyclerViews() {
        return trackPanel != null ? trackPanel.getRecyclerViews() : null;
    }

    // get scrollPosition
    final float getScrollPosition() {
        // The panel's scale is returned as the position, or 0 when no panel is attached.
        return trackPanel != null ? trackPanel.getScale() : 0;
    }

    final void attachPanel(TrackPanel trackPanel) {
        if (this.trackPanel != null) {
            // The call is forwarded to the panel callback and does nothing when none is set.
            this.trackPanel.attachPanel(trackPanel);
        }
    }

    // setOnDataSetChanged
    final void setDataSetChangedCallback(TrackPanelObserver callback) {
        // Passing null unregisters the callback. Both cases are logged at error level with getTag.
        dataManager.setCallback(callback);
        if (callback != null) {
            Logger.e(getTag(), "setOnDataSetChangedCallback register callback");
        } else {
            Logger.e(getTag(), "setOnDataSetChangedCallback unregister callback");
        }
    }

    public final boolean seekTo(float pixels) {
        if (listener != null) {
            long currentTime = getCurrentTime();
            // The seek is refused when the target time, the current time plus the pixel offset,
            // would pass getMaxTime. Only forward overflow is checked.
            if (ClipItemHelper.pixelsToTime(pixels) + currentTime > getMaxTime()) {
                return false;
            }
            Map<Integer, BaseClipInfo> clips = new ArrayMap<>();
            // Only rows 0 to 2 are scanned.
            for (int index = 0; index < 3; index++) {
                List<K> topRow = dataManager.getPrimaryRow(index);
                K bufferItem;
                if (topRow != null && topRow.size() > 0) {
                    Iterator<K> iterator = topRow.iterator();
                    while (iterator.hasNext()) {
                        bufferItem = iterator.next();
                        // Null items, clipless items and layers that already have a clip are
                        // skipped, so each layerIndex keeps the first match in row order.
                        if (bufferItem == null || bufferItem.getClip() == null
                                || clips.containsKey(bufferItem.getClip().layerIndex)) {
                            continue;
                        }
                        if (bufferItem.getStartTime() <= currentTime && currentTime <= bufferItem.getEndTime()) {
                            clips.put(bufferItem.getClip().layerIndex, bufferItem.getClip());
                        } else if (bufferItem.getStartTime() > currentTime) {
                            long gap = bufferItem.getStartTime() - currentTime;
                            if (gap < utils.minGap) {
                                clips.put(bufferItem.getClip().layerIndex, bufferItem.getClip());
                            }
                        }
                    }
                }
            }
            // the collected clips are not used further
            new ArrayList<>(clips.values());
            // The listener is disabled before the layout starts; startScroll re-enables it.
            listener.onEnabledChanged(false);
            listener.onLayoutStart();
            return true;
        }
        return false;
    }

    // 停止拖动
    public final void stopScroll() {
        if (listener != null) {
            listener.onLayoutEnd();
        }
    }

    public final void startScroll() {
        if (listener != null) {
            // Re-enabling comes before resuming.
            listener.onEnabledChanged(true);
            listener.onResume();
        }
    }

    // notifies the listener of the selected clip
    final void selectItem(int primaryIndex, int secondaryIndex) {
        // Only the primary row is consulted. A missing item, clip or listener means no
        // notification.
        K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        if (listener != null && clip != null) {
            int clipIndex = getClipIndex(clip);
            listener.onEnabledChanged(true);
            listener.onLayoutChanged(clipIndex);
        }
    }

    final void setItemSelected(boolean isSelect, int primaryIndex, int secondaryIndex) {
        // Deselecting ignores the indices and reports false with clip index -1.
        if (isSelect) {
            K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
            T clip = null;
            if (item != null) {
                clip = item.getClip();
            }
            if (listener != null && clip != null) {
                int clipIndex = getClipIndex(clip);
                listener.onEnabledChanged(true);
                listener.onStateChanged(true, clipIndex);
            }
        } else if (listener != null) {
            listener.onEnabledChanged(true);
            listener.onStateChanged(false, -1);
        }
    }

    final void setEndHandleSelected(boolean isSelect, int primaryIndex, int secondaryIndex) {
        // This follows the same pattern as setItemSelected, but reports through
        // onVisibilityChanged.
        if (isSelect) {
            K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
            T clip = null;
            if (item != null) {
                clip = item.getClip();
            }
            if (listener != null && clip != null) {
                int clipIndex = getClipIndex(clip);
                listener.onEnabledChanged(true);
                listener.onVisibilityChanged(true, clipIndex);
            }
        } else if (listener != null) {
            listener.onEnabledChanged(true);
            listener.onVisibilityChanged(false, -1);
        }
    }

    final void dropItem(int primaryIndex, int secondaryIndex) {
        K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        // The listener is disabled and then told onDestroy, only when the primary slot holds a
        // clip.
        if (listener != null && clip != null) {
            getClipIndex(clip);
            listener.onEnabledChanged(false);
            listener.onDestroy();
        }
    }

    // 业务逻辑, 移动
    final void moveItem(int fromRow, int fromColumn, int toRow, int toColumn, float offsetX) {
        K item = dataManager.getPrimaryItem(fromRow, fromColumn);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        if (clip != null) {
            // The pixel offset is converted to time and added to the clip's totalDuration before
            // the manager is told the item changed.
            clip.totalDuration += ClipItemHelper.pixelsToTime(offsetX);
        }
        dataManager.onItemBound(item);
        // Items are swapped only when the target position differs, and the listener receives the
        // original row and column.
        if (fromRow != toRow || fromColumn != toColumn) {
            dataManager.exchangeItem(fromRow, fromColumn, toRow, toColumn);
        }
        if (listener != null && clip != null) {
            listener.onEnabledChanged(true);
            listener.onItemMoved(clip, fromRow, fromColumn);
        }
    }

    /**
     * This value is seeded by setTrimPoint with the item's start or end, grown by dragItem, then
     * reported and reset to 0 by trimItem.
     */
    private long seekTime;

    // 业务逻辑
    final void setTrimPoint(int primaryIndex, int secondaryIndex, boolean isStart) {
        K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        if (listener != null && clip != null) {
            if (isStart) {
                seekTime = item.getStartTime();
            } else {
                // An end trim seeds the seek at the clip's end time.
                seekTime = item.getEndTime();
            }
            int clipIndex = getClipIndex(clip);
            listener.onLayoutScrolled(clipIndex);
        }
    }

    final void trimItem(int primaryIndex, int secondaryIndex, boolean isStart, float offsetX) {
        K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        if (clip != null) {
            if (isStart) {
                // A start trim adds the offset to totalDuration and subtracts it from endTime.
                // Example: an offset worth 500 raises totalDuration by 500 and lowers endTime by
                // 500. An end trim changes only endTime.
                clip.totalDuration += ClipItemHelper.pixelsToTime(offsetX);
                clip.endTime -= ClipItemHelper.pixelsToTime(offsetX);
            } else {
                clip.endTime += ClipItemHelper.pixelsToTime(offsetX);
            }
        }
        dataManager.onItemBound(item);
        if (listener != null && clip != null) {
            int clipIndex = getClipIndex(clip);
            listener.onEnabledChanged(true);
            listener.onLayoutTimed(clipIndex, seekTime);
            // The reset happens only when a listener and clip exist; otherwise seekTime keeps its
            // value for the next gesture.
            seekTime = 0L;
        }
    }

    final void dragItem(int primaryIndex, int secondaryIndex, float offsetX) {
        K item = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        T clip = null;
        if (item != null) {
            clip = item.getClip();
        }
        if (listener != null && clip != null) {
            getClipIndex(clip);
            // Offsets accumulate on the value seeded by setTrimPoint. Example: from 2000, drags
            // worth 100 and 50 report 2100 and then 2150.
            seekTime += ClipItemHelper.pixelsToTime(offsetX);
            listener.onEnabledChanged(false);
            listener.onTimeChanged(seekTime);
        }
    }

    public final void bindHolder(V baseViewHolder, int primaryIndex, int secondaryIndex) {
        K primaryItem = dataManager.getPrimaryItem(primaryIndex, secondaryIndex);
        K secondaryItem = dataManager.getSecondaryItem(primaryIndex, secondaryIndex);
        // Primary items are bound as selected and secondary items normally. If both slots are
        // empty, the holder is left unchanged.
        if (primaryItem != null) {
            bindSelectedItem(baseViewHolder, primaryItem);
        } else if (secondaryItem != null) {
            bindItem(baseViewHolder, secondaryItem);
        }
    }

    final static float getMinItemWidth() {
        return ClipItemHelper.getLeftInset();
    }

    final static float getItemWidthUnit() {
        return ClipItemHelper.getRowHeight();
    }

    final static float getItemSpacing() {
        return ClipItemHelper.getEdgeWidth();
    }

    /**
     * This is the tick width plus one edge width.
     */
    final static float getTotalSpacing() {
        return ClipItemHelper.getTickWidth() + ClipItemHelper.getEdgeWidth();
    }

    final static float toPixels(long time) {
        return ClipItemHelper.timeToPixels(time);
    }

    final static long toTime(float pixels) {
        return ClipItemHelper.pixelsToTime(pixels);
    }

    protected final float getItemOffset(K item) {
        // The half-screen distance is converted to time to give a margin past the end of the
        // timeline.
        float screenWidth = ClipItemHelper.getHalfScreenRight();
        long time = item.getStartTime();
        long maxTime = getMaxTime();
        // items starting beyond the visible range get no offset
        if (time > maxTime + ClipItemHelper.pixelsToTime(screenWidth)) {
            return 0;
        }
        return item.getStartX();
    }

}
