/*
 * Repositions the volume popup once the swap view has been measured. On the first global layout it
 * removes itself and, if the popup is showing, dismisses it and shows it again against the swap
 * edit layout. In left-to-right layouts it is offset by the width difference; otherwise it is
 * aligned to the end edge.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.utils.AppUtils;

final class SwapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoSwapFragment fragment;
    final View view;

    SwapLayoutListener(VideoSwapFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this one-shot; without it every later layout pass would
        // re-show the popup.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: a layoutWidth of 1080 and a measured width of 400 give an x offset of 680.
        int offset = fragment.layoutWidth - view.getMeasuredWidth();
        // 159 dp converted to pixels and negated below, so the popup is shifted upward from the
        // anchor rather than dropping beneath it.
        int y = AppUtils.dpToPx(fragment.context, 159.0f);
        // Re-show the popup so it is positioned against the measured view
        if (fragment.volumePopup.getPopupWindow().isShowing()) {
            fragment.volumePopup.getPopupWindow().dismiss();
            if (fragment.swapEditLayout.getLayoutDirection() == 0) {
                fragment.volumePopup.getPopupWindow().showAsDropDown(fragment.swapEditLayout, offset, -y);
            } else if (Build.VERSION.SDK_INT >= 19) {
                fragment.volumePopup.getPopupWindow().showAsDropDown(fragment.swapEditLayout, 0, -y, Gravity.END);
            } else {
                fragment.volumePopup.getPopupWindow().showAsDropDown(fragment.swapEditLayout, 0, -y);
            }
        }
    }
}
