/*
 * One-shot layout callback that points the QA hint's arrow at the middle of a tools-menu item
 * after layout; an item width of 120 gives an offset of 60.
 */
package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class QAHintLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final QAHintHolder host;

    QAHintLayoutListener(QAHintHolder holder) {
        host = holder;
    }

    @Override
    public final void onGlobalLayout() {
        host.activity.mQAHintView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Integer division, so an item width of 121 also gives 60.
        host.activity.mQAHintView.setArrowOffset(host.activity.mVideoToolsMenuLayout.getItemWidth() / 2);
    }
}
