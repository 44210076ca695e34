/*
 * Opens SettingActivity and simulates a share to Instagram that comes back cancelled. It then
 * finds the PermissionDialogFragment this produces and presses its positive button. The activity
 * started by that button must be the app-details settings screen for this package.
 */
package com.jalralin.instashot.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.jalralin.instashot.SettingActivity;
import com.jalralin.instashot.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Instagram comes back from a share without storage access: the settings hint opens the app's details. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogFragmentTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    @Test
    public void instagramWithoutStorageShowsTheHintThatOpensTheAppSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).setPackage("com.instagram.android");
        // The share is started with this request code so that the result delivered below reaches
        // the activity's handler for it.
        activity.startActivityForResult(share, 20485);
        // A cancelled result with no data, which is what the share returns here.
        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        PermissionDialogFragment hint = (PermissionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getName());
        // Clearing the activities started so far, the share included, makes the next started
        // activity the one the button launches.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) hint.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a package: Uri.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
