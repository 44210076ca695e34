/*
 * Debounced click handler for the copy-music button. The butterknife base calls doClick, which
 * forwards the view to VideoEditMusicFragment.onClick, shared by all six music buttons.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

final class MusicCopyClickListener extends DebouncingOnClickListener {
  final VideoEditMusicBinder binder;

  final VideoEditMusicFragment fragment;

  MusicCopyClickListener(VideoEditMusicBinder binder, VideoEditMusicFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClick(view);
  }
}
