/*
 * Wraps one IjkMediaPlayer for audio playback. initPlayer creates and configures the player and
 * registers this object for its completion, error and info events. setSourceAndPrepare then loads
 * a path, and start, pause and seekTo drive playback. Every control call does nothing while no
 * player exists, so calls made before initPlayer or after release are ignored. Of the three
 * events, only completion is passed on, to the listener given to setCompletionListener.
 */
package com.jalralin.playback;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class LocalPlayback implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
  private IMediaPlayer player;

  private IMediaPlayer.OnCompletionListener completionListener;

  /**
   * Set after the first source is prepared, so later calls to setSourceAndPrepare only replace the
   * source.
   */
  private boolean prepared;

  public final void pause() {
    if (player != null) {
      player.pause();
    }
  }

  public final void start() {
    if (player != null) {
      player.start();
    }
  }

  public final void seekTo(long timeUs) {
    if (player != null) {
      // The argument is divided by 1000 before it reaches the player, so 2,500,000 becomes 2500,
      // and any remainder is dropped.
      player.seekTo(timeUs / 1000L, -1, 1, 1, 0);
    }
  }

  public final void setVolume2(float volume) {
    if (player != null) {
      try {
        player.setAudioVolume(0, 0, volume);
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public final long getCurrentPosition2() {
    if (player != null) return player.getCurrentPosition();
    else return 0;
  }

  public final void setSourceAndPrepare(String path, long timeUs) {
    if (player != null) {
      try {
        player.removeAudioDataSource(0, 0);
        player.setAudioDataSource(0, 0, path, 0, 0, timeUs);
        // Only the first call starts asynchronous preparation.
        if (!prepared) {
          player.prepareAsync(0);
          prepared = true;
        }
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public final void initPlayer() {
    // Releasing the existing player first means a repeated call does not leave the previous player
    // unreleased.
    if (this.player != null) {
      this.player.release();
    }
    IjkMediaPlayer player = new IjkMediaPlayer();
    IjkMediaPlayer.native_setLogLevel(5, true);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-clip-only", 1);
    player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
    this.player = player;
    // With these registrations, the player's events go through onCompletion, onError and onInfo
    // below.
    this.player.setOnCompletionListener(this);
    this.player.setOnErrorListener(this);
    this.player.setOnInfoListener(this);

  }

  public final void release() {
    if (player != null) {
      player.release();
      // Clearing the field turns later control calls into no-ops until initPlayer runs again.
      player = null;
    }
  }

  @Override
  public final void onCompletion(IMediaPlayer mediaPlayer) {
    // If no listener has been set, completion is dropped.
    if (completionListener != null) completionListener.onCompletion(mediaPlayer);
  }

  @Override
  public final boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
    return false;
  }

  @Override
  public final boolean onInfo(IMediaPlayer mediaPlayer, int i, int i1) {
    return false;
  }

  public final void setCompletionListener(IMediaPlayer.OnCompletionListener onPreparedListener) {
    this.completionListener = onPreparedListener;
  }

}
