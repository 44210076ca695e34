package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.videoengine.VideoFileInfo;

/**
 * Builds a MediaClip from the file info, using the clip manager's current ratio and the saved blur
 * and background settings.
 */
final class VideoFileInfoMapper implements a.b.d.e {
    final VideoGalleryPresenter presenter;

    VideoFileInfoMapper(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object a(Object videoFileInfo) throws Exception {
        VideoFileInfo fileInfo = (VideoFileInfo) videoFileInfo;
        MediaClip clip = new MediaClip();
        clip.setRatio(presenter.clipManager.getCurrentRatio());
        clip.setVideoFile(fileInfo);
        clip.setMediaType(1);
        //设置背景模糊和颜色恢复上次操作的
        clip.setBlurLevel(AppPreferences.getLastBlurLevel(presenter.context));
        // The saved background colour is applied only when the saved blur level is -1.
        if (AppPreferences.getLastBlurLevel(presenter.context) == -1) {
            clip.setBackgroundColor(AppPreferences.getLastBackgroundColor(presenter.context));
        }
        // initialize runs after every setter and before prepareClip, so the manager receives a
        // fully set-up clip.
        clip.initialize();
        presenter.clipManager.prepareClip(clip);
        return clip;
    }
}
