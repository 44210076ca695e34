/*
 * Tab selection listener. When a tab is selected, it stores the tab's position in the fragment's
 * tabIndex before calling switchTabWithAnimation, so the new index is already in place. Unselect
 * and reselect do nothing, so tapping the current tab again starts no animation.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

/**
 * Records the selected tab and slides its panel in.
 */
final class VideoRatioTabListener implements TabLayout.OnTabSelectedListener {
    final VideoRatioFragment fragment;

    VideoRatioTabListener(VideoRatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        fragment.tabIndex = tab.getPosition();
        fragment.switchTabWithAnimation();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
