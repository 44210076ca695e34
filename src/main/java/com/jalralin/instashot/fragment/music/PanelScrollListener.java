/*
 * Scroll listener that both panels attach; it keeps its owning panel and passes scroll state
 * changes to the default RecyclerView handling.
 */
package com.jalralin.instashot.fragment.music;

import android.support.v7.widget.RecyclerView;

final class PanelScrollListener extends RecyclerView.OnScrollListener {
  final BaseMusicPanelFragment panel;

  PanelScrollListener(BaseMusicPanelFragment baseMusicPanelFragment) {
    panel = baseMusicPanelFragment;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    super.onScrollStateChanged(recyclerView, i);
  }
}
