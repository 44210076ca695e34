/*
 * Gives the import player its playable window by adding the clip's timeline offset to the
 * presenter's cut times minus splitLeftTime.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

final class VideoImportRangeProvider implements VideoPlayer.TimeRange {
  final VideoImportPresenter presenter;
  final MediaClip clip;

  VideoImportRangeProvider(VideoImportPresenter presenter, MediaClip clip) {
    this.presenter = presenter;
    this.clip = clip;
  }

  @Override
  public long getStartUs() {
    // For example, offset 10,000,000, cutStartTime 3,000,000 and splitLeftTime 1,000,000 give
    // 12,000,000.
    return clip.getTimelineOffset() + presenter.cutStartTime - presenter.splitLeftTime;
  }

  @Override
  public long getEndUs() {
    return clip.getTimelineOffset() + presenter.cutEndTime - presenter.splitLeftTime;
  }
}
