/*
 * Tests the canvas panel on two 4:3 clips: ratio presets, fit or fill, pinch zoom, blurred or
 * coloured background, apply, cancel and dragging the clip. A preset picked by tap() changes the
 * value read through getSpeed() on the clip manager, the playback rate of the clips and the
 * preview's shape; apply keeps these and cancel restores the value that getSpeed() held before.
 * The fill case checks the clip's display matrix against worked numbers for a 4:3 frame in a
 * square canvas, and the drag case checks that each move adds to the translation.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalralin.event.PinchZoomEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.DeviceBlacklist;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import videoeditor.videomaker.videostars.starvideos.R;

/** The canvas: ratio, fit/fill, zoom, background colour or blur. */
public class VideoRatioFragmentTest extends ClipEditorTest {

    @Test
    public void applyKeepsRatioFillZoomAndBackground() {
        VideoRatioFragment canvas = open(VideoRatioFragment.class);
        // Preset 2 is 4:5, so getSpeed() and the clip's rate become 4 divided by 5, that is 0.8.
        tap((RecyclerView) canvas.getView().findViewById(R.id.canvas_recycler_view), 2);
        assertEquals(0.8, clips.getSpeed(), 0.001);
        MediaClip clip = clips.getClip(0);
        assertEquals(0.8, clip.getPlaybackRate(), 0.001);  // the clips are fitted to the new canvas
        ViewGroup.LayoutParams preview = activity.findViewById(R.id.video_player).getLayoutParams();
        // The preview view's own width and height must follow the same 4:5 shape, within 0.01.
        assertEquals(0.8, (double) preview.width / preview.height, 0.01);
        int mode = clip.getLayerIndex();
        click(canvas.getView(), R.id.fit_full_btn);
        // The fit or fill button must move the clip to a different layer index than it had before.
        assertNotEquals(mode, clip.getLayerIndex());
        EventBus.getDefault().post(new PinchZoomEvent(1.25f));
        // A pinch of 1.25 is expected to leave the clip at z order 20.
        assertEquals(20, clip.getZOrder());
        click(canvas.getView(), R.id.btn_blur_bg);
        // Background changes reach the second clip too, so it is checked rather than the first.
        assertEquals(3, clips.getClip(1).getBlendMode());
        ((ViewGroup) canvas.getView().findViewById(R.id.color_selector_bar)).getChildAt(1).performClick();
        // Picking a colour replaces the blur: the blend mode becomes -1 and the colour is entry 1
        // of DeviceBlacklist.COLORS.
        assertEquals(-1, clips.getClip(1).getBlendMode());
        assertEquals(Color.parseColor(DeviceBlacklist.COLORS[1]), clips.getClip(1).getBackgroundColor());
        click(canvas.getView(), R.id.btn_apply);
        assertFalse(isOpen(VideoRatioFragment.class));
        assertEquals(0.8, clips.getSpeed(), 0.001);
    }

    @Test
    public void fillCoversTheSquareAndFitBringsBackTheBars() {
        VideoRatioFragment canvas = open(VideoRatioFragment.class);
        tap((RecyclerView) canvas.getView().findViewById(R.id.canvas_recycler_view), 1);  // 1:1
        // The panel edits its own current clip, and the other clip is found as 1 minus its index,
        // which works because there are exactly two clips.
        MediaClip current = canvas.presenter.getCurrentClip(), other = clips.getClip(1 - clips.indexOfClip(current));
        click(canvas.getView(), R.id.fit_full_btn);
        // After fill, the current clip is on layer 2.
        assertEquals(2, current.getLayerIndex());
        // The display rectangle of a 4:3 clip, as parts of the canvas's width and height.
        assertEquals(4 / 3f, current.getMatrix()[0], 0.01f);
        assertEquals(1f, current.getMatrix()[5], 0.01f);
        // Fill is applied only to the current clip, so the other keeps the fitted height of 3/4.
        assertEquals(0.75f, other.getMatrix()[5], 0.01f);
        click(canvas.getView(), R.id.fit_full_btn);
        // Fit again: the width is back to 1 and the height to 3/4, which brings back the bars
        // above and below.
        assertEquals(1f, current.getMatrix()[0], 0.01f);
        assertEquals(0.75f, current.getMatrix()[5], 0.01f);
    }

    @Test
    public void cancelGivesBackTheRatio() {
        // The value is kept before the panel opens, so cancel is checked against the state before
        // any tap.
        double ratio = clips.getSpeed();
        VideoRatioFragment canvas = open(VideoRatioFragment.class);
        tap((RecyclerView) canvas.getView().findViewById(R.id.canvas_recycler_view), 2);
        click(canvas.getView(), R.id.btn_cancel);
        assertFalse(isOpen(VideoRatioFragment.class));
        assertEquals(ratio, clips.getSpeed(), 0.001);
    }

    @Test
    public void eachDragMovesTheClipByItsOwnDistance() {
        VideoRatioFragment canvas = open(VideoRatioFragment.class);
        MediaClip clip = canvas.presenter.getCurrentClip();
        // Each call moves the clip by 120 in x and 0 in y; the first must move it to the right.
        canvas.presenter.applyClipRatio(120, 0);
        float once = clip.getTranslation().x;
        assertTrue(once > 0);
        canvas.presenter.applyClipRatio(120, 0);
        // The second call adds another 120 instead of moving the clip to the same spot, so the
        // shift doubles.
        assertEquals(2 * once, clip.getTranslation().x, 0.001f);
    }
}
