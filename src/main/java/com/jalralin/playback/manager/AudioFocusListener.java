/*
 * Turns system audio focus changes into new values for the audioFocus and playOnFocusGain fields
 * of an AudioPlayback, then asks it to update its playing state.
 */
package com.jalralin.playback.manager;

import android.media.AudioManager;

import com.jalralin.baseutils.util.Logger;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  final AudioPlayback playback;

  AudioFocusListener(AudioPlayback playback) {
    this.playback = playback;
  }

  @Override
  public final void onAudioFocusChange(int focusChange) {
    Logger.debug("LocalPlayback", "onAudioFocusChange. focusChange=", focusChange);
    // audioFocus: 0 = no focus, 1 = may duck, 2 = focused
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        playback.audioFocus = 1;
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        playback.audioFocus = 0;
        // Records whether the player was playing when focus was lost briefly; a missing player
        // counts as not playing.
        playback.playOnFocusGain = playback.player != null && playback.player.isPlaying();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        playback.audioFocus = 0;
        break;
      case AudioManager.AUDIOFOCUS_GAIN:
        playback.audioFocus = 2;
        break;
      default:
        break;
    }
    // A focus code that is not listed changes no field but still triggers an update when a player
    // exists.
    if (playback.player != null) {
      // Update the player state based on the change
      playback.updatePlayingState();
    }
  }
}
