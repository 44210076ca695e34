/*
 * Tests the music edit panel on a running editor from MusicTestEditor with one 4 s song added
 * through UseMusicEvent. Panels are opened the way a tap on the music track opens them, through
 * VideoEditPresenter.openMusicEdit. The test changes volume and fades and applies them, then
 * copies and deletes the clip in two more panel sessions, and checks AudioClipManager after each
 * session. Static state is reset before the test and the editor is closed after it.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.fragment.music.MusicTestEditor.audio;
import static com.jalralin.instashot.fragment.music.MusicTestEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.jalralin.event.UseMusicEvent;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.AudioClipItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.fragment.music.MusicTestEditor;
import com.jalralin.mvp.presenter2.VideoEditPresenter;
import com.jalralin.utils.EventBusHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditMusicFragmentTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    @After
    public void closeEditor() {
        // Without this the destroyed editor would not be released, and it could take events meant
        // for the next test.
        MusicTestEditor.close();
    }

    @Test
    public void editPanelSetsVolumeAndFadesCopiesAndDeletes() throws Exception {
        // The song file must exist on disk, but its length comes from audio(), which registers
        // 4000 ms.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        new FileOutputStream(song).close();
        audio(song.getPath(), "audio/mpeg", 4000);
        VideoEditActivity activity = MusicTestEditor.open();
        AudioClipManager clips = AudioClipManager.getInstance(activity);
        EventBusHelper.getInstance().postToTarget(activity, new UseMusicEvent(song.getPath()));
        // The song is added on a background path, so the test waits until the manager holds
        // exactly one clip.
        waitFor(() -> clips.getClipCount() == 1);

        // Volume 40 %, fade in on, fade out on and off again, apply.
        VideoEditMusicFragment panel = open(activity, 0);
        // 40 on the seek bar is expected to become a volume of 0.4 on the clip.
        panel.onProgressChanged(panel.mMusicVolumeSeekbar, 40, true);
        click(panel, R.id.fade_in_music_btn);
        click(panel, R.id.fade_out_music_btn);
        // The second tap turns fade out off again, which is why fadeOut is expected to be -1
        // below.
        click(panel, R.id.fade_out_music_btn);
        // The player is read before apply, because apply closes the panel and the presenter may
        // drop it.
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(panel.presenter, "audioPlayer"), "player");
        click(panel, R.id.btn_apply);
        // Closing the panel releases its player.
        assertTrue(ReflectionHelpers.<Boolean>getField(player, "released"));
        AudioClipItem clip = clips.getClip(0);
        assertEquals(0.4f, clip.volumeLeft, 0.001f);
        assertTrue(clip.isFadeIn());
        // Only fade in stays on, and it is stored as 1000000.
        assertEquals(1000000, clip.fadeIn);
        assertEquals(-1, clip.fadeOut);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName()));

        // Copy goes right after the clip; delete removes the clip being edited.
        click(open(activity, 0), R.id.copy_music_btn);
        assertEquals(2, clips.getClipCount());
        // The copy starts right after the original: a clip with totalDuration 0 and duration
        // 4,000,000 gives a copy at 4,000,001.
        assertEquals(clip.totalDuration + clip.getDuration() + 1, clips.getClip(1).totalDuration);
        click(open(activity, 0), R.id.delete_music_btn);
        // Delete removes clip 0, the one the panel was opened on, so the copy that is left must
        // still carry volume 0.4.
        assertEquals(1, clips.getClipCount());
        assertEquals(0.4f, clips.getClip(0).volumeLeft, 0.001f);
    }

    /** What a tap on the clip in the music track does. */
    private static VideoEditMusicFragment open(VideoEditActivity activity, int index) {
        // Opens the panel for the music clip at index; it is static, so only the current editor
        // can receive it.
        VideoEditPresenter.openMusicEdit(index);
        ShadowLooper.idleMainLooper();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(VideoEditMusicFragment.class.getName());
        // Returns null if no panel was opened.
        return (VideoEditMusicFragment) panel;
    }

    private static void click(VideoEditMusicFragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
