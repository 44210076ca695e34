/*
 * Lets one chosen child be dragged with a ViewDragHelper, while an optional DragCallback decides
 * where a touch counts, how far the view may travel and where its left edge is clamped. Both touch
 * entry points test the point, taken relative to the drag view's current corner, against the
 * callback and then route the event either to FrameLayout's default handling or to the helper. A
 * shared dragging flag is reset on each ACTION_DOWN and set on moves and by helper state changes.
 * While it is true, the callback is not asked. Until setDragView is called, every event takes the
 * default path.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.jalralin.baseutils.util.Logger;

public class DragFrameLayout extends FrameLayout {
    private ViewDragHelper dragHelper;

    /**
     * record the position of action down
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * The only child the helper may capture; while null, touch handling falls back entirely to
     * FrameLayout.
     */
    View dragView;
    /**
     * record the original position of dragView
     */
    private int dragViewLeft = -1;
    /**
     * Copied from the view's layout position when setDragView is called.
     */
    private int dragViewTop = -1;

    /**
     * Direction bits tested by both clamp methods; while a bit is absent, that axis clamps to 0.
     * It starts at 0 and is not changed in this class.
     */
    private int flags = 0;
    /**
     * True from a move or the helper's DRAGGING state until the next ACTION_DOWN, IDLE state, or
     * up or cancel outside the allowed area.
     */
    boolean dragging = false;
    /**
     * listener to notify stateChange
     */
    DragStateListener stateListener;
    /**
     * callbacks of dragHelper
     */
    DragCallback dragCallback;

    public DragFrameLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    /**
     * Drag offset from the callback, -1 while dragging or without a callback.
     */
    private int getDragOffset(int left) {
        // A negative result makes clampViewPositionHorizontal fall back to the direction flags.
        return !dragging && dragCallback != null ? dragCallback.getDragOffset(left) : -1;
    }

    /**
     * Whether the callback may be asked, i.e. not dragging and a callback is set.
     */
    private boolean hasActiveDragCallback() {
        return !dragging && dragCallback != null;
    }

    /**
     * Drag range from the callback, 0 while dragging or without a callback.
     */
    private int getDragRange() {
        return !dragging && dragCallback != null ? dragCallback.getDragRange() : 0;
    }

    private void initDragHelper() {
        // Sensitivity 1.0 keeps the helper's normal touch slop, and the callback reads this
        // layout's fields directly, so they are shared with the touch methods.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            // Pointer id 0 restricts capture to the first finger of the gesture.
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // let dragHelper take care of dragging,
                // when only one touch in the layout
                return dragView != null && child == dragView && pointerId == 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                /**
                 * drag range, limit ViewDragHelper to call handleViewXXXX when mDragState == STATE_DRAGGING
                 */
                final float[] ranges = new float[2];
                // The callback's integer range is stored as a float and used as a multiple of the
                // layout width.
                if (hasActiveDragCallback()) {
                    ranges[0] = getDragRange();
                }

                // For example, with a width of 1080 and a callback range of 1, the result is 1080;
                // a range of 0 or no callback uses the default callback's value.
                if (ranges[0] > 0)
                    return (int) (getWidth() * ranges[0]);

                return super.getViewHorizontalDragRange(child);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // Vertical range has no callback hook and always uses the default.
                return super.getViewVerticalDragRange(child);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {

                // The callback wins whenever it returns 0 or more; for example, if left is 150 and
                // the callback returns 120, the view is placed at 120.
                int horizontalChlampLeft = getDragOffset(left);
                if (horizontalChlampLeft >= 0) return horizontalChlampLeft;
                if (child == dragView) {
                    if (left < 0) {
                        // With the horizontal bit set, the proposed left is kept on both sides of
                        // 0. Without it, negative and positive values alike end at 0.
                        if ((flags & ViewDragHelper.DIRECTION_HORIZONTAL) == ViewDragHelper.DIRECTION_HORIZONTAL) {
                            return left;
                        }
                        return 0;
                    } else {
                        if ((flags & ViewDragHelper.DIRECTION_HORIZONTAL) == ViewDragHelper.DIRECTION_HORIZONTAL) {
                            return left;
                        }
                    }
                }
                return 0;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical clamping follows the same flag rule as horizontal, but has no callback
                // offset.
                if (child == dragView) {
                    if (top < 0) {
                        if ((flags & ViewDragHelper.DIRECTION_VERTICAL) == ViewDragHelper.DIRECTION_VERTICAL) {
                            return top;
                        }
                        return 0;
                    } else {
                        if ((flags & ViewDragHelper.DIRECTION_VERTICAL) == ViewDragHelper.DIRECTION_VERTICAL) {
                            return top;
                        }
                    }
                }
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // Only DRAGGING and IDLE update the flag and notify the listener; SETTLING leaves
                // both unchanged.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    dragging = true;
                    if (stateListener != null) {
                        stateListener.onDragStateChanged(true);
                    }
                } else if (state == ViewDragHelper.STATE_IDLE) {
                    dragging = false;
                    if (stateListener != null) {
                        stateListener.onDragStateChanged(false);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });
    }

    public final void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    /**
     * DragFrameLayout provides code to identify whether the specified touchPoint is inDragArea.
     *
     * @return true if no callback is set or the callback allows dragging at the point.
     */
    private boolean canDragAt(float x, float y) {
        return dragCallback == null || dragCallback.isDragAllowed(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // if dragView == null, no view can be dragged, and decide onInterceptTouchEvent() by children, skip handling
        if (dragView == null) return super.onInterceptTouchEvent(ev);
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture clears any drag state left from the previous one before the point is
            // tested.
            dragging = false;
            downX = ev.getX();
            downY = ev.getY();
        }
        // Coordinates are shifted into the drag view's frame; for example, a touch at x 300 with
        // the view's left at 100 reaches the callback as 200.
        boolean canDragAt = canDragAt(ev.getX() - dragView.getLeft(), ev.getY() - dragView.getTop());
        if (canDragAt) {
            // A move inside the allowed area marks dragging, which stops further callback queries
            // for the rest of the gesture.
            if (action == MotionEvent.ACTION_MOVE) {
                dragging = true;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            // Ending a gesture outside the allowed area cancels the helper so that it drops any
            // captured view and pointer tracking.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragging = false;
                dragHelper.cancel();
                return false;
            }

            // If the helper throws, the exception is printed and interception is decided by
            // FrameLayout instead.
            try {
                return dragHelper.shouldInterceptTouchEvent(ev);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                return super.onInterceptTouchEvent(ev);
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }

        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = event.getX();
            downY = event.getY();
        }
        // The same relative point test as in interception chooses between default handling and the
        // helper.
        boolean canDragAt = canDragAt(event.getX() - dragView.getLeft(), event.getY() - dragView.getTop());
        if (canDragAt) {
            if (action == MotionEvent.ACTION_MOVE) {
                dragging = true;
            }
            return super.onTouchEvent(event);
        } else {
            try {
                dragHelper.processTouchEvent(event);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // Consuming the event keeps the rest of the gesture flowing to this layout and so to
            // the helper.
            return true;
        }
    }

    public final void setDragView(View dragView) {
        // A null argument is logged and ignored, keeping any previously set drag view.
        if (dragView == null) {
            Logger.e("DragFrameLayout", "addDragView failed: dragView == null");
            return;
        }
        this.dragView = dragView;
        dragViewLeft = dragView.getLeft();
        dragViewTop = dragView.getTop();
    }

    /**
     * The drag view's behaviour is delegated through these hooks, which are queried only while no
     * drag is in progress.
     */
    public interface DragCallback {
        /**
         * clamp position to make the dragView move inside a range
         *
         * @param left current left position of dragView
         * @return new left position, if <0, not handle
         */
        int getDragOffset(int left);

        /**
         * get drag range
         *
         * @return if larger than 0, get dragRange successfully
         */
        int getDragRange();

        /**
         * Receives the touch point relative to the drag view's left and top. Returning true sends
         * the event to FrameLayout's default handling, and false sends it to the drag helper.
         */
        boolean isDragAllowed(float x, float y);
    }

    public interface DragStateListener {
        /**
         * called when drag state changed
         *
         * @param onDrag true means dragging
         */
        void onDragStateChanged(boolean onDrag);
    }

    /**
     * The listener is called from the helper's state changes with true on DRAGGING and false on
     * IDLE, and may be null.
     */
    public final void setStateListener(DragStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
