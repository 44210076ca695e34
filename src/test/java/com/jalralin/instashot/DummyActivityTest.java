/*
 * Robolectric tests of the launcher DummyActivity. Each test builds it through setup and drains
 * the main looper so its posted work runs, then checks what it left behind: the next started
 * activity, preferences, billing state, the report log or a dialog. StaticState.reset before each
 * test clears process-wide state, so one test's launch does not leak into the next.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.VideoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity launch(Intent intent) {
        Activity dummy = Robolectric.buildActivity(DummyActivity.class, intent).setup().get();
        // The start of MainActivity or the dialog only becomes visible after the tasks the
        // activity posted during setup have run.
        ShadowLooper.idleMainLooper();
        return dummy;
    }

    @Test
    public void firstLaunchSetsUpOnceAndOpensHome() {
        // Both log fields are cleared first, so the non-empty getLog below proves this launch
        // wrote to the log.
        ReflectionHelpers.setStaticField(ReportLogger.class, "sRecentLog", null);
        ReflectionHelpers.setStaticField(ReportLogger.class, "sFullLog", null);
        Activity dummy = launch(new Intent(context, DummyActivity.class));
        assertEquals(MainActivity.class.getName(),
                shadowOf(dummy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dummy.isFinishing());
        assertTrue(AppPreferences.isNewUser(context));
        assertTrue(AppPreferences.getNewUserVersion(context) != -1);
        assertFalse(ReportLogger.getLog().isEmpty());

        // A 36-character value has the length of a hyphenated UUID string; the second launch must
        // leave it unchanged, so it is created only on the first run.
        String uuid = AppPreferences.getPreferences(context).getString("uuid", "");
        assertEquals(36, uuid.length());
        launch(new Intent(context, DummyActivity.class));
        assertEquals(uuid, AppPreferences.getPreferences(context).getString("uuid", ""));
    }

    @Test
    public void billingRestoreFindsNoPurchase() {
        // VIP is set to true beforehand, so the assertFalse shows that the launch's purchase
        // restore cleared it.
        BillingPrefs.setVip(context, true);
        launch(new Intent(context, DummyActivity.class));
        assertFalse(BillingPrefs.isVip(context));
    }

    @Test
    public void videoWidgetOnUnsupportedDeviceShowsDialogInsteadOfHome() {
        // With neonSupport forced to FALSE the device counts as unsupported for video.
        ReflectionHelpers.setStaticField(VideoUtils.class, "neonSupport", Boolean.FALSE);
        Activity dummy = launch(new Intent(context, DummyActivity.class).putExtra("WidgetProvider", "video"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The video widget shows the message at index 1 of the unsupported messages, and no
        // activity is started in its place.
        assertEquals(VideoUtils.getUnsupportedMessages(context)[1], shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(dummy).getNextStartedActivity());
    }
}
