/*
 * Dismisses the custom video size dialog on cancel, leaving sizeConfirmed and the stored custom
 * size untouched, unlike the OK listener.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.util.Logger;

final class CustomVideoSizeCancelClickListener implements View.OnClickListener {
    final CustomVideoSizeDialogFragment fragment;

    CustomVideoSizeCancelClickListener(CustomVideoSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Logger.e("TesterLog-Save", "点击取消自定义视频大小");
        this.fragment.dismissSafely();
    }
}
