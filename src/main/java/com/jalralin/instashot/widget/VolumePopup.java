/*
 * Wraps a PopupWindow sized to its content. The Builder collects a content view and a focus flag,
 * and create builds the window once; show, dismiss and isShowing all act on that one window.
 */
package com.jalralin.instashot.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small popup around a content view, shown below an anchor; a focusable one closes on an outside
 * tap or back.
 */
public final class VolumePopup {
    private final PopupWindow popupWindow;

    private VolumePopup(Builder builder) {
        // One flag drives both focus and outside touch, so a focusable popup also reacts to taps
        // outside it, while a non-focusable one leaves them to the window below.
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // The background is fully transparent, so only the content view is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(builder.focusable);
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    public final void show(View anchor) {
        // Placed just below the anchor, aligned with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private final Activity activity;
        private View contentView;
        /**
         * False unless setFocusable is called, and nothing sets it back.
         */
        private boolean focusable;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public final Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public final Builder setFocusable() {
            this.focusable = true;
            return this;
        }

        public final VolumePopup create() {
            // A missing content view becomes an empty view, so the PopupWindow never receives null
            // content.
            if (contentView == null) {
                contentView = new View(activity);
            }
            return new VolumePopup(this);
        }
    }
}
