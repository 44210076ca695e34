package com.jalralin.playback;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.b_2;

public final class LocalPlayback implements b_2.e, b_2.f, b_2.g {
  private b_2 player;

  private b_2.e completionListener;

  private boolean prepared;

  public final void pause() {
    if (player != null) {
      player.e();
    }
  }

  public final void start() {
    if (player != null) {
      player.g();
    }
  }

  /**
   * timeUs is divided by 1000 before being passed on, so 2,500,000 becomes 2500 and any remainder
   * under 1000 is dropped.
   */
  public final void seekTo(long timeUs) {
    if (player != null) {
      player.a(timeUs / 1000L, -1, 1, 1, 0);
    }
  }

  public final void setVolume2(float volume) {
    if (player != null) {
      try {
        player.a(0, 0, volume);
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * Returns 0 before initPlayer, so callers cannot tell a missing player from position zero.
   */
  public final long getCurrentPosition2() {
    if (player != null) return player.getCurrentPosition();
    else return 0;
  }

  /**
   * Does nothing before initPlayer. IOException is logged, not thrown.
   */
  public final void setSourceAndPrepare(String path, long timeUs) {
    if (player != null) {
      try {
        player.c(0, 0);
        player.a(0, 0, path, 0, 0, timeUs);
        // b(0) runs only on the first call that gets this far. Later calls only reset and set the
        // source. If an IOException comes first, prepared stays false and the next call tries
        // again.
        if (!prepared) {
          player.b(0);
          prepared = true;
        }
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public final void initPlayer() {
    IjkMediaPlayer player = new IjkMediaPlayer();
    IjkMediaPlayer.native_setLogLevel(5, true);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-clip-only", 1);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
    this.player = player;
    // Must follow the field assignment, because registration goes through this.player.
    this.player.a((b_2.e) this);
    this.player.a((b_2.f) this);
    this.player.a((b_2.g) this);

  }

  @Override
  public final void b(b_2 mediaPlayer) {
    if (completionListener != null) completionListener.b(mediaPlayer);
  }

  @Override
  public final boolean c(int i, int i1) {
    return false;
  }

  public final void setCompletionListener(b_2.e onPreparedListener) {
    this.completionListener = onPreparedListener;
  }

}
