/*
 * Drives the text tool of the real VideoEditActivity under Robolectric the way a finger would:
 * open it from the tool bar, type, pick colour, font and alignment, then apply or go back. Tests
 * check the text items in GraphicItemManager, the matching entry on the text track in
 * GraphicClipManager, the saved text preferences and the play row. startEditor keeps the activity
 * in a static field that tearDown passes to closeEditor, so every test here calls startEditor
 * first; swipe is also used by the clip list test.
 */
package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.adapter.ColorSelectorAdapter;
import com.jalralin.instashot.adapter.VideoToolsMenuAdapter;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.track.manager.GraphicClipItem;
import com.jalralin.track.manager.GraphicClipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTextFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GraphicItemManager items;
    private static ActivityController<VideoEditActivity> editor;

    @Before
    public void setUp() {
        // StaticState.reset() runs before the singletons are taken, and the clip manager is
        // released, so each test begins from what the reset and release leave.
        StaticState.reset();
        items = GraphicItemManager.getInstance();
        GraphicClipManager.getInstance(context).release();
    }

    /** A finger going down at fromX, moving to toX and lifting, at height y. */
    static void swipe(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Equal x values make a tap with only a down and an up; otherwise two moves, halfway and
        // at the end, 20 ms apart, make a drag, e.g. 100 to 115 moves through 107.5.
        if (toX != fromX) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, y, 0));
        // Advancing the main looper by 500 ms runs the work the touch events posted, so callers
        // can assert straight after.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps the list row at the given adapter position, as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        // findViewByPosition gives null for a row not laid out, so the row must be on screen; its
        // left and top are in the list's coordinates, the same ones the list's dispatch takes.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        swipe(list, x, x, row.getTop() + row.getHeight() / 2f);
    }

    /** Taps the edit tool bar's tool of the given type (6 text, 19 emoji). */
    static void tapTool(VideoEditActivity activity, int type) {
        // The editor drops a tool tap that comes within 500 ms of the one before.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        VideoToolsMenuLayout menu = activity.findViewById(R.id.video_menu_rv);
        VideoToolsMenuAdapter tools = (VideoToolsMenuAdapter) menu.getAdapter();
        int i = 0;
        while (tools.getData().get(i).getType() != type) i++;
        menu.scrollToPosition(i);
        // Scrolling only requests a position; the explicit layout gives the row a view before
        // tapRow looks it up.
        menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
        tapRow(menu, i);
    }

    /** The widest clip on a track panel's rows. */
    static View widestClip(ViewGroup track) {
        View clip = null;
        for (int i = 0; i < track.getChildCount(); i++) {
            // Each child of the track is a row, and the row's first child is taken as its clip;
            // null comes back for a track with no rows.
            View row = ((ViewGroup) track.getChildAt(i)).getChildAt(0);
            if (clip == null || row.getWidth() > clip.getWidth()) clip = row;
        }
        return clip;
    }

    static VideoEditActivity startEditor() throws Exception {
        // setup() takes the activity through create, start and resume; idling then runs what those
        // posted.
        editor = Robolectric.buildActivity(VideoEditActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return editor.get();
    }

    /** Closes the editor, so it no longer hears the bus in later tests. */
    static void closeEditor() {
        editor.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        closeEditor();
    }

    @Test
    public void doneKeepsHelloInTheChosenColourFontAndAlignmentOnCanvasAndTrack() throws Exception {
        VideoEditActivity activity = startEditor();
        tapTool(activity, 6);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");

        // Each sub-panel is opened and the looper idled before its list is tapped, so the list
        // rows exist.
        activity.findViewById(R.id.text_color_btn).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView colors = activity.findViewById(R.id.color_selector_recyclerview);
        tapRow(colors, 2);
        // The expected colour is read from the view holder at position 2, parsed from its colour
        // string, instead of being written out here.
        int colour = Color.parseColor(((ColorSelectorAdapter.ColorViewHolder)
                colors.findViewHolderForAdapterPosition(2)).getColorView().getColor());

        activity.findViewById(R.id.text_font_btn).performClick();
        ShadowLooper.idleMainLooper();
        tapRow((RecyclerView) activity.findViewById(R.id.font_recyclerView), 1);
        activity.findViewById(R.id.btn_align_left).performClick();
        activity.findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, items.getTextItemCount());
        assertEquals(0, items.getEmojiItemCount());
        TextItem hello = (TextItem) items.getTextItem(0);
        assertTrue(items.getAllItems().contains(hello));
        assertEquals("Hello", hello.getText());
        assertEquals(colour, hello.getTextColor());
        // Font row 1 is expected to be PermanentMarker.ttf, and align-left to give ALIGN_NORMAL.
        assertEquals("PermanentMarker.ttf", hello.getFontName());
        assertEquals(Layout.Alignment.ALIGN_NORMAL, hello.getAlignment());
        GraphicClipItem onTrack = GraphicClipManager.getInstance(context).findItem(hello);
        assertNotNull(onTrack);
        assertEquals(hello.getStartTime(), onTrack.getStartTime());
        assertEquals(hello.getEndTime(), onTrack.getEndTime());
        // The next text starts from these, read back from the same preferences file.
        assertEquals(colour, GraphicsPrefs.getTextColor(context));
        assertEquals("PermanentMarker.ttf", GraphicsPrefs.getTextFont(context));
        assertEquals(Layout.Alignment.ALIGN_NORMAL, GraphicsPrefs.getTextAlignment(context));
    }

    @Test
    public void backDiscardsTheNewTextAndClosesThePanel() throws Exception {
        VideoEditActivity activity = startEditor();
        tapTool(activity, 6);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // No cancel button left means the panel is gone; back also leaves no text item behind.
        assertNull(activity.findViewById(R.id.btn_cancel));
        assertEquals(0, items.getTextItemCount());
        assertTrue(items.getAllItems().isEmpty());
    }

    @Test
    public void trimmingTheTextOnItsTrackChangesItsTimeOnTheVideo() throws Exception {
        VideoEditActivity activity = startEditor();
        tapTool(activity, 6);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        activity.findViewById(R.id.btn_apply).performClick();
        // Half a second of clock runs the work Apply posted before the item and its times are
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TextItem hello = (TextItem) items.getTextItem(0);
        long start = hello.getStartTime();
        long end = hello.getEndTime();

        // The track's widest clip is the text; one tap picks the track, the next the clip.
        ViewGroup track = activity.findViewById(R.id.text_track_panel);
        View clip = widestClip(track);
        // y adds the row's top to the clip's top because the clip sits inside a row, and swipe
        // needs track coordinates.
        float y = ((View) clip.getParent()).getTop() + clip.getTop() + clip.getHeight() / 2f;
        float middle = clip.getLeft() + clip.getWidth() / 2f;
        swipe(track, middle, middle, y);
        swipe(track, middle, middle, y);
        // Its end handle sits just past its right end: drag it 15 px to the right.
        float handle = clip.getRight() + 8 * activity.getResources().getDisplayMetrics().density;
        swipe(track, handle, handle + 15, y);

        // The item and its track entry must agree after the drag, which shows the track edit
        // reaches the video's item.
        assertEquals(start, hello.getStartTime());
        assertTrue(hello.getEndTime() > end);
        assertEquals(hello.getEndTime(), GraphicClipManager.getInstance(context).findItem(hello).getEndTime());
    }

    @Test
    public void fieldAndAlignButtonsShowAboveTheOpenPanel() throws Exception {
        VideoEditActivity activity = startEditor();
        tapTool(activity, 6);
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        Rect field = new Rect(), right = new Rect(), panel = new Rect();
        activity.findViewById(R.id.edittext_input).getGlobalVisibleRect(field);
        activity.findViewById(R.id.btn_align_right).getGlobalVisibleRect(right);
        activity.findViewById(R.id.bottom_layout).getGlobalVisibleRect(panel);
        // The field's bottom may touch but not pass below the panel's top.
        assertTrue(field.bottom <= panel.top);

        // A finger on align-right reaches it, not the panel's Apply.
        swipe(activity.getWindow().getDecorView(), right.centerX(), right.centerX(), right.centerY());
        activity.findViewById(R.id.btn_apply).performClick();
        // ALIGN_OPPOSITE after Apply shows the tap reached align-right.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, ((TextItem) items.getTextItem(0)).getAlignment());
    }

    /** Play, as a finger on the play row would press it, runs the video on from the playhead. */
    static void assertPlayRowPlays(VideoEditActivity activity) {
        assertTrue(activity.findViewById(R.id.video_edit_ctrl_layout).isShown());
        VideoView player = activity.findViewById(R.id.video_player);
        // The position is read in microseconds before Play and again after 500 ms of clock; any
        // advance passes.
        long start = player.getPresenter().getCurrentPositionUs();
        activity.findViewById(R.id.video_edit_play).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(player.getPresenter().getCurrentPositionUs() > start);
    }

    /** A finger tap at x, y on the canvas over the video. */
    static void tapCanvas(VideoEditActivity activity, float x, float y) {
        // x and y are in item_view's own coordinates.
        swipe(activity.findViewById(R.id.item_view), x, x, y);
    }

    @Test
    public void aTapOnTheTextHidesThePlayRowAndATapBesideItBringsItBack() throws Exception {
        // Two clips are added before the editor starts so there is a video for the play row to
        // run.
        ClipEditorTest.addTwoClips(RuntimeEnvironment.getApplication());
        VideoEditActivity activity = startEditor();
        View row = activity.findViewById(R.id.video_edit_ctrl_layout);
        tapTool(activity, 6);
        assertFalse(row.isShown());
        ((EditText) activity.findViewById(R.id.edittext_input)).setText("Hello");
        activity.findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(row.isShown());

        ItemView canvas = activity.findViewById(R.id.item_view);
        // The canvas is drawn once into an offscreen bitmap of its size before the text's centre
        // is read.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        PointF text = items.getTextItem(0).getCenter();
        // A first tap at (5, 5), away from the text, comes before the tap on the text; the one
        // after the text tap, at the same spot, must bring the row back, and Play must then run
        // the video.
        tapCanvas(activity, 5, 5);
        tapCanvas(activity, text.x, text.y);
        assertEquals(items.getTextItem(0), items.getCurrentItem());
        assertFalse(row.isShown());
        tapCanvas(activity, 5, 5);
        assertPlayRowPlays(activity);
    }
}
