/*
 * Describes one row of the settings list and builds the ordered list of rows. Each row has a type,
 * which SettingsAdapter uses to pick the layout and holder, plus an id, a title, a description and
 * a flag for a "new" marker. The language and save-path descriptions are read from stored
 * preferences each time the list is built.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import videoeditor.videomaker.videostars.starvideos.R;

public final class SettingItem {

    private int type;
    private String title;
    private String description;
    private boolean showNewTag;
    private int settingId;

    /**
     * Types in use: 0 header, 1 plain, 4 switch, 6 save path, 7 language. The id is what
     * SettingsAdapter.getSettingIdAt reports.
     */
    private SettingItem(int type, int id, String title, String description) {
        this.type = type;
        this.settingId = id;
        this.title = title;
        this.description = description;
    }

    /**
     * Fixes type 1 and id 20; it is used only for the Q&A row.
     */
    private SettingItem(String caption, String description, boolean showNewTag) {
        this(1, 20, caption, description);
        this.showNewTag = showNewTag;
    }

    public int getType() {
        return type;
    }

    public int getSettingId() {
        return settingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean getShowNewTag() {
        return showNewTag;
    }

    public static List<SettingItem> createSettingItems(Context context) {
        List<SettingItem> settingItems = new ArrayList<>();
        Resources r = context.getResources();

        settingItems.add(new SettingItem(0, 0, r.getString(R.string.setting_general_title), ""));

        int pos = AppPreferences.getLanguage(context);
        // A negative stored value falls back to the index for the device's default locale. An
        // index outside the names array gives an empty description.
        pos = pos < 0 ? AppUtils.getLanguageIndex(context, Locale.getDefault()) : pos;
        String[] languages = DeviceBlacklist.LANGUAGE_NAMES;
        String language = (pos >= 0 && pos < languages.length) ? languages[pos] : "";
        settingItems.add(new SettingItem(7, 1,
                r.getString(R.string.setting_language_title), language));

        settingItems.add(new SettingItem(6, 3,
                r.getString(R.string.setting_savepath_title), AppPreferences.getSavePath(context)));

        SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
        // Defaults to true, so the Q&A row shows the new marker until "showQAHint" is stored as
        // false.
        settingItems.add(new SettingItem(r.getString(R.string.setting_q_and_a_title), "",
                sharedPreferences.getBoolean("showQAHint", true)));

        settingItems.add(new SettingItem(1, 11,
                r.getString(R.string.setting_privacypolicy_title), ""));

        settingItems.add(new SettingItem(4, 4, r.getString(R.string.change_video_codec_dialog_title), ""));
        settingItems.add(new SettingItem(1, 12, r.getString(R.string.restore), ""));

        settingItems.add(new SettingItem(1, 13, getAppName(context), ""));
        return settingItems;
    }

    private static String getAppName(Context context) {
        return "Video Star";
    }
}
