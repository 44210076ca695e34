/*
 * Tests the two full-screen previews of the two-clip timeline. The zoom button opens the edit
 * preview, whose total time must be the length of both clips, and its zoom-out button closes it.
 * The preview page opened through OpenFragmentEvent shows the same total duration and starts
 * playing when its play button is pressed.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import videoeditor.videomaker.videostars.starvideos.R;

/** The full-screen previews of the timeline. */
public class VideoPreviewFragmentTest extends ClipEditorTest {

    @Test
    public void zoomInOpensTheEditPreviewOfTheWholeTimeline() {
        // The zoom button is looked up across the whole window, as it is not part of any panel.
        click(activity.getWindow().getDecorView(), R.id.preview_zoom_in);
        View preview = activity.getSupportFragmentManager()
                .findFragmentByTag(VideoEditPreviewFragment.class.getName()).getView();
        TextView total = preview.findViewById(R.id.video_edit_preview_total_time);
        // Two 10 s clips make 20,000,000 µs, shown through the same formatter the panel uses.
        assertEquals(AppUtils.formatTime(2 * TEN_SECONDS), total.getText().toString());
        click(preview, R.id.video_edit_preview_zoom_out);
        assertFalse(isOpen(VideoEditPreviewFragment.class));
    }

    @Test
    public void previewPagePlaysTheTimeline() {
        // Opened with a null bundle and false, unlike the panels that open() posts with an empty
        // bundle and true.
        EventBus.getDefault().post(new OpenFragmentEvent(VideoPreviewFragment.class, null, false));
        idle();
        VideoPreviewFragment page = (VideoPreviewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VideoPreviewFragment.class.getName());
        TextView total = page.getView().findViewById(R.id.preview_play_duration);
        // This page formats the same 20 s total with formatDuration instead of formatTime.
        assertEquals(AppUtils.formatDuration(2 * TEN_SECONDS), total.getText().toString());
        click(page.getView(), R.id.preview_toggle_play);
        // Playback state is read from the video view's presenter after the tap.
        assertTrue(page.mVideoView.getPresenter().isPlaying());
    }
}
