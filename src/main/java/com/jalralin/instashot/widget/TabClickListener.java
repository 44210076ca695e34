package com.jalralin.instashot.widget;

import android.view.View;

/**
 * A tap on a tab shows its page; the page change then selects the tab.
 */
final class TabClickListener implements View.OnClickListener {
    final StickerTabPageIndicator indicator;

    TabClickListener(StickerTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        StickerTabPageIndicator.TabItemContainer tab = (StickerTabPageIndicator.TabItemContainer) view;
        indicator.viewPager.setCurrentItem(tab.getTabIndex());
    }
}
