/*
 * Watches the trim screen's pager and refuses to stay on page 1 while the trim panel reports the
 * cut is too short. In that case it shows a toast with the minimum duration and snaps back to page
 * 0. Otherwise, scrolling switches the panel into trim mode. Page selection is only logged.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoTrimPresenter;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

final class VideoTrimPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoTrimFragment fragment;

    VideoTrimPageChangeListener(VideoTrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.e("TesterLog-Cut Video", "onPageScrolled：" + BaseVideoTimeSeekBarPanel.getAdapterItem(position));
        MediaClip clip;
        float speed;
        String message;
        // onPageScrolled fires repeatedly during a swipe, so this check runs throughout the
        // scroll, not once.
        if (position == 1 && fragment.trimPanel != null && !fragment.trimPanel.isCutLongEnough()) {
            clip = ((VideoTrimPresenter) fragment.presenter).getCurrentClip();
            // With no current clip nothing happens, and trim mode is not enabled either.
            if (clip != null) {
                speed = clip.getScale();
                if (speed == 1.0f) {
                    // At normal speed the minimum shown is 2 seconds.
                    message = String.format(fragment.getResources2().getString(R.string.video_duration_is_least_than_xs), new Object[]{2f});
                } else {
                    // The 2 second minimum is divided by the clip speed: at 2.0x the message shows
                    // 1.0 followed by " (2.0x)", and at 0.5x it shows 4.0.
                    message = String.format(fragment.getResources2().getString(R.string.video_duration_is_least_than_xs), new Object[]{(2 * (1.0f / speed))}) + " (" + speed + "x)";
                }
                AppUtils.showToast(fragment.context, message);
                // Passing false switches without animation, so the pager jumps straight back to
                // page 0.
                fragment.mTimeSeekBarViewPager.setCurrentItem(0, false);
            }
        } else if (fragment.trimPanel != null) {
            fragment.trimPanel.enableTrimMode();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        Logger.e("TesterLog-Cut Video", "onPageSelected：" + BaseVideoTimeSeekBarPanel.getAdapterItem(position));
    }
}
