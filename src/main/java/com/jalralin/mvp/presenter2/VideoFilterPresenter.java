/*
 * Presenter for the filter panel of one clip. onCreate hands the clip's current filter to the
 * view, keeps a copy in backupFilter, records the clip's index and starts a thumbnail load whose
 * callback shows the filter preview. Edits replace the clip's FilterProperty and refresh the view.
 * cancelFilter restores the backup, resetFilter has the timeline manager reset the clip, and
 * compareFilter swaps the filter with the default and back through comparedFilter. Cancel, close
 * and reset each cancel any pending seek and show VideoPlayFragment.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.fragment.video.VideoPlayFragment;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.view.EffectView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache;

import com.jalralin.instashot.filter.entity.FilterProperty;

public final class VideoFilterPresenter extends EditedClipPresenter<EffectView> {

    /**
     * Filter as it was when the panel opened; cancelFilter puts it back on the clip.
     */
    private FilterProperty backupFilter;
    /**
     * Filter set aside by compareFilter(true) and put back by compareFilter(false).
     */
    private FilterProperty comparedFilter;

    public VideoFilterPresenter(EffectView view) {
        super(view);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        // 初始化滤镜Fragment
        int itemPosition;
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip != null) {
            // The key passed with the filter is the clip's encoded uri path plus an underscore;
            // the thumbnail callback builds the same string, so both calls refer to the same clip.
            view.applyFilter(mediaClip.getGpuFilter().getFilterId(), DeviceBlacklist.filterSetting,
                    mediaClip.getGpuFilter(), mediaClip.getUri().getEncodedPath() + "_");
            try {
                // A clone keeps the backup apart from the live filter object; if cloning fails,
                // the backup falls back to sharing the same object.
                backupFilter = (FilterProperty) mediaClip.getGpuFilter().clone();
            } catch (CloneNotSupportedException e) {
                backupFilter = mediaClip.getGpuFilter();
                ThrowableExtension.printStackTrace(e);
            }
            itemPosition = timelineManager.indexOfClip(mediaClip);
            editedClipIndex = itemPosition;
            //提交异步处理
            int width = AppUtils.dpToPx(context, 72.0F);
            Point size = HorizontalClipsHelper.calcThumbSize(width, width,
                    (float) mediaClip.getWidth() / mediaClip.getHeight());
            VideoThumbnailCache.getInstance(context).loadThumbnail(mediaClip,
                    size.x, size.y, new VideoFilterThumbnailCallback(this, mediaClip));
        }
        return true;
    }

    public void updateFilterProperty(int filterProperty, FilterProperty finalFilterProperty) {
        if (finalFilterProperty == null || videoPlayer == null) {
            Logger.e("VideoFilterPresenter", "processChangedFilterProperty failed: filterProperty == null");
            return;
        }
        //获取剪辑
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e("VideoFilterPresenter", "processChangedFilterProperty failed: currentClip == null");
            return;
        }
        // finalFilterProperty receives the filter id, then becomes the clip's property.
        finalFilterProperty.setFilterId(filterProperty);
        currentClip.setGpuFilter(finalFilterProperty);
        refreshView();
    }

    //如果compare为true，就显示成原片，否则恢复保存的滤镜
    public void compareFilter(boolean compare) {
        //获取剪辑
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            Logger.e("VideoFilterPresenter", "processCompareFilter failed: mediaClip == null");
            return;
        }
        // Calls must alternate between true and false. A second true would overwrite the kept
        // filter with the value the first one set.
        if (compare) {
            comparedFilter = currentClip.getGpuFilter();
            currentClip.setGpuFilter(FilterProperty.DEFAULT);
        } else {
            currentClip.setGpuFilter(comparedFilter);
        }
        refreshView();
    }

    public boolean cancelFilter() {
        if (videoPlayer != null) {
            videoPlayer.cancelSeek();
        }
        // Puts back the snapshot taken in onCreate, dropping every filter change made since.
        getCurrentClip().setGpuFilter(backupFilter);
        refreshView();
        view.showFragment(VideoPlayFragment.class);
        return false;
    }

    public boolean closeFilterFragment() {
        if (videoPlayer != null) {
            videoPlayer.cancelSeek();
        }
        view.showFragment(VideoPlayFragment.class);
        return false;
    }

    public boolean resetFilter() {
        timelineManager.resetClipFilter(getCurrentClip());
        closeFilterFragment();
        return false;
    }

    @Override
    public String getTag() {
        return "VideoFilterPresenter";
    }
}
