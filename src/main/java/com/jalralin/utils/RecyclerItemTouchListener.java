/*
 * Turns raw touches on a RecyclerView into item callbacks for subclasses to override. The
 * constructor attaches the listener and builds a gesture detector, whose inner listener maps each
 * gesture's coordinates to the view holder under them. Single taps go to onItemClick, long presses
 * to onItemLongPress and double taps to onItemDoubleTap. Press-down and release are reported
 * straight from onInterceptTouchEvent. Only onItemClick is abstract, and the other hooks do
 * nothing by default.
 */
package com.jalralin.utils;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Registers itself on the RecyclerView and passes every event to a gesture detector, both when
 * intercepting and when handling touches. Clicks and long presses on a holder without an adapter
 * position are not reported.
 */
public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Both fields are set only when the constructor gets a non-null RecyclerView; with null the
     * listener is never registered and both stay null.
     */
    private RecyclerView mRecyclerView;
    private GestureDetectorCompat mGestureDetector;

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        public final boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder child = RecyclerItemTouchListener.this.findViewHolderAt(e.getX(), e.getY());
            if (child != null && child.getAdapterPosition() != RecyclerView.NO_POSITION) {
                RecyclerItemTouchListener.this.onItemClick(child, Math.max(child.getAdapterPosition(), 0));
            }
            // Returning true tells the detector the tap was consumed, even when no item was under
            // it.
            return true;
        }

        public final void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder child = RecyclerItemTouchListener.this.findViewHolderAt(e.getX(), e.getY());
            if (child != null && child.getAdapterPosition() != RecyclerView.NO_POSITION) {
                RecyclerItemTouchListener.this.onItemLongPress(Math.max(child.getAdapterPosition(), 0));
            }
        }

        /**
         * Fires for any holder under the touch, including one without an adapter position, and
         * passes no position to the hook.
         */
        public final boolean onDoubleTap(MotionEvent e) {
            RecyclerView.ViewHolder child = RecyclerItemTouchListener.this.findViewHolderAt(e.getX(), e.getY());
            if (child != null) {
                Math.max(child.getAdapterPosition(), 0);
                RecyclerItemTouchListener.this.onItemDoubleTap();
            }
            return true;
        }

        /**
         * Scrolls report nothing to subclasses; the method returns true whenever the detector
         * supplies both events.
         */
        public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            if (!(downEvent == null || moveEvent == null)) {
                RecyclerView.ViewHolder child = RecyclerItemTouchListener.this.findViewHolderAt(moveEvent.getX(), moveEvent.getY());
                if (child != null) {
                    Math.max(child.getAdapterPosition(), 0);
                }
                return true;
            }
            // Returns false when the detector gives a null down event.
            return false;
        }
    }

    /**
     * Registering here means constructing the object is enough to start receiving touches; this
     * class never removes the listener.
     */
    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.mRecyclerView = recyclerView;
            this.mRecyclerView.addOnItemTouchListener(this);
            this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
        }
    }

    /**
     * Returns null when no child is under the point, such as empty space below the last item.
     */
    private RecyclerView.ViewHolder findViewHolderAt(float x, float y) {
        View childView = this.mRecyclerView.findChildViewUnder(x, y);
        return childView != null ? this.mRecyclerView.getChildViewHolder(childView) : null;
    }

    /**
     * Every event is fed to the detector before it is classified, so gestures build up even though
     * this method never claims the touch.
     */
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        this.mGestureDetector.onTouchEvent(e);
        // A first-finger down and any later pointer down both call onItemPressDown, and no
        // position is passed.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN || e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            RecyclerView.ViewHolder pressView = findViewHolderAt(e.getX(), e.getY());
            if (pressView != null) {
                pressView.getAdapterPosition();
            }
            onItemPressDown();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            RecyclerView.ViewHolder releaseView = findViewHolderAt(e.getX(), e.getY());
            onItemTouchUp(e, releaseView, releaseView != null ? releaseView.getAdapterPosition() : -1);
        }
        return false;
    }

    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        this.mGestureDetector.onTouchEvent(e);
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemPressDown() {
    }

    public void onItemTouchUp(MotionEvent e, RecyclerView.ViewHolder holder, int adapterPosition) {
    }

    /**
     * The position is the holder's adapter position and has already been checked against
     * NO_POSITION.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);

    public void onItemLongPress(int adapterPosition) {
    }

    public void onItemDoubleTap() {
    }
}
