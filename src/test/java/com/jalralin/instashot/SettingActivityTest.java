/*
 * Drives the settings screen under Robolectric and reaches it the way a user does. Each test
 * resets the app's static state, opens the home screen, clicks its settings button and builds the
 * settings activity from the intent that click started. A test then taps a row of the settings
 * list and drains the main looper so posted work runs. It then checks what the row produced: a
 * stored preference, a dialog, a toast or a started activity. Started-activity queues are cleared
 * along the way, so assertions see only intents the tapped row caused.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.widget.FolderSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import videoeditor.videomaker.videostars.starvideos.R;

/** The settings rows: header 0, language 1, save folder 2, Q&A 3, privacy policy 4. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The settings screen under test, built from the intent that the home screen's settings button
     * starts.
     */
    private SettingActivity activity;
    /**
     * Rows are addressed by position, so reordering the list changes which row each test taps.
     */
    private ListView list;

    @Before
    public void setUp() {
        // Statics outlive each Robolectric test, so without this reset an earlier test's
        // singletons and event bus would leak into this one.
        StaticState.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever the home screen started during its setup, so the next started activity is
        // the one the settings click opens.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_setting).performClick();
        // Building from the started intent gives the settings screen the same extras a real launch
        // carries.
        activity = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = activity.findViewById(R.id.setting_list);
        // Clears what the settings screen started during setup, so each test's
        // getNextStartedActivity returns only what its own tap launches.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Delivers an item click to the list's listener with no view and the position reused as the
     * id. Idling the looper then lets dialogs, toasts and posted fragment transactions take effect
     * before any assertion.
     */
    private void click(int position) {
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void languageIsStoredAndTheScreenComesBackInIt() {
        // Row 1 opens a language dialog; the test expects its item 3 to select French.
        click(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(3, AppPreferences.getLanguage(activity));
        // Choosing a language finishes this screen and starts it again, so only the relaunched
        // instance runs in the new locale.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, restart).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ListView rows = again.findViewById(R.id.setting_list);
        // Without a measure and layout the list has no child views, and getChildAt(0) would return
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // A French header shows that the resources were reloaded in the new locale, not just that
        // the preference was stored.
        assertEquals("Général", ((TextView) rows.getChildAt(0).findViewById(R.id.setting_header_tv)).getText().toString());
    }

    @Test
    public void saveFolderAsksStorageThenPicksAndStoresTheFolder() {
        // Granting the permission first leaves storage state as the only thing that can block the
        // row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(2);
        // While external storage is not reported as mounted, the row shows the hint toast and
        // starts nothing.
        assertEquals(activity.getString(R.string.sd_card_not_mounted_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(2);
        // The picker is started for a result, and the chosen folder comes back through
        // onActivityResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FolderSelector.class.getName(), picker.intent.getComponent().getClassName());
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The folder is created first so the returned path names a real directory.
        assertTrue(folder.mkdirs());
        // Returns request code 2 with the chosen path in the "file" extra, the shape the picker's
        // result takes.
        shadowOf(activity).receiveResult(picker.intent, 2, new Intent().putExtra("file", folder.getPath()));
        assertEquals(folder.getPath(), AppPreferences.getSavePath(activity));
        // Besides the path, a separate flag records that the user changed the folder.
        assertTrue(AppPreferences.getPreferences(activity).getBoolean("IsSavePathChanged", false));
    }

    @Test
    public void qAndAOpensOverTheListAndBothBacksClose() {
        click(3);
        QAndAFragment page = (QAndAFragment) FragmentFactory.findFragment(activity, QAndAFragment.class);
        assertTrue(page.isVisible());
        // Opening the page also clears showQAHint, which reads as true while unset.
        assertFalse(AppPreferences.getPreferences(activity).getBoolean("showQAHint", true));
        page.getView().findViewById(R.id.icon_back).performClick();
        // Idling lets the fragment removal commit before isAdded is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(page.isAdded());
        // The activity's own back starts the home screen as well as finishing, rather than only
        // finishing.
        activity.findViewById(R.id.icon_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensTheWebPageFromTheAppAndBackReturns() {
        click(4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingWebViewActivity page = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.setting_webview);
        // The page loads a bundled raw resource through the android_res scheme, not a network
        // address.
        assertEquals("file:///android_res/raw/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // Confirms the resource named in that URL exists in the package.
        assertTrue(page.getResources().getIdentifier("privacy_policy", "raw", page.getPackageName()) != 0);
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.icon_back).performClick();
        // Back from the page starts the settings screen again rather than only finishing.
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void codecChoiceIsStoredAndRestoreWithTheUnpaidStoreFailsAndLeavesVipOff() {
        // Row 5 opens a dialog that holds a radio group of codecs.
        click(5);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.codec_radiogroup)).check(R.id.btn_codec_2);
        // The test expects the second codec button, once confirmed, to store 1 under video_codec.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppPreferences.getPreferences(activity).getInt("video_codec", -1));
        // The list is laid out again so row 5's updated description can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(activity.getString(R.string.use_sw_codec_mode),
                ((TextView) list.getChildAt(5).findViewById(R.id.item_description)).getText().toString());

        // Row 6 restores purchases; with nothing bought it reports failure by toast and leaves the
        // VIP flag off.
        click(6);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingPrefs.isVip(activity));
    }
}
