/*
 * Turns a RecyclerView of track rows into a timeline editor whose items can be trimmed at either
 * end or long-pressed and dragged to another row and time. Touches pass through
 * onInterceptTouchEvent, which records the press and builds an anchor, to onTouchEvent, which
 * receives moves and releases only while a seek (trim) anchor or selected (drag) anchor is active.
 * Moves either move one edge of the trim helper or shift the drag wrapper and work out a drop
 * slot, and AutoScroller scrolls every linked panel while the finger is near a side edge. On
 * release the trim or move is handed to TrackController and the adapter refreshes the touched
 * rows. setTrackLayout must run before the first touch, because clearDragState and the scroll
 * helpers use the controller without a null check.
 */
package com.jalralin.track.layouts;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.track.TrackPanelObserver;
import com.jalralin.track.manager.ClipItem;

import java.util.Set;

/**
 * 处理裁剪和移动的RecyclerView 的LayoutView 基类
 */
public abstract class TrackPanel extends RecyclerView
        implements RecyclerView.OnItemTouchListener, TrackPanelObserver {

    protected Context context;
    protected GestureDetectorCompat gestureDetector;
    protected TrackLabelLayout dragItemWrapper;
    protected TrackClipLayout seekHelper;
    protected TrackRowAdapter adapter;
    protected TrackController layoutController;
    protected LayoutManager layoutManager;
    protected SavedTrackState savedState;
    /**
     * Square of the scaled touch slop, worked out once in the constructor.
     */
    protected int touchSlopSquared;
    private ObjectAnimator backgroundAnimator;

    protected float lastX;
    protected float lastY;

    protected float startX;
    protected float startY;

    /**
     * Reset on every down and set on the first seek move, so the handle under the finger is picked
     * only once per gesture.
     */
    protected boolean moved;
    /**
     * Drop target of a drag, worked out in adjustDragOffset; -1 means none, and finishedDragSlider
     * will not move the item while either is -1.
     */
    protected int swapRow = -1;
    protected int swapColumn = -1;

    /**
     * bounds of the selected item when the long press started
     */
    protected float selectedLeftBound = 0;
    /**
     * adjustDragOffset compares both bounds with the dragged span, so a drag that stays inside its
     * old span on the same row keeps its old column.
     */
    protected float selectedRightBound = 0;

    /**
     * pressedAnchor is built on each down, selectedAnchor by a long press for dragging, and
     * hoverAnchor follows the row under the finger during a drag.
     */
    protected AnchorInfo pressedAnchor;
    protected AnchorInfo selectedAnchor;
    protected AnchorInfo hoverAnchor;

    /**
     * Cleared the first time a drag leaves the item's bounds, so the drag bounds are recomputed
     * only once per drag.
     */
    protected boolean edgeScrollEnabled = true;
    /**
     * Long.MIN_VALUE means no edge scroll is running; otherwise it holds the time of its first
     * frame, which the scroll speed is measured from.
     */
    protected long edgeScrollStartTime;
    protected TrackPanel.AutoScroller autoScroller = new TrackPanel.AutoScroller();

    protected AnchorInfo seekAnchor;
    protected long seekScrollStartTime;
    /**
     * 0 moves the left (head) edge, 1 the right edge and -1 moves neither.
     */
    protected int seekMoveAction;

    /**
     * Controller time taken at the long press; getScrollOffset turns the time elapsed since then
     * into pixels.
     */
    protected long scrollOffsetAtPress;
    /**
     * Added to the pressed row's list on each down and removed again by releaseAnchor.
     */
    RecyclerView.OnScrollListener scrollListener = new TrackScrollListener(this);

    public TrackPanel(Context context) {
        this(context, null);
    }

    public TrackPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both helpers come from subclass factories that run before any controller is set, so the
        // factories cannot use layoutController.
        this.dragItemWrapper = createDragItemWrapper(context);
        this.seekHelper = createSeekHelper(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        int touchSlop = config.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;

        // Keeps a multi-touch gesture from being split among child rows, so one gesture is
        // followed through a single x and y.
        setMotionEventSplittingEnabled(false);
        // Fixed left-to-right so that x offsets and the left/right handle values keep the same
        // meaning in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setSaveEnabled(true);
        // Registered as its own item-touch listener, so the intercept and touch callbacks below
        // see events before the child rows do.
        addOnItemTouchListener((RecyclerView.OnItemTouchListener) this);

        // layout decoration
        addItemDecoration(new TrackDecoration(this));

        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        // Fed from both touch callbacks; its long press is what starts a drag.
        gestureDetector = new GestureDetectorCompat(context, new GestureListener());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedTrackState trackState = new SavedTrackState(superState);
        if (layoutController != null) {
            // With no controller the saved offset stays at its default of -1.
            trackState.pendingScrollOffset = layoutController.getScrollPosition();
        }

        Logger.e(TrackPanel.class.getSimpleName(), "onSaveInstanceState, mPendingScrollOffset="
                + trackState.pendingScrollOffset);
        return trackState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not written by this class is handed straight to the superclass.
        if (!(state instanceof SavedTrackState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        // Kept so that setTrackLayout can still apply the offset when the adapter is created after
        // the restore.
        savedState = (SavedTrackState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        Logger.e(TrackPanel.class.getSimpleName(), "onRestoreInstanceState, mPendingScrollOffset="
                + savedState.pendingScrollOffset);
        if (adapter != null) {
            adapter.setScrollOffset(savedState.pendingScrollOffset);
        }
    }

    private boolean hasSelectedAnchor() {
        // onLongPress sets row and targetRow to -1 when the lookup fails, so a failed selection
        // counts as no drag while the object is kept.
        return selectedAnchor != null && selectedAnchor.row != -1 && selectedAnchor.targetRow != -1;
    }

    final boolean hasSeekAnchor() {
        return seekAnchor != null && seekAnchor.row != -1 && seekAnchor.targetRow != -1;
    }

    protected abstract TrackLabelLayout createDragItemWrapper(Context context);

    protected abstract TrackClipLayout createSeekHelper(Context context);

    /**
     * Returns true when it scrolled. The edge zone is one item width unit wide on each side and
     * counts only when the finger moves toward that side. With width 1000 and a unit of 100, a
     * finger at 950 moving right gives delta 950 - 900 = 50; the controller then turns the unit,
     * the delta and the elapsed time into the real distance.
     */
    final boolean scrollSelectedToEdge(float x) {
        boolean scrolled = false;
        if (selectedAnchor == null) {
            edgeScrollStartTime = Long.MIN_VALUE;
            return scrolled;
        }

        float dx = x - startX;
        float itemWidthUnit = TrackController.getItemWidthUnit();
        long now = System.currentTimeMillis();
        // Zero on the first frame of an edge scroll, after that the time since that frame.
        long duration = (edgeScrollStartTime == Long.MIN_VALUE) ? 0 : now - edgeScrollStartTime;
        TrackController.canScroll();
        float edge = 0;
        float delta = 0;
        if (dx < 0 && x < itemWidthUnit) {
            edge = -itemWidthUnit;
            delta = x - itemWidthUnit;
        } else if (dx > 0 && x > getWidth() - itemWidthUnit) {
            edge = itemWidthUnit;
            delta = x - (getWidth() - itemWidthUnit);
        }

        TrackController.isLocked();
        if (edge != 0) {
            getWidth();
            // A zero result from the controller ends the edge scroll and resets the timer below.
            edge = layoutController.getScrollDistance(this, itemWidthUnit, delta, duration);
        }
        if (edge != 0) {
            if (edgeScrollStartTime == Long.MIN_VALUE) {
                edgeScrollStartTime = now;
            }
            if (layoutController != null) {
                layoutController.seekTo(edge);
            }
            // Removes the row list's scroll listeners, so the panel scroll below is not handed
            // back through scrollListener.
            releaseAnchor(selectedAnchor, false);
            // The step is limited by the drag range, so panels never scroll the dragged item past
            // its allowed offsets.
            dx = adjustDragOffset(x, edge);
            // Passing this keeps this panel out of the loops in scrollPanelsBy.
            scrollPanelsBy(this, (int) dx, 0);
            scrolled = true;
        } else {
            edgeScrollStartTime = Long.MIN_VALUE;
        }
        return scrolled;
    }

    /**
     * Works like scrollSelectedToEdge but for trimming. It scrolls only when the controller
     * accepts the seek. The step is limited by how far the active edge can still move (the head
     * when seekMoveAction is 0), and the item is resized by that amount before the panels scroll.
     */
    final boolean scrollSeekToEdge(float x) {
        boolean scrolled = false;
        if (seekAnchor == null) {
            seekScrollStartTime = Long.MIN_VALUE;
            return scrolled;
        }

        float dx = x - startX;
        float itemWidthUnit = TrackController.getItemWidthUnit();
        long now = System.currentTimeMillis();
        long duration = (seekScrollStartTime == Long.MIN_VALUE) ? 0 : now - seekScrollStartTime;
        TrackController.canScroll();
        float edge = 0;
        float delta = 0;
        if (dx < 0 && x < itemWidthUnit) {
            edge = -itemWidthUnit;
            delta = x - itemWidthUnit;
        } else if (dx > 0 && x > getWidth() - itemWidthUnit) {
            edge = itemWidthUnit;
            delta = x - (getWidth() - itemWidthUnit);
        }
        TrackController.isLocked();
        if (edge != 0) {
            getWidth();
            edge = layoutController.getScrollDistance(this, itemWidthUnit, delta, duration);
        }

        if (edge != 0) {
            if (seekScrollStartTime == Long.MIN_VALUE) {
                seekScrollStartTime = now;
            }
            if (layoutController != null && layoutController.seekTo(edge)) {
                releaseAnchor(seekAnchor, false);
                dx = seekHelper.adjustEdge(seekMoveAction == 0, edge);
                if (dx != 0) {
                    layoutController.dragItem(seekAnchor.row, seekAnchor.targetRow, dx);
                }
                scrollPanelsBy(this, (int) dx, 0);
                return true;
            }
        }
        // Every path that does not scroll resets the timer, so the next edge scroll starts at zero
        // duration.
        seekScrollStartTime = Long.MIN_VALUE;

        return scrolled;
    }

    /**
     * Does two jobs: it works out the drop target from where the dragged span sits in time, and it
     * clamps dx to the room left before the drag's active offsets. For example, dx = -30 with 20
     * px of room on the left becomes -20, while with 50 px of room it stays -30; room under 1 px
     * snaps dx to that room exactly.
     */
    private float adjustDragOffset(float touchX, float dx) {
        Math.signum(touchX - startX);
        float scrollOffset = getScrollOffset();
        float dragOffset = getDragCenterOffset();
        if (selectedAnchor != null && layoutController != null) {
            // Clamped at 0 so the left end of the span never turns into a negative time.
            float scrollOffsetLeft = Math.max(0, selectedAnchor.startPositionOffset
                    + dragOffset + scrollOffset);
            float scrollOffsetRight = selectedAnchor.endPositionOffset + dragOffset + scrollOffset;
            long timeOffsetLeft = TrackController.toTime(scrollOffsetLeft);
            long timeOffsetRight = TrackController.toTime(scrollOffsetRight);

            if (hoverAnchor != null) {
                // Without a hover anchor swapRow keeps its previous value, which is -1 until a row
                // has been hovered.
                swapRow = hoverAnchor.row;
            }
            // On its own row and inside its original bounds the item keeps its column; any other
            // position asks the controller for an insert index.
            boolean noMove = (swapRow == selectedAnchor.row)
                    && (scrollOffsetLeft >= (int) selectedLeftBound)
                    && (((int) scrollOffsetRight) <= selectedRightBound);
            if (noMove) {
                swapColumn = selectedAnchor.targetRow;
            } else {
                swapColumn = layoutController.findInsertIndex(swapRow,
                        timeOffsetLeft, timeOffsetRight,
                        selectedAnchor.lineItem);
            }

            // A negative column, meaning no free slot, shows the controller's mask color on the
            // drag wrapper.
            dragItemWrapper.setBackgroundColor(swapColumn < 0
                    ? layoutController.getMaskColor()
                    : layoutController.getItemHeight());

        }
        if (dx < 0) {
            float offset = selectedAnchor.dragStartActiveOffset + dragOffset + scrollOffset;
            if (Math.abs(offset) < 1) {
                dx = -offset;
            } else if (!(offset > Math.abs(dx))) {
                dx = -offset;
            }
        } else if (dx > 0) {
            float offset = selectedAnchor.dragEndActiveOffset - dragOffset - scrollOffset;
            if (Math.abs(offset) < 1) {
                dx = offset;
            } else if (!(offset > Math.abs(dx))) {
                dx = offset;
            }
        }
        return dx;
    }

    /**
     * Points above or below the panel keep the current anchor, which may be null. A new AnchorInfo
     * is built only when the point leaves the current anchor's row bounds, so moves within one row
     * reuse the same object.
     */
    protected final AnchorInfo updateAnchor(AnchorInfo anchor, float x, float y) {
        if (y < 0) {
            return anchor;
        } else if (y > getHeight()) {
            return anchor;
        }

        boolean needUpdate = anchor == null
                || anchor.lineBounds == null
                || !anchor.lineBounds.contains(x, y);
        return needUpdate ? new AnchorInfo(this, layoutController, x, y) : anchor;
    }

    protected final void setSeekAnchor(AnchorInfo anchor) {
        setSeekAnchorWithMode(anchor, false);
    }

    /**
     * isVolumeSeeker picks setEndHandleSelected or setItemSelected on the controller, both when
     * selecting and when clearing, so a clear must pass the same mode as the select it undoes. The
     * previous seek anchor's view is restored first in both branches.
     */
    protected final void setSeekAnchorWithMode(AnchorInfo anchor, boolean isVolumeSeeker) {
        if (anchor == null) {
            restoreAnchorView(seekAnchor);

            seekAnchor = null;
            pressedAnchor = null;

            if (seekHelper != null) {
                // Clearing removes the helper's rect, bounds and owner, so nothing is drawn for
                // it.
                seekHelper.setRect((RectF) null);
                seekHelper.clearBounds();
                seekHelper.setOwner(null);
            }
            if (layoutController != null) {
                if (isVolumeSeeker) {
                    layoutController.setEndHandleSelected(false, -1, -1);
                } else {
                    layoutController.setItemSelected(false, -1, -1);
                }
            }
        } else {
            restoreAnchorView(seekAnchor);

            seekAnchor = anchor;
            if (seekHelper != null) {
                seekHelper.setOwner(seekAnchor);
                seekHelper.setRect(seekAnchor.originalBounds);
                // The drag limit deltas bound how far each edge can be trimmed.
                seekHelper.setBounds(seekAnchor.originalBounds,
                        seekAnchor.dragStartLimitDelta, seekAnchor.dragEndLimitDelta);
                if (seekAnchor.lineItem != null) {
                    seekHelper.setText(seekAnchor.lineItem.getTitle());
                    if (layoutController != null && anchor.lineItem != null) {
                        if (isVolumeSeeker) {
                            layoutController.setEndHandleSelected(true, anchor.row, anchor.targetRow);
                        } else {
                            layoutController.setItemSelected(true, anchor.row, anchor.targetRow);
                        }
                    }
                    if (seekAnchor.lineList != null) {
                        ViewParent parent = seekAnchor.lineList.getParent();
                        if (parent != null) {
                            // Lets the row's parent intercept touches again.
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // Without an item the helper keeps its owner and rect but gets no title and no
                    // selection on the controller.
                    Logger.e(TrackPanel.class.getSimpleName(),
                            "mSeekAnchorInfo.mSelectedClipItem is null");
                    new Exception("mSeekAnchorInfo.mSelectedClipItem is null");
                }
            }
        }
    }

    /**
     * The gesture detector sees every event first, so a long press can set selectedAnchor while
     * this still returns false. A down stops all lists, removes their scroll listeners, clears any
     * old drag and listens only on the pressed row. Later events are intercepted only while an
     * anchor is active, which sends the rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = startX = x;
                lastY = startY = y;
                if (adapter != null) {
                    Set<RecyclerView> list = adapter.getRecyclerViews();
                    if (list != null && list.size() > 0) {
                        for (RecyclerView v : list) {
                            v.stopScroll();
                            v.clearOnScrollListeners();
                            v.setOnScrollListener((OnScrollListener) null);
                        }
                    }
                }
                if (layoutController != null) {
                    Set<RecyclerView> list = layoutController.getRecyclerViews();
                    if (list != null && list.size() > 0) {
                        for (RecyclerView v : list) {
                            v.stopScroll();
                            v.clearOnScrollListeners();
                            v.setOnScrollListener((OnScrollListener) null);
                        }
                    }
                }
                // Drops any earlier selectedAnchor, so every drag needs a fresh long press.
                clearDragState();
                pressedAnchor = updateAnchor(pressedAnchor, x, y);
                if (pressedAnchor.lineList != null) {
                    if (layoutController != null) {
                        layoutController.stopScroll();
                    }
                    if (layoutController != null) {
                        Set<RecyclerView> list = layoutController.getRecyclerViews();
                        if (list != null && list.size() > 0) {
                            for (RecyclerView v : list) {
                                // Row lists of other track panels also lose their listeners, so
                                // only the pressed row drives linked scrolling.
                                if (v instanceof TrackPanel) {
                                    if (this == v) {
                                        continue;
                                    }
                                    TrackPanel trackList = (TrackPanel) v;
                                    if (trackList.adapter != null) {
                                        Set<RecyclerView> recyclerViews = trackList.adapter.getRecyclerViews();
                                        if (recyclerViews != null && recyclerViews.size() > 0) {
                                            for (RecyclerView recyclerView : recyclerViews) {
                                                recyclerView.setOnScrollListener((RecyclerView.OnScrollListener) null);
                                                recyclerView.clearOnScrollListeners();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // add child scroll listener
                    RecyclerView lineList = pressedAnchor.lineList;
                    lineList.addOnScrollListener(scrollListener);
                }
                Logger.e(TrackPanel.class.getSimpleName(), "onInterceptTouchEvent-action down: add child scroll listener");
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture here when the release arrives while nothing was intercepted.
                if (hasSeekAnchor()) {
                    endSeekTouch(x, y);
                } else {
                    endSelectTouch(x, y);
                }
                Logger.e(TrackPanel.class.getSimpleName(), "onInterceptTouchEvent, action up");
                break;

            case MotionEvent.ACTION_MOVE:
                // On the first move of a seek gesture the down position is compared with the
                // helper's edges: between the left edge and left picks the head handle, between
                // right and the right edge picks the tail, and when it lies between right and left
                // the direction of the first move decides. Anywhere else gives -1 and the event is
                // not intercepted, so the row scrolls as usual.
                if (hasSeekAnchor()) {
                    if (!moved) {
                        moved = true;
                        if (seekHelper.getRight() < startX && startX < seekHelper.getLeft()) {
                            float dx = x - lastX;
                            if (dx < 0) {
                                seekMoveAction = 0;
                            } else if (dx > 0) {
                                seekMoveAction = 1;
                            }
                            Logger.e("TesterLog-Track", "TrackPanel MOVE_ACTION_UNCERTAINTY" + seekMoveAction);
                            layoutController.setTrimPoint(seekAnchor.row, seekAnchor.targetRow, seekMoveAction == 0);
                        } else if (seekHelper.getLeftEdge() < startX && startX < seekHelper.getLeft()) {
                            seekMoveAction = 0;
                            Logger.e("TesterLog-Track", "TrackPanel MOVE_ACTION_LEFT");
                            layoutController.setTrimPoint(seekAnchor.row, seekAnchor.targetRow, seekMoveAction == 0);
                        } else if (seekHelper.getRight() < startX && startX < seekHelper.getRightEdge()) {
                            seekMoveAction = 1;
                            Logger.e("TesterLog-Track", "TrackPanel MOVE_ACTION_RIGHT");
                            layoutController.setTrimPoint(seekAnchor.row, seekAnchor.targetRow, seekMoveAction == 0);
                        } else {
                            seekMoveAction = -1;
                            Logger.e("TesterLog-Track", "TrackPanel MOVE_ACTION_IDLE");
                        }
                    }
                    if (seekMoveAction == -1) {
                        return false;
                    }
                }
                break;
        }

        ViewParent parent = getParent();
        if (parent != null) {
            // While an anchor is active the parent may not intercept, so an outer scroller cannot
            // take over a trim or drag.
            parent.requestDisallowInterceptTouchEvent(hasSelectedAnchor() || hasSeekAnchor());
        }
        return hasSeekAnchor() || hasSelectedAnchor();
    }

    /**
     * Acts only while an anchor is active. A release restarts controller scrolling, removes the
     * anchor's listeners, commits the trim or move and then resets the gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        if (!hasSeekAnchor() && !hasSelectedAnchor()) {
            Logger.e(TrackPanel.class.getSimpleName(), "onTouchEvent process failed, mSeekAnchorInfoRow"
                    + (seekAnchor != null ? seekAnchor.row : -1)
                    + ", mSeekAnchorInfoColumn" + (seekAnchor != null ? seekAnchor.targetRow : -1)
                    + ", mSelectedRow=" + (selectedAnchor != null ? selectedAnchor.row : -1)
                    + ", mSelectedColumn=" + (selectedAnchor != null ? selectedAnchor.targetRow : -1));
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasSeekAnchor()) {
                    if (layoutController != null) {
                        layoutController.startScroll();
                    }

                    releaseAnchor(seekAnchor, false);
                    finishedDragTrim(seekAnchor);
                    endSeekTouch(x, y);
                } else {
                    if (layoutController != null) {
                        layoutController.startScroll();
                    }

                    releaseAnchor(selectedAnchor, false);
                    finishedDragSlider(selectedAnchor);
                    endSelectTouch(x, y);
                }
                Logger.e(TrackPanel.class.getSimpleName(), "onTouchEvent, action up");
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, so each move applies only its own step.
                float deltaX = x - lastX;
                if (hasSeekAnchor()) {
                    float offset = 0;
                    if (seekMoveAction == 0) {
                        // adjustEdge returns the shift the helper actually made, and only a
                        // nonzero shift resizes the item.
                        offset = seekHelper.adjustEdge(true, deltaX);
                    } else if (seekMoveAction == 1) {
                        offset = seekHelper.adjustEdge(false, deltaX);
                    }
                    if (offset != 0) {
                        layoutController.dragItem(seekAnchor.row, seekAnchor.targetRow, offset);
                    }
                } else {
                    // Keeps the hover lookup inside the panel, so a finger above or below still
                    // finds the top or bottom row.
                    float clampedY = Math.min(Math.max(y, 0), getHeight());
                    if (y >= 0 && y <= getHeight() && edgeScrollEnabled
                            && selectedAnchor != null
                            && selectedAnchor.itemBounds != null
                            && !selectedAnchor.itemBounds.contains(x, y)) {
                        edgeScrollEnabled = false;
                        // Runs only on the first exit from the item's bounds because the flag is
                        // cleared just before.
                        selectedAnchor.updateDragBounds(layoutController, true);
                    }

                    hoverAnchor = updateAnchor(hoverAnchor, x, clampedY);
                    if (hoverAnchor != null && hoverAnchor.activeBounds != null) {
                        // The drag wrapper snaps to the top of the hovered row.
                        dragItemWrapper.setTop(hoverAnchor.activeBounds.top);
                    }
                    deltaX = adjustDragOffset(x, deltaX);
                    dragItemWrapper.offsetX(deltaX);
                }

                // Run at once; AutoScroller reposts itself each animation frame while it scrolls,
                // and removing pending callbacks first keeps two chains from running.
                autoScroller.setTouchPosition(x, y);
                removeCallbacks(autoScroller);
                autoScroller.run();

                lastX = x;
                lastY = y;

                ViewCompat.postInvalidateOnAnimation(this);
                break;

        }
    }

    /**
     * Ends a trim touch but keeps the seek selection. The pressed row gets a synthetic cancel, and
     * the parent stays blocked from intercepting, unlike endSelectTouch.
     */
    private void endSeekTouch(float x, float y) {
        lastX = x;
        lastY = startX = x;
        lastY = startY = y;

        releaseAnchor(pressedAnchor, true);
        pressedAnchor = null;

        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Ends a drag touch and resets all drag state, so the next gesture starts clean and the parent
     * may intercept again.
     */
    private void endSelectTouch(float x, float y) {
        lastX = x;
        lastY = startX = x;
        lastY = startY = y;

        edgeScrollStartTime = Long.MIN_VALUE;
        clearDragState();
        releaseAnchor(pressedAnchor, true);
        pressedAnchor = null;
        hoverAnchor = null;
        edgeScrollEnabled = true;
        swapRow = -1;
        swapColumn = -1;

        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * The helper's distance on the active side becomes the trim offset; the row is then redrawn
     * and seekMoveAction goes back to -1 so the next gesture picks a handle anew.
     */
    private void finishedDragTrim(AnchorInfo anchorInfo) {
        if (anchorInfo == null) {
            return;
        }
        if (anchorInfo.lineBounds == null) {
            return;
        }

        RectF rect = seekHelper.getRect();
        if (rect == null) {
            return;
        }

        if (layoutController != null && adapter != null) {
            boolean trimHead = seekMoveAction == 0;
            float trimOffset = seekHelper.distanceToItem(seekMoveAction == 0);
            layoutController.trimItem(anchorInfo.row, anchorInfo.targetRow, trimHead, trimOffset);
            adapter.notifyItemChanged(anchorInfo.row);
        }
        seekMoveAction = -1;
    }

    /**
     * Commits a drag only when both a row and a column were found. The new position is the drag
     * center offset plus the scroll since the press. Moving from row 2 to row 5 refreshes
     * notifyItemRangeChanged(2, 4).
     */
    private void finishedDragSlider(AnchorInfo anchorInfo) {
        if (anchorInfo == null) {
            return;
        }
        if (anchorInfo.lineBounds == null) {
            return;
        }

        dragItemWrapper.getRect();

        if (swapRow == -1 || swapColumn == -1) {
            Logger.e(TrackPanel.class.getSimpleName(), "finishedDragSlider failed"
                    + ", mDragFinishedSwapRow=" + swapRow + ", mDragFinishedSwapColumn=" + swapColumn);
            return;
        }

        float trackScrollOffset = getScrollOffset();
        float draggedSliderOffset = getDragCenterOffset();
        if (layoutController != null && adapter != null) {
            layoutController.moveItem(selectedAnchor.row, selectedAnchor.targetRow, swapRow, swapColumn, draggedSliderOffset + trackScrollOffset);
            if (selectedAnchor.row == swapRow) {
                adapter.notifyItemChanged(selectedAnchor.row);
            } else {
                adapter.notifyItemRangeChanged(Math.min(selectedAnchor.row, swapRow), Math.abs(selectedAnchor.row - swapRow) + 1);
            }
        }

        Logger.e(TrackPanel.class.getSimpleName(), "trackScrollOffset=" + trackScrollOffset
                + ", draggedSliderOffset=" + draggedSliderOffset);
    }

    /**
     * Shows the item view again (it is hidden while selected) and lets the row's parent intercept
     * only when no seek anchor is left.
     */
    private void restoreAnchorView(AnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            if (anchorInfo.lineHolder != null && anchorInfo.lineHolder.itemView != null) {
                anchorInfo.lineHolder.itemView.setAlpha(1.0f);
            }
            if (anchorInfo.lineList != null) {
                ViewParent parent = anchorInfo.lineList.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!hasSeekAnchor());
                }
            }
        }
    }

    /**
     * With onTouchEvent true the row list gets a synthetic ACTION_CANCEL at (0, 0) and is stopped,
     * so it drops its own tracking and fling; scroll listeners, scrollListener included, are
     * removed in both cases.
     */
    protected static void releaseAnchor(AnchorInfo anchorInfo, boolean onTouchEvent) {
        if (anchorInfo != null && anchorInfo.lineList != null) {
            if (onTouchEvent) {
                long now = SystemClock.uptimeMillis();
                anchorInfo.lineList.onTouchEvent(MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_CANCEL, 0, 0, 0));
                anchorInfo.lineList.stopScroll();
            }

            anchorInfo.lineList.setOnScrollListener((RecyclerView.OnScrollListener) null);
            anchorInfo.lineList.clearOnScrollListeners();
        }
    }

    /**
     * Hides the drag rect, resets its background and restores the owner's view; a selectedAnchor
     * that is not the owner is restored too, so no item stays hidden. selectedAnchor and the owner
     * end up null.
     */
    final void clearDragState() {
        dragItemWrapper.getRect();
        dragItemWrapper.setRect((RectF) null);
        dragItemWrapper.setBackgroundColor(layoutController.getItemHeight());
        ViewCompat.postInvalidateOnAnimation(this);

        restoreAnchorView(dragItemWrapper.getOwner());
        if (selectedAnchor != null && dragItemWrapper.getOwner() != null) {
            if (dragItemWrapper.getOwner() == selectedAnchor) {
                Logger.e(TrackPanel.class.getSimpleName(), "clear DragItemWrapper With AnchorInfo, "
                        + dragItemWrapper.getOwner());
            } else {
                restoreAnchorView(selectedAnchor);
                Logger.e(TrackPanel.class.getSimpleName(), "double check anchorInfo, "
                        + "force clear selectedAnchorInfo");
            }
        }
        selectedAnchor = null;
        dragItemWrapper.setOwner(null);
    }

    private float getDragCenterOffset() {
        // Horizontal distance between the dragged rect's center and the center of the item's
        // original row bounds; it needs a drag rect and a selectedAnchor.
        RectF dragRect = dragItemWrapper.getRect();
        return dragRect.centerX() - selectedAnchor.lineBounds.centerX();
    }

    private float getScrollOffset() {
        // Pixels the timeline has moved since the long press, taken from the controller's time
        // change.
        return TrackController.toPixels(layoutController.getCurrentTime() - scrollOffsetAtPress);
    }

    /**
     * This one method overrides the ViewGroup hook and also meets OnItemTouchListener; with an
     * empty body, child requests neither reach the parent chain nor reset this panel's
     * interception.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Do nothing.
    }

    /**
     * Stops and unhooks every visible row list in the adapter except this panel.
     */
    public final void resetOtherTracks() {
        if (adapter != null) {
            Set<RecyclerView> list = adapter.getRecyclerViews();
            if (list != null && list.size() > 0) {
                for (RecyclerView v : list) {
                    if (v == this || v == null) {
                        continue;
                    }
                    if (v.getVisibility() == View.VISIBLE) {
                        v.clearOnScrollListeners();
                        v.setOnScrollListener((OnScrollListener) null);
                        v.stopScroll();
                    }
                }
            }
        }
    }

    public final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls every visible row list and moves the seek helper with the content. clearDragState
     * then ends any drag, since its rect no longer matches.
     */
    public final void scrollAllBy(int dx, int dy) {
        if (dx != 0 || dy != 0) {
            if (hasSeekAnchor()) {
                seekHelper.shift(dx);
                ViewCompat.postInvalidateOnAnimation(this);
            }
            if (adapter != null) {
                Set<RecyclerView> list = adapter.getRecyclerViews();
                if (list != null) {
                    for (RecyclerView v : list) {
                        if (v != null && v.getVisibility() == View.VISIBLE) {
                            v.scrollBy(dx, dy);
                        }
                    }
                }
            }
            clearDragState();
        }
    }

    /**
     * rv is skipped because it has already scrolled itself. Other track panels go through
     * scrollAllBy, which also moves their seek helpers and does not call back here, so the scroll
     * does not bounce between panels.
     */
    void scrollPanelsBy(RecyclerView rv, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            if (hasSeekAnchor()) {
                seekHelper.shift(dx);
                ViewCompat.postInvalidateOnAnimation(this);
            }
            if (adapter != null) {
                Set<RecyclerView> list = adapter.getRecyclerViews();
                if (list != null && list.size() > 0) {
                    for (RecyclerView v : list) {
                        if (rv == v) {
                            continue;
                        }
                        v.scrollBy(dx, dy);
                    }
                }
            }
            if (layoutController != null) {
                Set<RecyclerView> list = layoutController.getRecyclerViews();
                if (list != null && list.size() > 0) {
                    for (RecyclerView v : list) {
                        if (this == v) {
                            continue;
                        }
                        if (v instanceof TrackPanel) {
                            ((TrackPanel) v).scrollAllBy(dx, dy);
                        } else {
                            v.scrollBy(dx, dy);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this panel with the controller when attached, and the detach below clears it
        // again.
        if (layoutController != null) {
            layoutController.attachPanel(this);
            layoutController.setDataSetChangedCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutController != null) {
            layoutController.attachPanel(null);
            layoutController.setDataSetChangedCallback(null);
        }
    }

    /**
     * Binds the controller, builds a TrackLayoutManager whose reverse layout follows the
     * controller's static flag, and creates the adapter once only. A scroll offset restored before
     * this call is applied here.
     */
    public final void setTrackLayout(TrackController controller) {
        layoutController = controller;
        if (layoutController != null) {
            layoutController.attachPanel(this);
            layoutController.setDataSetChangedCallback(this);
            dragItemWrapper.setBackgroundColor(controller.getItemHeight());

            layoutManager = new TrackLayoutManager(this, context);
            setLayoutManager(layoutManager);
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setReverseLayout(TrackController.isEnabled());
            }
        }

        if (adapter == null) {
            adapter = new TrackRowAdapter(context, controller);
            setAdapter(adapter);
        }

        if (savedState != null) {
            adapter.setScrollOffset(savedState.pendingScrollOffset);
        }
        adapter.setListener(controller);
        adapter.notifyDataSetChanged();
    }

    public final TrackView findTrackView(int row) {
        // Null when the row is not laid out or its view is not a TrackView.
        View v = (layoutManager != null) ? layoutManager.findViewByPosition(row) : null;
        return v != null && v instanceof TrackView ? (TrackView) v : null;
    }

    @Override
    public final void onProgress(int row) {
        if (adapter != null) {
            adapter.notifyItemChanged(row);
            // A zero default width from the controller hides the whole panel.
            if (layoutController.getDefaultWidth() == 0) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
        }
    }

    public abstract int getTrackType();

    protected abstract boolean onSingleTap(MotionEvent e);

    protected abstract boolean onDoubleTap2(MotionEvent e);

    @Override
    public final void onStart() {
        // Clears any trim selection when the controller starts.
        clearSeekSelection();
        invalidateItemDecorations();
    }

    public final void exitLockMode() {
        // The controller's dragging flag gates long-press drags; leaving lock mode also drops the
        // trim selection and redraws all rows.
        if (layoutController.dragging) {
            layoutController.dragging = false;
            releaseAnchor(pressedAnchor, false);
            clearSeekSelection();
            notifyDataChanged();
        }
    }

    /**
     * Returns true only when this call switched dragging on.
     */
    public final boolean enterLockMode() {
        boolean enabled;
        if (!layoutController.dragging) {
            layoutController.dragging = true;
            enabled = true;
            releaseAnchor(pressedAnchor, false);
            notifyDataChanged();
        } else {
            enabled = false;
        }
        return enabled;
    }

    public final void clearSeekSelection() {
        if (hasSeekAnchor()) {
            setSeekAnchorWithMode(null, false);
            invalidateItemDecorations();
        }
    }

    /**
     * Looks up the clip at the given time: its layerIndex picks the row and its trackIndex the
     * column. Only a row that is laid out can be selected, and the item view is hidden because the
     * seek helper draws it.
     */
    public final void setSelectedItem(int itemTime) {
        Logger.e(TrackPanel.class.getSimpleName(), "setSelectedItem: ");
        ClipItem item = layoutController.getItemAt(itemTime);
        if (item != null) {
            int column = item.getClip().trackIndex;
            int row = item.getClip().layerIndex;
            TrackView trackView = findTrackView(row);
            if (trackView != null) {
                pressedAnchor = new AnchorInfo(this, layoutController, row, column);
                if (pressedAnchor.lineItem != null && pressedAnchor.lineHolder != null) {
                    setSeekAnchor(pressedAnchor);
                    if (pressedAnchor.lineHolder != null) {
                        pressedAnchor.lineHolder.itemView.setAlpha(0.0f);
                    }
                    invalidateItemDecorations();
                } else {
                    String error = "";
                    if (pressedAnchor.lineItem == null) {
                        error = error + "mTempAnchorInfo.mSelectedClipItem == null ";
                    }
                    if (pressedAnchor.lineHolder == null) {
                        error = error + "\nmTempAnchorInfo" +
                                ".mClipItemViewHolder == null ";
                    }
                    Logger.e(TrackPanel.class.getSimpleName(), error);
                    new Exception(error);
                }
            }
        }
    }

    /**
     * Animates backgroundColor between two fixed colors over 500 ms, with ArgbEvaluator blending
     * each channel. The animator is built once; a second call cancels and restarts it.
     */
    protected final void startBackgroundFlash() {
        if (backgroundAnimator == null) {
            backgroundAnimator = ObjectAnimator.ofInt(this, "backgroundColor",
                    0xfff0f0f0, 0xfff9f9f9);
            backgroundAnimator.setDuration(500);
            backgroundAnimator.setInterpolator(new AccelerateInterpolator());
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
        } else {
            backgroundAnimator.cancel();
        }
        backgroundAnimator.start();
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        GestureListener() {
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return onSingleTap(e);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return onDoubleTap2(e);
        }

        /**
         * Works only while the controller's dragging flag is set. The anchor is looked up at
         * startX and startY from the down, not at the long-press event's own position. On success
         * the trim selection is cleared, the controller drops the item, its view is hidden and the
         * drag wrapper takes its title and rect.
         */
        @Override
        public final void onLongPress(MotionEvent e) {
            Logger.e(TrackPanel.class.getSimpleName(), "onLongPress: ");
            if (layoutController.dragging) {
                edgeScrollEnabled = true;
                edgeScrollStartTime = Long.MIN_VALUE;
                scrollOffsetAtPress = layoutController.getCurrentTime();
                selectedAnchor = updateAnchor(selectedAnchor, startX, startY);

                if (selectedAnchor != null) {
                    if (selectedAnchor.lineHolder == null || selectedAnchor.lineItem == null) {
                        // Marks the selection as failed, so hasSelectedAnchor stays false and
                        // nothing is dragged.
                        selectedAnchor.row = -1;
                        selectedAnchor.targetRow = -1;
                    } else {
                        selectedLeftBound = selectedAnchor.dragStartBoundOffset;
                        selectedRightBound = selectedAnchor.dragEndBoundOffset;
                        setSeekAnchor(null);
                        if (layoutController != null) {
                            layoutController.dropItem(selectedAnchor.row, selectedAnchor.targetRow);
                        }

                        if (selectedAnchor.lineHolder != null) {
                            selectedAnchor.lineHolder.itemView.setAlpha(0.0f);
                            dragItemWrapper.setOwner(selectedAnchor);
                            dragItemWrapper.setText(selectedAnchor.lineItem.getTitle());
                            dragItemWrapper.setRect(selectedAnchor.activeBounds);
                        }
                        if (selectedAnchor.lineList != null) {
                            ViewParent parent = selectedAnchor.lineList.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        ViewCompat.postInvalidateOnAnimation(TrackPanel.this);
                    }
                }
            }
        }
    }

    /**
     * Repeats edge scrolling once per animation frame while scrollSeekToEdge or
     * scrollSelectedToEdge reports a scroll, and stops when neither does. A seek anchor is checked
     * first.
     */
    private final class AutoScroller implements Runnable {

        /**
         * -1 until the first move sets a position.
         */
        private float touchX = -1, touchY = -1;

        private AutoScroller() {
        }

        final void setTouchPosition(float x, float y) {
            this.touchX = x;
            this.touchY = y;
        }

        @Override
        public final void run() {
            if (hasSeekAnchor() && scrollSeekToEdge(touchX)) {
                removeCallbacks(this);
                ViewCompat.postOnAnimation(TrackPanel.this, this);
            } else if (hasSelectedAnchor() && scrollSelectedToEdge(touchX)) {
                removeCallbacks(this);
                ViewCompat.postOnAnimation(TrackPanel.this, this);
            }
        }
    }

    /**
     * Adds one float after the superclass state; the parcel constructor reads it in the same order
     * writeToParcel writes it.
     */
    static class SavedTrackState extends AbsSavedState {
        /**
         * -1 when no controller was set at save time.
         */
        float pendingScrollOffset = -1;

        SavedTrackState(Parcelable state) {
            super(state);
        }

        SavedTrackState(Parcel in, ClassLoader loader) {
            super(in, loader);
            pendingScrollOffset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(pendingScrollOffset);
        }

        public static final Creator<SavedTrackState> CREATOR = new SavedTrackStateCreator();
    }

}
