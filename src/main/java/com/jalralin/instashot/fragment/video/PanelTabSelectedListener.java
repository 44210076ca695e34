/*
 * Tab callback that copies the tab's c() into panel.panelIndex only when it is 0 or 1. Any other
 * value leaves panelIndex unchanged, but updatePanel and then refreshTabs still run.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

final class PanelTabSelectedListener implements TabLayout.b_2 {
  final VideoPlayFragment panel;

  PanelTabSelectedListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void a(TabLayout.e tab) {
    switch (tab.c()) {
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
}
