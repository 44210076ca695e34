/*
 * Runs once after the popup list lays out: it fixes the ListPopupMenu at the width its adapter
 * measured, then reopens the window so that width and the offset derived from it take effect.
 */
package com.jalralin.instashot.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jalralin.utils.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListPopupMenu owner;
    final int xOffset;
    final int yOffset;

    PopupLayoutListener(final ListPopupMenu owner, final int xOffset) {
        this.owner = owner;
        this.xOffset = xOffset;
        // The vertical offset is always 0.
        yOffset = 0;
    }

    @Override
    public final void onGlobalLayout() {
        try {
            // Removed first, so the resize and reshow below do not trigger this listener again.
            owner.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Freezes menuWidth, so rows bound from now on no longer widen it.
            owner.widthFixed = true;
            final ViewGroup.LayoutParams layoutParams = owner.menuView.getLayoutParams();
            layoutParams.width = owner.menuWidth;
            owner.menuView.setLayoutParams(layoutParams);
            owner.popupWindow.setWidth(owner.menuWidth);
            // Reopening applies both the new width and the drop-down offset, which depends on
            // menuWidth; the placement rules match those in ListPopupMenu.toggle.
            if (owner.popupWindow.isShowing()) {
                owner.popupWindow.dismiss();
                if (owner.anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    owner.popupWindow.showAsDropDown(owner.anchorView, xOffset - owner.menuWidth, yOffset);
                } else {
                    owner.popupWindow.showAsDropDown(owner.anchorView, -AppUtils.dpToPx(owner.context, 20.0F), yOffset);
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
