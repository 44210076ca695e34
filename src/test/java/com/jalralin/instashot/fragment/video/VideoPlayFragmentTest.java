/*
 * Tests the filter panel on the two-clip timeline. A picked filter goes on the first clip at once;
 * the compare button switches between filter 0 and the picked one; apply to all copies it to the
 * second clip after the dialog is confirmed; reset closes the panel and sets filter 0; cancel
 * restores the clip's earlier filter even after comparing.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.instashot.common.MediaClip;

import org.junit.Test;

import videoeditor.videomaker.videostars.starvideos.R;

/** The filter panel: pick, compare, apply to all, reset, cancel. */
public class VideoPlayFragmentTest extends ClipEditorTest {

    /**
     * Unlike the crop and canvas lists, the filter rows take plain clicks, so performClick is used
     * instead of tap().
     */
    private View openAndPick(int position) {
        View panel = open(VideoPlayFragment.class).getView();
        RecyclerView list = panel.findViewById(R.id.filter_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return panel;
    }

    @Test
    public void pickedFilterGoesOnTheClipAndOnAllClips() {
        View panel = openAndPick(2);
        MediaClip first = clips.getClip(0);
        // The filter id matches the list position picked, 2.
        assertEquals(2, first.getGpuFilter().getFilterId());
        click(panel, R.id.btn_filter_compare);
        // Compare shows the clip with filter 0 until it is pressed again.
        assertEquals(0, first.getGpuFilter().getFilterId());
        click(panel, R.id.btn_filter_compare);
        assertEquals(2, first.getGpuFilter().getFilterId());

        click(panel, R.id.btn_filter_apply_all);
        FilterApplyToAllFragment dialog = (FilterApplyToAllFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FilterApplyToAllFragment");
        // Apply to all asks for confirmation first; the dialog is found by its fixed tag and
        // confirmed with its OK button.
        dialog.mOkBtn.performClick();
        idle();
        assertEquals(2, clips.getClip(1).getGpuFilter().getFilterId());
        click(panel, R.id.btn_apply);
        assertFalse(isOpen(VideoPlayFragment.class));
        assertEquals(2, first.getGpuFilter().getFilterId());

        // Reset acts from a newly opened panel and closes it at once.
        click(open(VideoPlayFragment.class).getView(), R.id.btn_filter_reset);
        assertFalse(isOpen(VideoPlayFragment.class));
        assertEquals(0, first.getGpuFilter().getFilterId());
    }

    @Test
    public void cancelAfterCompareGivesBackTheClipsFilter() {
        View panel = openAndPick(3);
        click(panel, R.id.btn_filter_compare);
        // Comparing twice brings the picked filter back, so cancel must undo the pick itself, not
        // only the compare.
        click(panel, R.id.btn_filter_compare);
        click(panel, R.id.btn_cancel);
        assertFalse(isOpen(VideoPlayFragment.class));
        // The clips start with filter 0, which cancel must bring back.
        assertEquals(0, clips.getClip(0).getGpuFilter().getFilterId());
    }
}
