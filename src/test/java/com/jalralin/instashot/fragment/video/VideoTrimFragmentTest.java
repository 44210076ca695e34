/*
 * Runs the trim panel on the first of the editor's two clips: applying a moved start trims it,
 * applying with dragStart's first argument set to 1 cuts it in two, and cancel leaves it whole;
 * times are in microseconds.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.jalralin.mvp.view.VideoView;
import com.jalralin.utils.AppUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import videoeditor.videomaker.videostars.starvideos.R;

/** Trim and split of the first clip; cancel keeps it whole. */
public class VideoTrimFragmentTest extends ClipEditorTest {

    @Test
    public void trimShortensTheClip() {
        // Moving the start to 0.2 of the ten-second clip cuts 2 s, leaving 8 s and a total of 8 +
        // 10 = 18 s, which the total label shows formatted.
        click(dragStart(0, 0.2f).getView(), R.id.btn_apply_trim);
        assertFalse(isOpen(VideoTrimFragment.class));
        assertEquals(2000000L, clips.getClip(0).getStartTime());
        assertEquals(8000000L, clips.getClip(0).getDuration());
        assertEquals(18000000L, clips.getTotalDuration());
        assertEquals(activity.getString(R.string.total) + " " + AppUtils.formatDuration(18000000L),
                ((TextView) activity.findViewById(R.id.total_clips_duration)).getText().toString());
    }

    @Test
    public void splitMakesThreeClipsOfTwo() {
        // At half the clip, clip 0 becomes 0 to 5 s and a new clip runs 5 s to 10 s, so the total
        // stays 20 s and the player's duration matches it.
        click(dragStart(1, 0.5f).getView(), R.id.btn_apply_trim);
        assertEquals(3, clips.getClipCount());
        assertEquals(5000000L, clips.getClip(0).getDuration());
        assertEquals(5000000L, clips.getClip(1).getStartTime());
        assertEquals(TEN_SECONDS, clips.getClip(1).getEndTime());
        assertEquals(2 * TEN_SECONDS, clips.getTotalDuration());
        IMediaPlayer player = ReflectionHelpers.getField(((VideoView) activity.findViewById(R.id.video_player)).getPresenter(), "mediaPlayer");
        assertEquals(2 * TEN_SECONDS, player.getDuration());
    }

    @Test
    public void cancelKeepsTheClip() {
        click(dragStart(0, 0.2f).getView(), R.id.btn_cancel_trim);
        assertFalse(isOpen(VideoTrimFragment.class));
        assertEquals(0L, clips.getClip(0).getStartTime());
        assertEquals(TEN_SECONDS, clips.getClip(0).getDuration());
        assertEquals(2 * TEN_SECONDS, clips.getTotalDuration());
    }
}
