/*
 * Describes the playback engine that PlaybackManager drives. Its listener carries completion,
 * state changes and error messages back from the engine.
 */
package com.jalralin.playback.manager;

public interface PlaybackControl {

  void pause();

  void stop();

  void seekTo(long position);

  void play();

  void playFromMediaId(String mediaId);

  boolean isPlaying();

  int getState();

  long getPosition();

  void setVolume(float volume);

  void setCallback(PlaybackListener callback);

  interface PlaybackListener {
    void onCompletion();

    void onStateChanged();

    void onError(String error);
  }
}
