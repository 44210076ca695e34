/*
 * Listens for the audio-becoming-noisy broadcast, which is sent when audio output such as
 * headphones is disconnected. It pauses by sending a pause command to MediaPlaybackService rather
 * than by calling the player.
 */
package com.jalralin.playback.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.playback.MediaPlaybackService;

final class BecomingNoisyReceiver extends BroadcastReceiver {

  final AudioPlayback playback;

  BecomingNoisyReceiver(AudioPlayback playback) {
    super();
    this.playback = playback;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
      Logger.info("LocalPlayback", "Headphones disconnected.");
      // Nothing is sent when playback is not running, and other broadcast actions are ignored.
      if (playback.isPlaying()) {
        Intent i = new Intent(context, MediaPlaybackService.class);
        i.setAction("com.jalralin.instashot.ACTION_CMD");
        i.putExtra("CMD_NAME", "CMD_PAUSE");
        playback.context.startService(i);
      }
    }
  }
}
