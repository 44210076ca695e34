/*
 * Opens the clip list fragment by posting an OpenFragmentEvent on the EventBus with clip 0
 * selected, then works its buttons as taps through the window's decor view. Each test checks the
 * clip model, the volume labels in the strip's adapter, or the player's own list of sources read
 * by reflection; openList comes before any button is clicked.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsAdapter;
import com.jalralin.mvp.view.VideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.MediaPlayerProxy;

import videoeditor.videomaker.videostars.starvideos.R;

/** The clip list, opened by a tap on a clip of the strip (VideoEditPresenter.openSwapClip). */
public class VideoSwapFragmentTest extends ClipEditorTest {

    private VideoSwapFragment openList() {
        Bundle args = new Bundle();
        args.putInt("Key.Selected.Clip.Index", 0);
        EventBus.getDefault().post(new OpenFragmentEvent(VideoSwapFragment.class, args, true));
        // idle() comes between the post and the lookup so the event's handling has run before the
        // fragment is searched for by its class name.
        idle();
        return (VideoSwapFragment) activity.getSupportFragmentManager().findFragmentByTag(VideoSwapFragment.class.getName());
    }

    /** A finger drag on the volume bar to the fraction of its width; returns the progress it shows. */
    private int dragVolumeTo(float fraction) {
        SeekBar bar = activity.findViewById(R.id.seekbar_with_text_bar);
        // x maps the fraction onto the track inside the paddings: for a 200 px bar with 10 px each
        // side, 0.5 gives 10 + 0.5 * 180 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap there; the progress the bar
        // settles on is returned rather than assumed to equal fraction * 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return bar.getProgress();
    }

    /** The volume labels on the strip, one per clip. */
    private List<Float> stripVolumes() {
        ViewGroup strip = activity.findViewById(R.id.horizontal_clips_seekbar);
        HorizontalClipsAdapter items = (HorizontalClipsAdapter) ((RecyclerView) strip.getChildAt(0)).getAdapter();
        List<Float> volumes = new ArrayList<>();
        for (int i = 0; i < items.getItemCount(); i++) {
            // Items with a negative volume are skipped, so the list holds only entries that carry
            // a volume; after a copy the test expects three.
            if (items.getClip(i).getVolume() >= 0) {
                volumes.add(items.getClip(i).getVolume());
            }
        }
        return volumes;
    }

    @Test
    public void dragReordersAndDeleteRemoves() {
        MediaClip first = clips.getClip(0);
        MediaClip second = clips.getClip(1);
        // Dragging position 0 onto 1 swaps the first two clips in the model itself, which
        // assertSame confirms by identity.
        openList().onItemDragged(0, 1);
        assertSame(second, clips.getClip(0));
        assertSame(first, clips.getClip(1));
        click(activity.getWindow().getDecorView(), R.id.btn_delete);
        assertEquals(1, clips.getClipCount());
        assertEquals(TEN_SECONDS, clips.getTotalDuration());
    }

    @Test
    public void rotateFlipCopyAndVolume() {
        openList();
        MediaClip clip = clips.getClip(0);
        click(activity.getWindow().getDecorView(), R.id.btn_rotate);
        assertEquals(90, clip.getFilterType());
        click(activity.getWindow().getDecorView(), R.id.btn_flip);
        assertTrue(clip.isMuted());
        click(activity.getWindow().getDecorView(), R.id.btn_copy);
        // The copy adds a third clip that carries the rotation set just before, and the strip
        // gains a third volume label.
        assertEquals(3, clips.getClipCount());
        assertEquals(3, stripVolumes().size());
        assertEquals(90, clips.getClip(1).getFilterType());

        VideoSwapFragment list = openList();
        // The bar reads in percent, so 100 is full; a progress of 50 after the drag reads back as
        // 0.5 on clip 0's strip label.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekbar_with_text_bar)).getProgress());
        int volume = dragVolumeTo(0.5f);
        assertEquals(volume / 100f, clip.getSpeed(), 0.001f);
        assertEquals(volume / 100f, stripVolumes().get(0), 0.001f);
        click(activity.getWindow().getDecorView(), R.id.btn_volume_layout);
        assertEquals(0f, clip.getSpeed(), 0.001f);
        volume = dragVolumeTo(0.3f);
        // Apply-to-all first shows a popup; the click on its content view confirms it, after which
        // the last clip, not the one selected, holds the same value.
        click(activity.getWindow().getDecorView(), R.id.btn_volume_apply_to_all_layout);
        list.volumePopup.getPopupWindow().getContentView().performClick();
        idle();
        assertEquals(volume / 100f, clips.getClip(2).getSpeed(), 0.001f);
        assertEquals(volume / 100f, stripVolumes().get(2), 0.001f);
    }

    @Test
    public void copyOfATrimmedFastQuietClipPlaysItsCutInThePlayer() {
        click(dragStart(0, 0.2f).getView(), R.id.btn_apply_trim);
        click(dragToTwice().getView(), R.id.btn_apply);
        openList();
        dragVolumeTo(0.5f);
        click(activity.getWindow().getDecorView(), R.id.btn_copy);
        // Trimming 20% of clip 0 leaves 8 s, 2x makes that 4 s, and the copy adds another 4 s: 4 +
        // 4 + 10 = 18 s, 18000000 µs.
        assertEquals(18000000L, clips.getTotalDuration());

        // The player is read from the VideoView's presenter by reflection, and its duration must
        // match the model's total.
        MediaPlayerProxy player = ReflectionHelpers.getField(((VideoView) activity.findViewById(R.id.video_player)).getPresenter(), "mediaPlayer");
        assertEquals(clips.getTotalDuration(), player.getDuration());
        // The player's copy comes right after its original, with its cut, speed and volume.
        List<?> sources = ReflectionHelpers.getField(player.getInternalMediaPlayer(), "clips");
        assertEquals(2000000L, (long) ReflectionHelpers.getField(sources.get(1), "cutStartUs"));
        assertEquals(2.0f, ReflectionHelpers.<Float>getField(sources.get(1), "speed"), 0.001f);
        for (String field : new String[]{"uri", "cutEndUs", "volume"}) {
            assertEquals(ReflectionHelpers.<Object>getField(sources.get(0), field), ReflectionHelpers.getField(sources.get(1), field));
        }
    }

    @Test
    public void buttonsShowAboveTheClipListAndTakeAFinger() {
        openList();
        Rect delete = new Rect(), list = new Rect();
        activity.findViewById(R.id.btn_delete).getGlobalVisibleRect(delete);
        activity.findViewById(R.id.bottom_layout).getGlobalVisibleRect(list);
        // The delete button's on-screen rectangle must not overlap bottom_layout, so a finger at
        // its centre reaches it; the tap removes one of the two clips.
        assertFalse(Rect.intersects(delete, list));
        VideoTextFragmentTest.swipe(activity.getWindow().getDecorView(), delete.centerX(), delete.centerX(), delete.centerY());
        assertEquals(1, clips.getClipCount());
    }
}
