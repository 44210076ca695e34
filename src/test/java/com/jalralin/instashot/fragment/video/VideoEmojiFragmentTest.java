/*
 * Tests the emoji tools of the editor started by VideoTextFragmentTest: adding emoji from the
 * pager, the recent page, deletion from the canvas and the text and emoji tracks. Each emoji is
 * added by opening the tool, waiting for the pager page whose first item is the code "1F600",
 * tapping a row and applying. Checks go through the GraphicItemManager singleton and the
 * SoundClipManager entry each item gets. setUp clears static state, releases sound clips and
 * deletes emoji.db so the recent list starts empty, and tearDown closes the editor through
 * VideoTextFragmentTest.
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
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.emoji.EmojiUtils;
import com.jalralin.track.manager.SoundClipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEmojiFragmentTest {
    /**
     * The application context, used for the singletons and the database deleted before each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private GraphicItemManager items;

    @Before
    public void setUp() {
        StaticState.reset();
        items = GraphicItemManager.getInstance();
        SoundClipManager.getInstance(context).release();
        // Deleting the database empties the recent page, so the newest-first order checked later
        // holds only the emoji added by this test.
        context.deleteDatabase("emoji.db");
    }

    @After
    public void tearDown() {
        VideoTextFragmentTest.closeEditor();
    }

    /**
     * Reads only the rows currently laid out as children, not every item of the adapter.
     */
    private static List<String> emojis(RecyclerView page) {
        List<String> shown = new ArrayList<>();
        // Each row's text view holds one emoji string, so the list keeps the on-screen order.
        for (int i = 0; i < page.getChildCount(); i++) {
            shown.add(((TextView) page.getChildAt(i).findViewById(R.id.emoji_item_tv)).getText().toString());
        }
        return shown;
    }

    /** The pager's page that shows the given emoji first, once its list has loaded. */
    private static RecyclerView page(VideoEditActivity activity, String first) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.emoji_vp);
        // Each try sleeps 20 ms for the loading thread and advances the main looper 100 ms; after
        // 100 failed tries the test fails.
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The pager keeps neighbouring pages as children, so every page it holds is checked,
            // not only the current one.
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView page = (RecyclerView) pager.getChildAt(i);
                // A page matches only when the emoji is its first row, not just when it appears
                // somewhere in the list.
                if (emojis(page).indexOf(first) == 0) return page;
            }
        }
        throw new AssertionError("no page starts with " + first);
    }

    private static void addEmoji(VideoEditActivity activity, int index) throws InterruptedException {
        // Tool 19 is the one after which the emoji pager is searched for.
        VideoTextFragmentTest.tapTool(activity, 19);
        // Index counts rows of the page that starts with "1F600", so 0 and 1 add its first two
        // emoji.
        VideoTextFragmentTest.tapRow(page(activity, EmojiUtils.decodeUnicode("1F600")), index);
        activity.findViewById(R.id.btn_apply).performClick();
        // Applying is posted, so the looper is run before the items are counted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void twoEmojiMakeTwoItemsListedAsRecentAndDeletingOneLeavesOne() throws Exception {
        VideoEditActivity activity = VideoTextFragmentTest.startEditor();
        addEmoji(activity, 0);
        addEmoji(activity, 1);

        // Two emoji must add no text items.
        assertEquals(2, items.getEmojiItemCount());
        assertEquals(0, items.getTextItemCount());
        EmojiItem first = (EmojiItem) items.getEmojiItem(0);
        EmojiItem second = (EmojiItem) items.getEmojiItem(1);
        assertEquals(EmojiUtils.decodeUnicode("1F600"), first.getText());
        assertEquals(EmojiUtils.decodeUnicode("1F601"), second.getText());
        // Each added emoji must also have an entry in the sound clip manager.
        assertNotNull(SoundClipManager.getInstance(context).findItem(first));
        assertNotNull(SoundClipManager.getInstance(context).findItem(second));

        // The recent page lists both, newest first.
        VideoTextFragmentTest.tapTool(activity, 19);
        ((ViewPager) activity.findViewById(R.id.emoji_vp)).setCurrentItem(0);
        RecyclerView recent = page(activity, EmojiUtils.decodeUnicode("1F601"));
        // Newest first: the emoji added second is listed ahead of the first.
        assertEquals(Arrays.asList(EmojiUtils.decodeUnicode("1F601"), EmojiUtils.decodeUnicode("1F600")), emojis(recent));
        activity.findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Select the second on the canvas and tap the outer corner of its delete icon, clear of
        // the rotate icon on the next corner of this small item.
        items.selectItem(second);
        ItemView canvas = activity.findViewById(R.id.item_view);
        // The canvas is drawn once into an off-screen bitmap, as it would be on screen, before the
        // corner is touched.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Entries 6 and 7 are the x and y of the item's fourth corner; the touch lies 20 px
        // further left and down from it.
        float x = second.getDstPoints()[6] - 20;
        float y = second.getDstPoints()[7] + 20;
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // After the tap, only the first emoji may remain, and the second loses its sound clip
        // entry too.
        ShadowLooper.idleMainLooper();

        assertEquals(1, items.getEmojiItemCount());
        assertEquals(first, items.getEmojiItem(0));
        assertNull(SoundClipManager.getInstance(context).findItem(second));
    }

    @Test
    public void twoTextsAndTwoEmojiShowEveryRowOfTheirTracks() throws Exception {
        VideoEditActivity activity = VideoTextFragmentTest.startEditor();
        for (String text : new String[]{"Hello", "World"}) {
            // Tool 6 opens the text input used here; each text is applied before the next one is
            // typed.
            VideoTextFragmentTest.tapTool(activity, 6);
            ((EditText) activity.findViewById(R.id.edittext_input)).setText(text);
            activity.findViewById(R.id.btn_apply).performClick();
        }
        addEmoji(activity, 0);
        addEmoji(activity, 1);

        for (int id : new int[]{R.id.text_track_panel, R.id.emoji_track_panel}) {
            RecyclerView track = activity.findViewById(id);
            // Every item of the track must have a row laid out, none of them cut off by scrolling
            // or clipping.
            assertEquals(track.getAdapter().getItemCount(), track.getChildCount());
            for (int i = 0; i < track.getChildCount(); i++) {
                View row = track.getChildAt(i);
                Rect shown = new Rect();
                // A row counts as fully shown only when its visible height on screen equals its
                // own height.
                assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
            }
        }
    }

    @Test
    public void clearingTheNewEmojisSelectionBringsBackThePlayRow() throws Exception {
        // Two clips are put into the timeline before the editor starts, so the track and the play
        // row have video to show.
        ClipEditorTest.addTwoClips(RuntimeEnvironment.getApplication());
        VideoEditActivity activity = VideoTextFragmentTest.startEditor();
        addEmoji(activity, 0);
        View row = activity.findViewById(R.id.video_edit_ctrl_layout);
        // A newly added emoji is selected, and while an item is selected the play row is hidden.
        assertFalse(row.isShown());

        // A tap on its clip on the track clears the selection, the next selects it again.
        ViewGroup track = activity.findViewById(R.id.emoji_track_panel);
        View clip = VideoTextFragmentTest.widestClip(track);
        // The clip lies inside a row of the track, so its y in track coordinates is the row's top
        // plus the clip's top plus half the clip's height.
        float y = ((View) clip.getParent()).getTop() + clip.getTop() + clip.getHeight() / 2f;
        float middle = clip.getLeft() + clip.getWidth() / 2f;
        // A swipe that starts and ends at the same x acts as a tap on the clip.
        VideoTextFragmentTest.swipe(track, middle, middle, y);
        assertNull(items.getCurrentItem());
        assertTrue(row.isShown());
        VideoTextFragmentTest.swipe(track, middle, middle, y);
        assertFalse(row.isShown());

        // A tap on the empty video clears it too.
        VideoTextFragmentTest.tapCanvas(activity, 5, 5);
        VideoTextFragmentTest.assertPlayRowPlays(activity);
    }
}
