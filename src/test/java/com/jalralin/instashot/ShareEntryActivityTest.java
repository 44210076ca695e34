/*
 * Checks the entry point that receives a video sent from another app through ACTION_SEND. The
 * activity forwards the stream's URI to DummyActivity, marks that the launch came from a share,
 * and finishes. An mp4 is forwarded as supported. A file with an unknown extension is forwarded as
 * unsupported with a report message, which the home screen then shows in a report dialog.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import videoeditor.videomaker.videostars.starvideos.R;

/** A video shared to the app from another app. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {

    @Before
    public void resetState() {
        // Clears singletons and the event bus that earlier tests leave behind in the shared class
        // loader.
        StaticState.reset();
    }

    /**
     * Every case declares video/mp4, so which branch is taken depends on the stream path, not on
     * the declared type.
     */
    private static Intent shared(String uri) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareEntryActivity.class)
                .setAction(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
    }

    @Test
    public void sharedVideoGoesToTheEditorEntryAndOtherFilesToAReport() {
        ShareEntryActivity activity = Robolectric.buildActivity(ShareEntryActivity.class, shared("file:///sdcard/a.mp4")).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FromShare", false));
        // The URI string is passed through unchanged as filePath.
        assertEquals("file:///sdcard/a.mp4", next.getStringExtra("filePath"));
        assertTrue(next.getBooleanExtra("isUriSupported", false));
        assertTrue(activity.isFinishing());

        // Same declared type as before; only the unknown extension differs.
        activity = Robolectric.buildActivity(ShareEntryActivity.class, shared("file:///sdcard/a.xyz")).setup().get();
        next = shadowOf(activity).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("isUriSupported", true));
        // This non-empty message is the text the report dialog shows later.
        assertTrue(next.getStringExtra("reportMsg").length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launches the forwarded intent as the home screen, with storage permission granted so the
        // launch can reach the report dialog.
        MainActivityTest.launch(next);
        TextView report = ShadowDialog.getLatestDialog().findViewById(R.id.report_dialog_message);
        assertTrue(report.getWidth() > 200);  // the layout's 300dp less its padding, not a letter wide
    }
}
