/*
 * Keeps the activity's content child as tall as the visible window area, so the layout shrinks
 * when the soft keyboard takes space. The constructor captures the first child of
 * android.R.id.content, its layout params and the screen's long side. If content or that child is
 * missing it only logs, and attach and detach then do nothing. attach registers one global layout
 * listener and detach removes it. In between, each layout pass that sees a new visible height
 * writes that height into the child's layout params and requests a layout.
 */
package com.jalralin.baseutils.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the height of the content view equal to the visible window area,
 * so that the soft keyboard does not cover it.
 */
public final class SoftKeyboardResizeFix {

    /**
     * Changed in place by the listener. The constructor sets it last, after the null checks, so it
     * is non-null whenever attach can succeed.
     */
    private ViewGroup.LayoutParams contentLayoutParams;

    private View contentChild;

    /**
     * Height applied last time. It starts at 0, so the first layout pass with a non-zero visible
     * height always resizes.
     */
    private int lastVisibleHeight;

    /**
     * The larger of the two dimensions that ScreenUtils.getScreenSize reports.
     */
    private int screenLongSide;

    /**
     * Seeded from ScreenUtils.getHiddenHeight, then overwritten on each layout pass with the long
     * side minus the visible height.
     */
    private int hiddenHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyboardResizeFix(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("SystemSoftKeyboardBug5497: activity == null");
        }
        ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        if (content == null) {
            Logger.e("SystemSoftKeyboardBug5497", "SystemSoftKeyboardBug5497: content == null");
            return;
        }

        this.contentChild = content.getChildAt(0);

        if (contentChild == null) {
            Logger.e("SystemSoftKeyboardBug5497", "SystemSoftKeyboardBug5497: mChildOfContentView == null");
            return;
        }

        this.hiddenHeight = ScreenUtils.getHiddenHeight(activity);

        Point screenSize = ScreenUtils.getScreenSize(contentChild.getContext());
        this.screenLongSide = Math.max(screenSize.x, screenSize.y); // 这里使用 x 和 y 中最大值的值

        this.contentLayoutParams = contentChild.getLayoutParams();
    }

    public final void attach() {
        if (contentChild == null) {
            Logger.e("SystemSoftKeyboardBug5497", "attach failed: mChildOfContentView == null");
            return;
        }

        // A second attach without a detach is refused, so one instance never registers two
        // listeners.
        if (layoutListener != null) {
            Logger.e("SystemSoftKeyboardBug5497", "attach failed: mGlobalLayoutListener != null");
            return;
        }

        this.layoutListener = new ResizeListener();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        Logger.e("SystemSoftKeyboardBug5497", "attach FixedSoftKeyboardBugListener success");
    }


    public final void detach() {
        if (contentChild == null) {
            Logger.e("SystemSoftKeyboardBug5497", "detach failed: mChildOfContentView == null");
            return;
        }

        if (layoutListener == null) {
            Logger.e("SystemSoftKeyboardBug5497", "detach failed: mGlobalLayoutListener == null");
            return;
        }

        // removeOnGlobalLayoutListener exists from API 16. Older versions only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            contentChild.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        // Clearing the field lets a later attach register again.
        this.layoutListener = null;

        Logger.e("SystemSoftKeyboardBug5497", "detach FixedSoftKeyboardBugListener success");
    }

    /**
     * An inner class, so each layout pass reads and updates the outer instance's fields.
     */
    private final class ResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public final void onGlobalLayout() {
            Rect visibleRect = new Rect();

            // 获取可见区域 rect
            contentChild.getWindowVisibleDisplayFrame(visibleRect);

            // For example, a frame from top 63 to bottom 1200 gives a visible height of 1137.
            final int visibleHeight = visibleRect.bottom - visibleRect.top;

            hiddenHeight = screenLongSide - visibleHeight;

            // requestLayout causes another global layout pass. Because that pass sees the same
            // height, this check stops the listener from resizing in an endless loop.
            if (visibleHeight != lastVisibleHeight) {
                final int usableHeightSansKeyboard = screenLongSide - hiddenHeight;
                final int heightDifference = usableHeightSansKeyboard - visibleHeight;

                // With a keyboard up and 1137 visible, the child becomes 1137 tall. When the
                // keyboard hides, the next pass sets it back to the larger visible height.
                contentLayoutParams.height = visibleHeight;

                contentChild.requestLayout();

                lastVisibleHeight = visibleHeight;

                String msg = contentChild.getRootView().getHeight() + "," + hiddenHeight + ", " + usableHeightSansKeyboard + "," + heightDifference;
                Logger.e("SystemSoftKeyboardBug5497", "possiblyResizeChildOfContent:" + msg);
            }
        }
    }
}
