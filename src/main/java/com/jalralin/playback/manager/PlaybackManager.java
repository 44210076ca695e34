/*
 * Connects media session commands to a PlaybackControl and reports the results to the hosting
 * service. The constructor registers this manager as the playback's listener, so engine events
 * come back here and become PlaybackStateCompat updates for PlaybackServiceCallback. Skip, queue,
 * search and custom actions are only logged.
 */
package com.jalralin.playback.manager;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jalralin.baseutils.util.Logger;

public final class PlaybackManager implements PlaybackControl.PlaybackListener {

  private PlaybackServiceCallback serviceCallback;
  private MediaSessionCompat.Callback mediaCallback;
  private PlaybackControl playback;

  public PlaybackManager(PlaybackServiceCallback callback, PlaybackControl playback) {
    this.serviceCallback = callback;
    this.mediaCallback = new MediaCallback();

    this.playback = playback;
    // This registration is what lets onCompletion, onStateChanged and onError below receive the
    // engine's events.
    this.playback.setCallback(this);
  }

  public final PlaybackControl getPlayback() {
    return playback;
  }

  public final MediaSessionCompat.Callback getMediaCallback() {
    return mediaCallback;
  }

  public final void handlePauseRequest() {
    Logger.e("PlaybackManager", "handlePauseRequest: mState=" + playback.getState());
    // The pause and the stop notification happen only while playing, so a pause request in any
    // other state changes nothing.
    if (playback.isPlaying()) {
      playback.pause();
      serviceCallback.onPlaybackStop();
    }
  }

  /**
   * Unlike pause, a stop request always stops the engine, notifies the service and publishes a new
   * state with no error.
   */
  public final void handleStopRequest() {
    Logger.info("PlaybackManager", "handleStopRequest: mState=" + playback.getState() + " error=", null);
    playback.stop();
    serviceCallback.onPlaybackStop();
    updatePlaybackState(null);
  }

  public final void updatePlaybackState(String error) {
    Logger.e("PlaybackManager", "updatePlaybackState, playback state=" + playback.getState());
    long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    if (playback != null) {
      position = playback.getPosition();
    }

    // The two sets of actions differ only in their last flag: pause while playing and play
    // otherwise, so a controller is offered the opposite of the current state.
    PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(
        playback.isPlaying() ? PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY);
    int state = playback.getState();

    // A non-null error replaces the engine's state with STATE_ERROR and attaches the message.
    if (error != null) {
      stateBuilder.setErrorMessage(error);
      state = PlaybackStateCompat.STATE_ERROR;
    }
    // The position is stamped with elapsedRealtime at speed 1.0, which lets session clients work
    // out the current position from this update.
    stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

    serviceCallback.onPlaybackStateUpdated(stateBuilder.build());
  }

  @Override
  public final void onCompletion() {
    // Completion is treated as a stop, so the service is told that playback stopped and the new
    // state is published.
    handleStopRequest();
  }

  @Override
  public final void onStateChanged() {
    updatePlaybackState(null);
  }

  @Override
  public final void onError(String error) {
    updatePlaybackState(error);
  }


  private final class MediaCallback extends MediaSessionCompat.Callback {

    @Override
    public final void onPlay() {
      Logger.e("PlaybackManager", "play");
      playback.play();
    }

    @Override
    public final void onSkipToQueueItem(long queueId) {
      Logger.e("PlaybackManager", "OnSkipToQueueItem:" + queueId);
    }

    @Override
    public final void onSeekTo(long position) {
      Logger.info("PlaybackManager", "onSeekTo:", position);
      playback.seekTo((int) position);
    }

    @Override
    public final void onPlayFromMediaId(String mediaId, Bundle extras) {
      Logger.info("PlaybackManager", "playFromMediaId mediaId:", mediaId, "  extras=", extras);
      Logger.e("PlaybackManager", "handlePlayRequest: mState=" + playback.getState());
      // The service is told about the start before the engine is asked to play the item.
      serviceCallback.onPlaybackStart();
      playback.playFromMediaId(mediaId);
    }

    @Override
    public final void onPause() {
      Logger.e("PlaybackManager", "pause. current state=" + playback.getState());
      PlaybackManager.this.handlePauseRequest();
    }

    @Override
    public final void onStop() {
      Logger.e("PlaybackManager", "stop. current state=" + playback.getState());
      PlaybackManager.this.handleStopRequest();
    }

    @Override
    public final void onSkipToNext() {
      Logger.e("PlaybackManager", "skipToNext");
    }

    @Override
    public final void onSkipToPrevious() {
      Logger.e("PlaybackManager", "skipToPrevious");
    }

    @Override
    public final void onCustomAction(String action, Bundle extras) {
      Logger.e("PlaybackManager", "action=" + action + "extras=" + extras);
    }

    @Override
    public final void onPlayFromSearch(String query, Bundle extras) {

      Logger.info("PlaybackManager", "playFromSearch  query=", query, " extras=", extras);

    }

    @Override
    public final void onCommand(String command, Bundle extras, ResultReceiver cb) {
      // Only the "setVolume" command is handled, and only when its extras hold an "audioVolume"
      // float; anything else is ignored.
      if (command.equals("setVolume")) {
        if (extras != null && extras.containsKey("audioVolume")) {
          float volume = extras.getFloat("audioVolume");
          playback.setVolume(volume);
        }
      }
    }

  }

  /**
   * Implemented by the hosting service. onPlaybackStart comes before a media id is played,
   * onPlaybackStop follows a pause or stop, and onPlaybackStateUpdated receives every built state.
   */
  public interface PlaybackServiceCallback {
    public void onPlaybackStart();

    public void onPlaybackStop();

    public void onPlaybackStateUpdated(PlaybackStateCompat newState);
  }
}
