package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Passes fade-in clicks, with the clicked view, to the fragment's shared onClick handler.
 */
final class MusicFadeInClickListener extends butterknife.a.a_2 {
  final VideoEditMusicBinder binder;

  final VideoEditMusicFragment fragment;

  MusicFadeInClickListener(VideoEditMusicBinder binder, VideoEditMusicFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void a(View view) {
    fragment.onClick(view);
  }
}
