/*
 * Debounced click handler for the music cancel button. The butterknife base calls doClick, which
 * hands the clicked view to VideoEditMusicFragment.onClick, shared by all six music buttons.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

final class MusicCancelClickListener extends DebouncingOnClickListener {
  final VideoEditMusicBinder binder;

  final VideoEditMusicFragment fragment;

  MusicCancelClickListener(VideoEditMusicBinder binder, VideoEditMusicFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClick(view);
  }
}
