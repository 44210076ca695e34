/*
 * Opens VideoEditActivity with an empty path list, then opens the Q&A page by posting the editor's
 * menu event with id 21 on the default EventBus. It checks the title's colour and that the first
 * answer's text is dark. The page's back icon must close it, and the same event must open it
 * again.
 */
package com.jalralin.instashot.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.event.MenuClickEvent;
import com.jalralin.instashot.StaticState;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.fragment.utils.FragmentFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import videoeditor.videomaker.videostars.starvideos.R;

/** The editor's Q&A tool opens the page in the editor's colours, its answers dark on white; its back closes it, and it opens again. */
@RunWith(RobolectricTestRunner.class)
public class QAndAFragmentTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    @Test
    public void editorQAndAToolOpensThePageAndItsBackClosesIt() {
        // An empty path list starts the editor with no clips.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra("Key.File.Paths", new ArrayList<String>());
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        // The event is handled on the main thread, so the looper is idled before the page is
        // looked up.
        EventBus.getDefault().post(new MenuClickEvent(21));
        ShadowLooper.idleMainLooper();
        QAndAFragment page = (QAndAFragment) FragmentFactory.findFragment(editor, QAndAFragment.class);
        TextView title = page.getView().findViewById(R.id.setting_title);
        assertEquals(editor.getResources().getColor(R.color.gray_btn_color), title.getCurrentTextColor());
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The first item's qa_content is a ViewGroup whose first child is the answer's text view.
        TextView answer = (TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.qa_content)).getChildAt(0);
        // Only the red channel is checked: under 128 of 255 counts as dark.
        assertTrue(Color.red(answer.getCurrentTextColor()) < 0x80);  // dark on the page's white

        page.getView().findViewById(R.id.icon_back).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FragmentFactory.findFragment(editor, QAndAFragment.class));
        // A second passes before the tool is tapped again, as openTab in AddMusicTest does to get
        // past the editor's double-tap guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventBus.getDefault().post(new MenuClickEvent(21));
        ShadowLooper.idleMainLooper();
        // The page opens again after a close.
        assertTrue(FragmentFactory.findFragment(editor, QAndAFragment.class).isAdded());
    }
}
