package com.jalralin.instashot.widget;

import android.view.View;

/**
 * Scrolls the indicator so the tab is centred, then clears the pending scroll.
 */
final class ScrollToTabRunnable implements Runnable {
    final StickerTabPageIndicator indicator;
    final View tabView;

    ScrollToTabRunnable(StickerTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollX, 0);
        StickerTabPageIndicator.clearPendingScroll(indicator);
    }
}
