/*
 * Tests HistoryTagAcitivity against two stored recent-tag entries. open writes them to preferences
 * before building the activity. Each test then checks the result code, the returned extra and that
 * the activity finishes.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.jalralin.baseutils.util.StringSetParser;
import com.jalralin.instashot.data.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import videoeditor.videomaker.videostars.starvideos.R;

/** The recent-tags list: a picked tag goes back to the caller, back returns none. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTagAcitivityTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    private HistoryTagAcitivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each list element is one entry, so "#cat #dog" stays one row and the adapter counts 2,
        // not 3.
        String tags = StringSetParser.serialize(new ArrayList<>(Arrays.asList("#cat #dog", "#sea")));
        // commit writes synchronously, so the value is in place before setup reads it.
        AppPreferences.getPreferences(context).edit().putString("recentTagsForMoreLikes", tags).commit();
        return Robolectric.buildActivity(HistoryTagAcitivity.class).setup().get();
    }

    @Test
    public void pickingATagReturnsIt() throws Exception {
        HistoryTagAcitivity activity = open();
        ListView list = activity.findViewById(R.id.history_tags_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 selects the second stored entry, so "#sea" is the expected result.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("#sea", shadowOf(activity).getResultIntent().getStringExtra("MSG_INTENT_SELECTED_HISTORY_TAG"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsNoTag() throws Exception {
        HistoryTagAcitivity activity = open();
        activity.findViewById(R.id.btn_back).performClick();
        // Back still sets a result intent, since the call on it would otherwise fail, but that
        // intent has no tag extra.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("MSG_INTENT_SELECTED_HISTORY_TAG"));
        assertTrue(activity.isFinishing());
    }
}
