/*
 * Creates a PlaybackManager over an AudioPlayback and a media session whose callback is the
 * manager's own, then routes each start intent either to the manager by command name or, for any
 * other action, to the session as a media button. The manager reports back through the three
 * callback methods, which activate the session and publish playback states to it.
 */
package com.jalralin.playback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.playback.manager.AudioPlayback;
import com.jalralin.playback.manager.PlaybackManager;

/**
 * Started service that plays an audio file through a media session. Commands come as
 * "com.jalralin.instashot.ACTION_CMD" intents with CMD_NAME: CMD_PLAY (MEDIA_ID = the file path),
 * CMD_PAUSE or CMD_STOP; media buttons go to the session.
 */
public final class MediaPlaybackService extends Service implements PlaybackManager.PlaybackServiceCallback {
  public static final String ACTION_CMD = "com.jalralin.instashot.ACTION_CMD";
  public static final String CMD_NAME = "CMD_NAME";
  public static final String CMD_PLAY = "CMD_PLAY";
  public static final String CMD_PAUSE = "CMD_PAUSE";
  public static final String CMD_STOP = "CMD_STOP";
  public static final String MEDIA_ID = "MEDIA_ID";

  private MediaSessionCompat session;
  private PlaybackManager playbackManager;

  @Override
  public final void onCreate() {
    super.onCreate();
    playbackManager = new PlaybackManager(this, new AudioPlayback(this));
    session = new MediaSessionCompat(this, "MediaPlaybackService");
    session.setCallback(playbackManager.getMediaCallback());
    // Publishes an initial state to the session before any command arrives.
    playbackManager.updatePlaybackState(null);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky service restarted by the system receives a null intent, which is ignored here.
    if (intent != null) {
      if (ACTION_CMD.equals(intent.getAction())) {
        String cmd = intent.getStringExtra(CMD_NAME);
        Logger.e("MediaPlaybackService", "onStartCommand: " + cmd);
        // An unknown or missing command name does nothing.
        if (CMD_PAUSE.equals(cmd)) {
          playbackManager.handlePauseRequest();
        } else if (CMD_STOP.equals(cmd)) {
          playbackManager.handleStopRequest();
        } else if (CMD_PLAY.equals(cmd)) {
          // Play goes through the session callback, the same path a controller's
          // play-from-media-id takes, with no extras.
          playbackManager.getMediaCallback().onPlayFromMediaId(intent.getStringExtra(MEDIA_ID), null);
        }
      } else {
        // Other intents, such as media button presses, are decoded by MediaButtonReceiver and
        // dispatched to the session's callback.
        MediaButtonReceiver.handleIntent(session, intent);
      }
    }
    // Asks the system to recreate the service after it has been killed.
    return START_STICKY;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    // Binding is not supported, so clients reach the service only through start intents.
    return null;
  }

  @Override
  public final void onDestroy() {
    playbackManager.handleStopRequest();
    session.release();
    super.onDestroy();
  }

  @Override
  public final void onPlaybackStart() {
    // The session becomes active when playback starts; nothing in this class sets it inactive.
    session.setActive(true);
  }

  @Override
  public final void onPlaybackStop() {
    Logger.e("MediaPlaybackService", "onPlaybackStop");
  }

  @Override
  public final void onPlaybackStateUpdated(PlaybackStateCompat newState) {
    session.setPlaybackState(newState);
  }
}
