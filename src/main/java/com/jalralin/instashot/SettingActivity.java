/*
 * Runs the settings screen: a list built by SettingsAdapter, with item clicks handled by
 * SettingItemClickListener, plus language and codec dialogs and a save-folder flow. That flow runs
 * requestStoragePermission, then openFolderSelector, then onActivityResult with request code 1,
 * which stores the chosen path and rebuilds the adapter. The back key with an empty fragment back
 * stack and the back icon both lead to returnToMainActivity.
 */
package com.jalralin.instashot;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.instashot.adapter.SettingsAdapter;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.footprint.FootPrintManager;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.PermissionEvents;
import com.jalralin.instashot.widget.FolderSelector;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.FallbackNotifier;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import videoeditor.videomaker.videostars.starvideos.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    ListView settingList;
    RadioGroup codecGroup;
    protected boolean isProcessing = false;

    /**
     * With write access already held, the folder picker opens at once; without it, the request is
     * logged and made through EasyPermissions with code 130, which onPermissionsGranted uses to
     * continue.
     */
    protected final void requestStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                openFolderSelector();
            } else {
                PermissionEvents.logRequestPermissions(Arrays.asList(permissions));
                EasyPermissions.requestPermissions(this, getString(R.string.request_storage_rationale), 130, permissions);
            }
        } else {
            openFolderSelector();
        }
    }

    private void openFolderSelector() {
        // The picker opens only when external storage is mounted; otherwise a long toast explains
        // why nothing opened.
        if (StorageUtils.isSdCardMounted()) {
            startActivityForResult(new Intent(this, FolderSelector.class), 1);
        } else {
            Toast.makeText(this, R.string.sd_card_not_mounted_hint, Toast.LENGTH_LONG).show();
        }
    }

    protected final void showLanguageDialog() {
        // The preselected row comes from getCurrentLanguageIndex, and -1 leaves no row checked.
        new AlertDialog.Builder(this).setTitle(R.string.change_language_title).setSingleChoiceItems(DeviceBlacklist.LANGUAGE_NAMES, getCurrentLanguageIndex(), new LanguageChoiceListener(this)).show();
    }

    /**
     * Returns the saved language index; when none is saved (-1), it derives one from the locale,
     * and if that lookup throws it returns -1.
     */
    private int getCurrentLanguageIndex() {
        int index = -1;
        int language = AppPreferences.getLanguage(this);
        if (language != -1) {
            index = language;
        } else {
            try {
                // language is always -1 in this branch, so the locale helper is called with -1.
                index = AppUtils.getLanguageIndex(this, AppUtils.getLanguageLocale(this, language));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return index;
    }

    protected final void showCodecDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(LayoutInflater.from(this).inflate(R.layout.dialog_video_codec, null));
        builder.setTitle(R.string.change_video_codec_dialog_title);
        builder.setPositiveButton(R.string.ok, new CodecConfirmListener(this));
        // The cancel label is upper-cased in code, while the OK label uses the resource text as it
        // is.
        builder.setNegativeButton(getResources().getString(R.string.cancel).toUpperCase(), new DismissDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        // -1 and -2 are BUTTON_POSITIVE and BUTTON_NEGATIVE; getButton returns them only after
        // show(), which is why the styling comes after it.
        dialog.getButton(-1).setBackgroundResource(R.drawable.bg_dialog_button);
        dialog.getButton(-2).setBackgroundResource(R.drawable.bg_dialog_button);
        this.codecGroup = (RadioGroup) dialog.findViewById(R.id.codec_radiogroup);
        // An unset codec (-1) counts as 0; 0 checks the first button and any other value checks
        // the second, so 1 or 5 both select btn_codec_2.
        int codec = AppPreferences.getPreferences(this).getInt("video_codec", -1);
        if (codec == -1) {
            codec = 0;
        }
        if (codec == 0) {
            this.codecGroup.check(R.id.btn_codec_1);
        } else {
            this.codecGroup.check(R.id.btn_codec_2);
        }
    }

    public void onClick(View v) {
    }

    public void onStart() {
        super.onStart();
        ClipEditEvents.logEditEvent("SettingActivity");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK; every other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // While fragments are on the back stack, back gets the default handling instead of
        // returning to the main screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return super.onKeyDown(keyCode, event);
        }
        returnToMainActivity();
        return true;
    }

    public void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        // The footprint is keyed by the runtime class name, so a subclass is recorded under its
        // own name.
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    }

    protected void onDestroy() {
        super.onDestroy();
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, a fallback notice is shown and the flag skips the view
        // lookups below, which would find no views.
        try {
            setContentView(R.layout.settings);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            this.isFromEditPage = true;
            new FallbackNotifier(this).show();
        }
        if (!this.isFromEditPage) {
            this.settingList = (ListView) findViewById(R.id.setting_list);
            findViewById(R.id.icon_back).setOnClickListener(new BackClickListener(this));
            this.settingList.setAdapter(new SettingsAdapter(this));
            this.settingList.setOnItemClickListener(new SettingItemClickListener(this));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the folder picker's results (request code 1) that carry an intent are handled.
        if (requestCode == 1 && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String savePath = AppPreferences.getSavePath(this);
                // Choosing the current path again returns early, so IsSavePathChanged is not set.
                if (savePath.equals(extras.getString("file"))) {
                    Logger.e("TesterLog-Setting", "用户没有选取新的保存路径，当前使用的保存路径：" + savePath);
                    return;
                }
                Logger.e("TesterLog-Setting", "用户选取新的保存路径：" + extras.getString("file"));
                String string = extras.getString("file");
                // Two separate edits are applied asynchronously, writing the path first and then
                // the changed flag.
                AppPreferences.getPreferences(this).edit().putString("savePath", string).apply();
                AppPreferences.getPreferences(this).edit().putBoolean("IsSavePathChanged", true).apply();
                // A new adapter is set so the list is rebuilt from the current preferences.
                this.settingList.setAdapter(new SettingsAdapter(this));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only code 130, sent by requestStoragePermission, goes on to the folder picker once
        // permission is granted.
        if (requestCode == 130) {
            openFolderSelector();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
