package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Passes copy-button clicks, with the clicked view, to the fragment's shared onClick handler.
 */
final class MusicCopyClickListener extends butterknife.a.a_2 {
  final VideoEditMusicBinder binder;

  final VideoEditMusicFragment fragment;

  MusicCopyClickListener(VideoEditMusicBinder binder, VideoEditMusicFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void a(View view) {
    fragment.onClick(view);
  }
}
