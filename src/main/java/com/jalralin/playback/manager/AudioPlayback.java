/*
 * Plays one file at a time, with the file path serving as the media id. A play request records the
 * wish to play in playOnFocusGain, asks for audio focus, registers the noisy receiver and then
 * prepares a new MediaPlayer asynchronously. updatePlayingState is where the player is started,
 * paused or ducked, combining audioFocus, playOnFocusGain and state; it runs after each play
 * request and after preparation. audioFocus, playOnFocusGain and player are package-private, and
 * both helper objects receive this instance.
 */
package com.jalralin.playback.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;

import java.io.IOException;

/**
 * PlaybackControl on a MediaPlayer. It holds audio focus while playing and pauses when the
 * headphones are unplugged.
 */
public final class AudioPlayback implements PlaybackControl, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

  final Context context;
  // 0 = no focus, 1 = may duck, 2 = focused
  int audioFocus = 0;
  /**
   * True while a play has been asked for but not yet started; it stays set until
   * updatePlayingState starts the player or pause or stop clears it.
   */
  boolean playOnFocusGain;
  MediaPlayer player;

  private final AudioManager audioManager;
  private final AudioFocusListener focusListener;
  private final BecomingNoisyReceiver noisyReceiver;
  private boolean noisyRegistered;
  private int state = PlaybackStateCompat.STATE_NONE;
  private String currentMediaId;
  /**
   * The requested volume; the player runs quieter than this while ducking.
   */
  private float volume = 1.0f;
  private PlaybackListener callback;

  public AudioPlayback(Context context) {
    this.context = context.getApplicationContext();
    this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    this.focusListener = new AudioFocusListener(this);
    this.noisyReceiver = new BecomingNoisyReceiver(this);
  }

  @Override
  public final void playFromMediaId(String mediaId) {
    playOnFocusGain = true;
    requestFocus();
    registerNoisyReceiver();
    // For the same file with a live player there is no reload, only the focus-based state update,
    // which also resumes a paused player.
    if (player != null && TextUtils.equals(mediaId, currentMediaId)) {
      updatePlayingState();
      return;
    }
    currentMediaId = mediaId;
    // Any previous player is released before the new one is made, so only one holds resources.
    releasePlayer();
    player = new MediaPlayer();
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    player.setOnErrorListener(this);
    try {
      player.setDataSource(mediaId);
      // Buffering stops updatePlayingState from starting the player until onPrepared moves the
      // state on.
      state = PlaybackStateCompat.STATE_BUFFERING;
      player.prepareAsync();
    } catch (IOException | RuntimeException e) {
      Logger.e("LocalPlayback", "playFromMediaId failed: " + e);
      // If setDataSource or prepareAsync fails no player is left, so later play and seekTo calls
      // do nothing and getPosition returns 0.
      releasePlayer();
      if (callback != null) callback.onError(e.getMessage());
    }
  }

  @Override
  public final void play() {
    // There is nothing to resume without a loaded file; playFromMediaId must come first.
    if (player == null) {
      return;
    }
    playOnFocusGain = true;
    requestFocus();
    registerNoisyReceiver();
    updatePlayingState();
  }

  @Override
  public final void pause() {
    if (player != null && player.isPlaying()) {
      player.pause();
    }
    // Paused is set even when nothing was playing, and focus is kept, so a later play does not
    // have to ask for it again.
    state = PlaybackStateCompat.STATE_PAUSED;
    playOnFocusGain = false;
    unregisterNoisyReceiver();
    if (callback != null) callback.onStateChanged();
  }

  @Override
  public final void stop() {
    state = PlaybackStateCompat.STATE_STOPPED;
    playOnFocusGain = false;
    abandonFocus();
    unregisterNoisyReceiver();
    releasePlayer();
    currentMediaId = null;
  }

  @Override
  public final void seekTo(long position) {
    if (player != null) {
      player.seekTo((int) position);
    }
  }

  @Override
  public final boolean isPlaying() {
    // A pending play counts as playing, so this is true while the file is still preparing or while
    // focus is missing.
    return playOnFocusGain || (player != null && player.isPlaying());
  }

  @Override
  public final int getState() {
    return state;
  }

  @Override
  public final long getPosition() {
    return player != null ? player.getCurrentPosition() : 0;
  }

  @Override
  public final void setVolume(float volume) {
    this.volume = volume;
    if (player != null) {
      player.setVolume(volume, volume);
    }
  }

  @Override
  public final void setCallback(PlaybackListener callback) {
    this.callback = callback;
  }

  /**
   * Applies the audio focus to the player: without focus it pauses, when it may duck it plays
   * quietly, and with focus it resumes if a play is pending.
   */
  final void updatePlayingState() {
    if (player == null) {
      return;
    }
    // With no focus a playing player is paused, but playOnFocusGain keeps its value, so a later
    // focus gain can still start a pending play.
    if (audioFocus == 0) {
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        player.pause();
        state = PlaybackStateCompat.STATE_PAUSED;
      }
    } else {
      // Ducking plays at a fifth of the set volume: 1.0 becomes 0.2.
      float v = audioFocus == 1 ? volume * 0.2f : volume;
      player.setVolume(v, v);
      // Starts only once prepared and only for a pending request; the flag is then cleared so
      // later focus changes do not restart a player the user paused.
      if (playOnFocusGain && state != PlaybackStateCompat.STATE_BUFFERING) {
        if (!player.isPlaying()) {
          player.start();
        }
        state = PlaybackStateCompat.STATE_PLAYING;
        playOnFocusGain = false;
      }
    }
    if (callback != null) callback.onStateChanged();
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    // A prepared player counts as paused until updatePlayingState decides whether to start it.
    state = PlaybackStateCompat.STATE_PAUSED;
    updatePlayingState();
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    if (callback != null) callback.onCompletion();
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.e("LocalPlayback", "Media player error: what=" + what + ", extra=" + extra);
    if (callback != null) callback.onError("MediaPlayer error " + what + " (" + extra + ")");
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
    return true;
  }

  private void requestFocus() {
    // The request is skipped when focus is already held; a denied request leaves audioFocus
    // unchanged, and updatePlayingState then will not start playback.
    if (audioFocus != 2 && audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      audioFocus = 2;
    }
  }

  private void abandonFocus() {
    // Only full focus is given back, and the field drops to 0 only when the system confirms the
    // release.
    if (audioFocus == 2 && audioManager.abandonAudioFocus(focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      audioFocus = 0;
    }
  }

  private void registerNoisyReceiver() {
    // The flag prevents a double registration, and also prevents unregistering a receiver that is
    // not registered, which would throw.
    if (!noisyRegistered) {
      context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      noisyRegistered = true;
    }
  }

  private void unregisterNoisyReceiver() {
    if (noisyRegistered) {
      context.unregisterReceiver(noisyReceiver);
      noisyRegistered = false;
    }
  }

  private void releasePlayer() {
    if (player != null) {
      // Reset and then release free the player; nulling the field makes every other method treat
      // it as unloaded.
      player.reset();
      player.release();
      player = null;
    }
  }
}
