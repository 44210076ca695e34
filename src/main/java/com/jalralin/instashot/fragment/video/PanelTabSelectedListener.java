package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

final class PanelTabSelectedListener implements TabLayout.OnTabSelectedListener {
  final VideoPlayFragment panel;

  PanelTabSelectedListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {
    // Only the values 0 and 1 from tab.getPosition() change panelIndex. Any other value keeps the old index,
    // but both refresh calls still run.
    switch (tab.getPosition()) {
      case 0:
        panel.panelIndex = 0;
        break;
      case 1:
        panel.panelIndex = 1;
        break;
    }
    panel.updatePanel();
    panel.refreshTabs();
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {
  }
}
