/*
 * Feeds the gallery preview presenter's cut range to the player, read live on every call and
 * shifted back by the clip offset.
 */
package com.jalralin.mvp.presenter2;

final class PreviewRangeProvider implements VideoPlayer.TimeRange {
  final VideoGalleryPreviewPresenter presenter;

  PreviewRangeProvider(VideoGalleryPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public long getStartUs() {
    return presenter.mCutStartTime - presenter.clipOffset;
  }

  @Override
  public long getEndUs() {
    return presenter.cutEndTime - presenter.clipOffset;
  }
}
