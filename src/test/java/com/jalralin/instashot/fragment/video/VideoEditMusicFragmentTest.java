package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.jalralin.event.UseMusicEvent;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.AudioClipItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.mvp.presenter2.VideoEditPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditMusicFragmentTest {
    @Test
    public void editPanelSetsVolumeAndFadesCopiesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getExternalFilesDir(null), "song.mp3");
        new FileOutputStream(song).close();
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 4000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()), format, new byte[16]);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        AudioClipManager clips = AudioClipManager.getInstance(activity);
        EventBus.getDefault().post(new UseMusicEvent(song.getPath()));
        for (int i = 0; i < 500 && clips.getClipCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // Volume 40 %, fade in on, fade out on and off again, apply.
        VideoEditMusicFragment panel = open(activity, 0);
        panel.onProgressChanged(panel.mMusicVolumeSeekbar, 40, true);
        click(panel, R.id.fade_in_music_btn);
        click(panel, R.id.fade_out_music_btn);
        click(panel, R.id.fade_out_music_btn);
        click(panel, R.id.btn_apply);
        AudioClipItem clip = clips.getClip(0);
        assertEquals(0.4f, clip.volumeLeft, 0.001f);
        assertTrue(clip.isEffectOut());   // the fade at the clip's start
        assertEquals(1000000, clip.effectOut);
        assertEquals(-1, clip.effectIn);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName()));

        // Copy goes right after the clip; delete removes the clip being edited.
        click(open(activity, 0), R.id.copy_music_btn);
        assertEquals(2, clips.getClipCount());
        assertEquals(clip.totalDuration + clip.getDuration() + 1, clips.getClip(1).totalDuration);
        click(open(activity, 0), R.id.delete_music_btn);
        assertEquals(1, clips.getClipCount());
        assertEquals(0.4f, clips.getClip(0).volumeLeft, 0.001f);
    }

    /** What a tap on the clip in the music track does. */
    private static VideoEditMusicFragment open(VideoEditActivity activity, int index) {
        VideoEditPresenter.openMusicEdit(index);
        ShadowLooper.idleMainLooper();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName());
        return (VideoEditMusicFragment) panel;
    }

    private static void click(VideoEditMusicFragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
