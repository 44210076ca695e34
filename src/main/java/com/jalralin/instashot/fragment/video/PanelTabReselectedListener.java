/*
 * Tab callback that stores the tab's c() in panel.tabPosition before calling controlSeekbarVisible
 * on the same panel.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;

final class PanelTabReselectedListener implements TabLayout.b_2 {
  final VideoPlayFragment panel;

  PanelTabReselectedListener(VideoPlayFragment panel) {
    this.panel = panel;
  }

  @Override
  public final void a(TabLayout.e tab) {
    panel.tabPosition = tab.c();
    panel.controlSeekbarVisible();
  }
}
