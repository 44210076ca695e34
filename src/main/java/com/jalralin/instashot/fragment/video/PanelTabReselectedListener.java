package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

final class PanelTabReselectedListener implements TabLayout.OnTabSelectedListener {
  final VideoPlayFragment panel;

  PanelTabReselectedListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {
    // Stores the reselected tab's position, then updates seek bar visibility.
    panel.tabPosition = tab.getPosition();
    panel.controlSeekbarVisible();
  }

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }
}
