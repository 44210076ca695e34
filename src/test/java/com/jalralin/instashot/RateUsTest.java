/*
 * Tests the rate prompts shown from SettingActivity. setUp stores a share count of 3 so
 * showRateDialog has a prompt to show, builds the activity, and drops the starts it made, so that
 * the next started intent is one a click caused. One path stores a remote config that selects
 * RateUsFragment, whose rate button opens the store and whose feedback button opens an editable
 * feedback dialog. The default path shows an AlertDialog whose negative button opens a feedback
 * box. Both feedback paths share typeAndCheckSend and assertMailed.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.video.EditableFeedbackDialogFragment;
import com.jalralin.instashot.fragment.video.RateUsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import videoeditor.videomaker.videostars.starvideos.R;

/** The rate prompt a screen shows after the third share: rate opens the store, feedback mails the text. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    private Application app;
    private SettingActivity activity;

    @Before
    public void setUp() {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setSharedCount(app, 3);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Starts made while the activity was built are dropped, so later assertions see only click
        // results.
        shadowOf(app).clearNextStartedActivities();
    }

    private void showRateUsFragment() {
        // rateControl 4 in the stored remote config picks the RateUsFragment prompt
        app.getSharedPreferences("promote_config", 0).edit().putString("config_json", "{\"rateControl\":\"4\"}").commit();
        // showRateDialog returns true when it shows a prompt; idling lets the fragment transaction
        // commit before the fragment is looked up.
        assertTrue(activity.showRateDialog());
        ShadowLooper.idleMainLooper();
    }

    private static void typeAndCheckSend(TextView send, EditText text) {
        // Send is enabled only while the field holds text. Each state is checked in turn (empty,
        // typed, cleared back to empty) before the final text is sent.
        assertFalse(send.isEnabled());
        text.setText("it crashes");
        assertTrue(send.isEnabled());
        text.setText("");
        assertFalse(send.isEnabled());
        text.setText("it crashes");
        send.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertMailed() {
        // The mail is a SENDTO intent whose text begins with the typed words; anything appended
        // after them is not checked.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("it crashes"));
    }

    @Test
    public void rateOpensTheStorePage() {
        showRateUsFragment();
        RateUsFragment rate = (RateUsFragment) activity.getSupportFragmentManager().findFragmentByTag(RateUsFragment.class.getName());
        rate.getView().findViewById(R.id.btn_rate_us).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store Uri names the app's package id, and the click also records the app as rated.
        assertEquals("market://details?id=videoeditor.videomaker.videostars.starvideos", store.getDataString());
        assertTrue(AppPreferences.isRated(app));
    }

    @Test
    public void feedbackSendsTheTypedTextOnlyWhenThereIsSome() {
        showRateUsFragment();
        RateUsFragment rate = (RateUsFragment) activity.getSupportFragmentManager().findFragmentByTag(RateUsFragment.class.getName());
        rate.getView().findViewById(R.id.btn_feedback_us).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment feedback = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EditableFeedbackDialogFragment.class.getName());
        typeAndCheckSend((TextView) feedback.getView().findViewById(R.id.submit_btn),
                (EditText) feedback.getView().findViewById(R.id.suggest_feedback_et));
        assertMailed();
    }

    @Test
    public void theDefaultPromptsNoOpensTheFeedbackBox() {
        // No config is stored here, so the default prompt is a plain AlertDialog.
        assertTrue(activity.showRateDialog());
        AlertDialog enjoy = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer opens a plain Dialog, not a fragment, so the latest shown dialog is
        // used to find it.
        enjoy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog box = ShadowDialog.getLatestDialog();
        typeAndCheckSend((TextView) box.findViewById(R.id.submit_btn), (EditText) box.findViewById(R.id.suggest_feedback_et));
        assertMailed();
    }
}
