/*
 * Runs the action for a tapped settings row on the owning settings activity. The row's setting id
 * is looked up through the list's adapter rather than taken from the position. Most cases call
 * back into the activity. The Q&A row also writes a preference before opening its page, and the
 * restore row opens a progress dialog and starts a billing connection whose listener reports the
 * result.
 */
package com.jalralin.instashot;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.SettingsAdapter;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Row clicks of the settings list, by setting id: 1 language, 3 save folder, 20 Q&A, 11 privacy
 * policy (the settings web page), 4 video codec, 12 restore purchases. The app-name row (13) has
 * no action.
 */
final class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the action is chosen by the adapter's id, reordering or hiding rows never
        // changes which action a row runs; an unknown id falls through to default and does
        // nothing.
        int settingId = ((SettingsAdapter) parent.getAdapter()).getSettingIdAt(position);
        Logger.e("TesterLog-Setting", "click setting " + settingId);
        switch (settingId) {
            case 1:
                activity.showLanguageDialog();
                break;
            case 3:
                activity.requestStoragePermission();
                break;
            case 20:
                // Writes false to showQAHint before the page opens; apply() stores it
                // asynchronously.
                AppPreferences.getPreferences(activity).edit().putBoolean("showQAHint", false).apply();
                FragmentFactory.showFragment(activity, QAndAFragment.class, null);
                break;
            case 11:
                activity.startActivity(new Intent(activity, SettingWebViewActivity.class));
                break;
            case 4:
                activity.showCodecDialog();
                break;
            case 12:
                // The billing manager queries the purchases once connected; the listener tells the result.
                ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.restore));
                // The BillingManager instance is not kept in a field; the listener gets the
                // adapter and the open progress dialog.
                new BillingManager(activity, new RestorePurchaseListener(this, (SettingsAdapter) parent.getAdapter(), dialog));
                break;
            default:
                break;
        }
    }
}
