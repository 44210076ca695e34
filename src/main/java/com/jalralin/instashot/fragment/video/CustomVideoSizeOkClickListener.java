/*
 * Handles OK in the custom size dialog. It parses the typed size, stores it under
 * "customVideoSize" in app preferences, marks the size confirmed, dismisses the dialog and hides
 * the keyboard. It then scales the fragment's width, height and bit rate by the aligned size
 * relative to 640 and posts the result as a VideoQualityEvent.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.VideoQualityEvent;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;

final class CustomVideoSizeOkClickListener implements View.OnClickListener {
    final CustomVideoSizeDialogFragment fragment;
    final InputMethodManager inputMethodManager;

    CustomVideoSizeOkClickListener(CustomVideoSizeDialogFragment fragment, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view) {
        String sizeStr = this.fragment.mVideoSizeEditText.getText().toString();
        int videoSize;
        try {
            // Empty or non-numeric input such as "" or "12a" falls to the catch and becomes 0,
            // which is both stored and used for the scaling below.
            videoSize = Integer.parseInt(sizeStr, 10);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            videoSize = 0;
        }
        AppPreferences.getPreferences(this.fragment.context).edit().putInt("customVideoSize", videoSize).apply();
        // Set before dismissSafely runs; the cancel listener never sets it.
        this.fragment.sizeConfirmed = true;
        this.fragment.dismissSafely();
        this.fragment.mVideoSizeEditText.clearFocus();
        this.inputMethodManager.hideSoftInputFromWindow(this.fragment.mVideoSizeEditText.getWindowToken(), 0);
        Analytics.logEvent(this.fragment.context, "VideoEdit", "Save/ChooseCustomQuality", "Custom/" + videoSize);
        int size = AppUtils.alignSize((double) videoSize);
        // Scale is taken against 640: an aligned size of 1280 gives 2.0, doubling width and height
        // before they are re-aligned and multiplying bitRate by 4.
        float scale = size / 640.0f;
        this.fragment.currentSize = size;
        this.fragment.baseWidth = AppUtils.alignSize(this.fragment.baseWidth * scale);
        this.fragment.baseHeight = AppUtils.alignSize(this.fragment.baseHeight * scale);
        // Bit rate follows area, hence scale squared; the int cast truncates toward zero.
        this.fragment.bitRate = (int) (scale * scale * this.fragment.bitRate);
        EventBusHelper.getInstance();
        // The event reads the values just written to the fragment, so those fields must be updated
        // first.
        VideoQualityEvent event = new VideoQualityEvent(this.fragment.currentSize, this.fragment.baseWidth, this.fragment.baseHeight, this.fragment.bitRate);
        EventBus.getDefault().post(event);
        Logger.e("TesterLog-Save", "点击OK，自定义视频大小：" + this.fragment.currentSize);
    }
}
