/*
 * Reads which radio button the settings activity's codec group has checked, saves that as the
 * video codec preference, and refreshes the settings list so the codec row shows the new value. It
 * then closes the dialog.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.SettingsAdapter;
import com.jalralin.instashot.data.AppPreferences;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * OK in the codec dialog: stores the checked codec, 0 for the first button and 1 for the second.
 */
final class CodecConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CodecConfirmListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Any checked id other than btn_codec_1 yields 1, including -1 when no button is checked.
        int codec = this.activity.codecGroup.getCheckedRadioButtonId() == R.id.btn_codec_1 ? 0 : 1;
        Logger.e("TesterLog-Setting", "video codec=" + codec);
        AppPreferences.setVideoCodec(this.activity, codec);
        ((SettingsAdapter) this.activity.settingList.getAdapter()).notifyDataSetChanged();
        dialog.dismiss();
    }
}
