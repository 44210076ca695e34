/*
 * Starts MediaPlaybackService under Robolectric with a faked three-second track and drives it with
 * named command intents: play, a pause triggered by the noisy-audio broadcast, play again, then an
 * audio focus loss and gain. The player the service creates is caught through ShadowMediaPlayer's
 * create listener, and each command goes in by startCommand with a rising start id.
 */
package com.jalralin.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalralin.instashot.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    /**
     * Filled by the create listener with the MediaPlayer the service makes, so the test can ask
     * whether it is playing.
     */
    private final MediaPlayer[] player = new MediaPlayer[1];

    @Test
    public void playsAndPausesOnNoisyBroadcastAndFocusLoss() {
        Application app = RuntimeEnvironment.getApplication();
        String path = app.getCacheDir() + "/tone.mp3";
        // MediaInfo gives 3000 ms of duration and no preparation delay, so the path can be
        // prepared as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ServiceController<MediaPlaybackService> service = Robolectric.buildService(MediaPlaybackService.class).create();

        service.withIntent(command("CMD_PLAY").putExtra("MEDIA_ID", path)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(player[0].isPlaying());

        // Unplugging the headphones sends the service a pause command, which pauses the player.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        // The service started by the broadcast is only recorded by the shadow application, so the
        // test reads that intent and delivers it itself.
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("CMD_PAUSE", pause.getStringExtra("CMD_NAME"));
        service.withIntent(pause).startCommand(0, 2);
        assertFalse(player[0].isPlaying());

        // Playing again, then losing the audio focus for a moment pauses until it comes back.
        service.withIntent(command("CMD_PLAY").putExtra("MEDIA_ID", path)).startCommand(0, 3);
        assertTrue(player[0].isPlaying());
        // The listener is taken from the last focus request the service made, and called directly
        // with the focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
                Application.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player[0].isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player[0].isPlaying());
    }

    private static Intent command(String name) {
        return new Intent("com.jalralin.instashot.ACTION_CMD").putExtra("CMD_NAME", name);
    }
}
