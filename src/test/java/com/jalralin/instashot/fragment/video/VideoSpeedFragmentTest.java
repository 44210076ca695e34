/*
 * Applies or cancels a 2x speed change on the first clip, set by dragToTwice, and checks the clip
 * model after the panel closes.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import videoeditor.videomaker.videostars.starvideos.R;

/** Speed of the first clip, dragged up to the end of the bar (2x). */
public class VideoSpeedFragmentTest extends ClipEditorTest {

    @Test
    public void twiceTheSpeedHalvesTheClip() {
        click(dragToTwice().getView(), R.id.btn_apply);
        assertFalse(isOpen(VideoSpeedFragment.class));
        assertEquals(2.0f, clips.getClip(0).getScale(), 0.001f);
        assertEquals(TEN_SECONDS / 2, clips.getClip(0).getDuration());
        // Clip 0's ten seconds at 2x last five, so the total is five plus the other clip's ten,
        // TEN_SECONDS * 3 / 2.
        assertEquals(TEN_SECONDS * 3 / 2, clips.getTotalDuration());
    }

    @Test
    public void cancelKeepsTheSpeed() {
        click(dragToTwice().getView(), R.id.btn_cancel);
        assertFalse(isOpen(VideoSpeedFragment.class));
        assertEquals(TEN_SECONDS, clips.getClip(0).getDuration());
        assertEquals(2 * TEN_SECONDS, clips.getTotalDuration());
    }
}
