/*
 * Applies one preset video quality when its row is tapped. Each instance holds the preset's width,
 * height and scale. On a tap it logs the choice, sets currentSize to the aligned width and
 * rescales the fragment's base dimensions and bit rate. It then dismisses the dialog and posts a
 * VideoQualityEvent with the new values.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.VideoQualityEvent;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

final class VideoQualityClickListener implements View.OnClickListener {
    final ChooseVideoQualityDialogFragment fragment;
    final int width;
    final int height;
    final float scale;

    VideoQualityClickListener(ChooseVideoQualityDialogFragment fragment, int width, int height, float scale) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(fragment.context, "VideoEdit", "Save/ChooseQuality", ChooseVideoQualityDialogFragment.getQualityLabel(width, height));
        fragment.currentSize = AppUtils.alignSize((double) width);
        fragment.baseWidth = AppUtils.alignSize(fragment.baseWidth * scale);
        fragment.baseHeight = AppUtils.alignSize(fragment.baseHeight * scale);
        Logger.e("TesterLog-Save", "选取保存的视频大小：" + fragment.currentSize);
        // Bit rate follows area: a scale of 0.5 quarters it, so 8000000 becomes 2000000.
        fragment.bitRate = (int) (fragment.bitRate * (scale * scale));
        fragment.dismissSafely();
        EventBusHelper.getInstance();
        // Posted after the fields are updated, so subscribers receive the rescaled values.
        EventBus.getDefault().post(new VideoQualityEvent(fragment.currentSize, fragment.baseWidth, fragment.baseHeight, fragment.bitRate));
    }
}
