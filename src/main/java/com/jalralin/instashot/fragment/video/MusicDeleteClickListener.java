package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Passes delete-button clicks, with the clicked view, to the fragment's shared onClick handler.
 */
final class MusicDeleteClickListener extends butterknife.a.a_2 {
  final VideoEditMusicBinder binder;

  final VideoEditMusicFragment fragment;

  MusicDeleteClickListener(VideoEditMusicBinder binder, VideoEditMusicFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void a(View view) {
    fragment.onClick(view);
  }
}
