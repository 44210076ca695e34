/*
 * Opens FolderSelector over an external storage root holding DCIM and Movies, enters Movies in
 * setUp, then presses Save with the free space faked by ShadowStatFs. More than 10 MiB available
 * finishes with result code 2 and the folder path under "file"; exactly 10 MiB shows the card-full
 * toast and stays open, after which Close finishes with RESULT_CANCELED.
 */
package com.jalralin.instashot.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.instashot.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import videoeditor.videomaker.videostars.starvideos.R;

/** The save-folder picker: browse into a folder, Save probes it and returns it. */
@RunWith(RobolectricTestRunner.class)
public class FolderSelectorTest {
    /**
     * Blocks making up 10 MiB; if BLOCK_SIZE were 4096 this would be 2560.
     */
    private static final int TEN_MIB_BLOCKS = 10 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
    private File movies;
    private FolderSelector selector;
    private ListView list;

    @Before
    public void setUp() {
        StaticState.reset();
        File root = Environment.getExternalStorageDirectory();
        movies = new File(root, "Movies");
        // Both folders must be created fresh, as mkdirs returns false for one that already exists.
        assertTrue(movies.mkdirs() && new File(root, "DCIM").mkdirs());
        selector = Robolectric.buildActivity(FolderSelector.class).setup().get();
        list = selector.findViewById(R.id.folder_list);
        assertEquals(2, list.getAdapter().getCount());
        // Sorted by name: DCIM, Movies
        list.performItemClick(null, 1, 1);
        assertEquals(movies.getPath(), ((TextView) selector.findViewById(R.id.folder_path)).getText().toString());
        // Below the root: back to the root and up to the parent
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void saveReturnsTheFolderWhenItIsWritableAndHasRoom() {
        // One block more than 10 MiB free and available is the least space Save accepts, since
        // exactly 10 MiB is refused.
        ShadowStatFs.registerStats(movies, 100000, TEN_MIB_BLOCKS + 1, TEN_MIB_BLOCKS + 1);
        selector.findViewById(R.id.btn_save).performClick();
        assertEquals(2, shadowOf(selector).getResultCode());
        assertEquals(movies.getPath(), shadowOf(selector).getResultIntent().getStringExtra("file"));
        assertTrue(selector.isFinishing());
        // No test.xml is left in the folder after Save.
        assertFalse(new File(movies, "test.xml").exists());
    }

    @Test
    public void tenMiBOrLessIsRefusedAndCloseReturnsNothing() {
        ShadowStatFs.registerStats(movies, 100000, TEN_MIB_BLOCKS, TEN_MIB_BLOCKS);
        selector.findViewById(R.id.btn_save).performClick();
        assertEquals(selector.getString(R.string.sd_card_full_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        selector.findViewById(R.id.btn_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
        assertTrue(selector.isFinishing());
    }
}
