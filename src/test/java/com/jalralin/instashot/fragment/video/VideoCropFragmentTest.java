/*
 * Tests the crop panel on the two-clip timeline: choosing preset 2 and applying stores the chosen
 * crop on the first clip and keeps that preset selected when the panel opens again, while cancel
 * leaves a default ItemAdapter on the clip. A further case first deletes a clip through the swap
 * panel, so the crop is applied with only one clip left in the timeline.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.instashot.adapter.VideoCropAdapter;
import com.jalralin.instashot.data.ItemAdapter;

import org.junit.Test;

import videoeditor.videomaker.videostars.starvideos.R;

/** Crop of the first clip with a ratio preset. */
public class VideoCropFragmentTest extends ClipEditorTest {

    @Test
    public void applyStoresTheCropRectangle() {
        VideoCropFragment crop = open(VideoCropFragment.class);
        // The crop presets take touch events rather than clicks, so the row is selected with
        // tap().
        tap((RecyclerView) crop.getView().findViewById(R.id.crop_recyclerView), 2);
        ItemAdapter shown = crop.getAdapter();
        // Checked before applying, so a failure points at the selection and not at the apply step.
        assertTrue(shown.isValid());
        click(crop.getView(), R.id.btn_apply);
        assertFalse(isOpen(VideoCropFragment.class));
        // The stored props must equal the adapter shown in the panel at the moment of apply.
        assertEquals(shown, clips.getClip(0).getEffectProps());
        // Reopening checks that the panel reads back the stored crop and highlights preset 2
        // again.
        RecyclerView presets = open(VideoCropFragment.class).getView().findViewById(R.id.crop_recyclerView);
        assertEquals(2, ((VideoCropAdapter) presets.getAdapter()).getSelectedIndex());
    }

    @Test
    public void cropOfTheOnlyClipGivesTheCanvasItsRatio() {
        open(VideoSwapFragment.class);
        // The delete button is looked up across the whole window, because the swap panel's buttons
        // are not part of a single fragment view.
        click(activity.getWindow().getDecorView(), R.id.btn_delete);
        // Back closes the swap panel, so the crop panel opens on a timeline with only one clip.
        activity.onBackPressed();
        idle();
        assertEquals(1, clips.getClipCount());
        VideoCropFragment crop = open(VideoCropFragment.class);
        tap((RecyclerView) crop.getView().findViewById(R.id.crop_recyclerView), 2);
        click(crop.getView(), R.id.btn_apply);
        // Preset 2 is 4:5, and the canvas takes it from the 4:3 clip.
        assertEquals(0.8, clips.getSpeed(), 0.001);
        assertEquals(0.8, clips.getClip(0).getPlaybackRate(), 0.001);
    }

    @Test
    public void cancelKeepsTheWholeFrame() {
        View panel = open(VideoCropFragment.class).getView();
        tap((RecyclerView) panel.findViewById(R.id.crop_recyclerView), 2);
        click(panel, R.id.btn_cancel);
        assertFalse(isOpen(VideoCropFragment.class));
        // A fresh ItemAdapter is the default the clip started with, so cancel must restore it even
        // after preset 2 was shown.
        assertEquals(new ItemAdapter(), clips.getClip(0).getEffectProps());
    }
}
