/*
 * Second mapper of the gallery loading chain, run on the main thread after observeOn. It wraps a
 * VideoFileInfo in a new MediaClip, copies the clip manager's speed and the last saved blur and
 * background settings into it, builds its matrix, and makes it the manager's current clip before
 * VideoLoadSuccessConsumer receives it.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoFileInfoMapper implements Function {
    final VideoGalleryPresenter presenter;

    VideoFileInfoMapper(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object videoFileInfo) throws Exception {
        VideoFileInfo fileInfo = (VideoFileInfo) videoFileInfo;
        MediaClip clip = new MediaClip();
        clip.setPlaybackRate(presenter.clipManager.getSpeed());
        clip.setVideoFile(fileInfo);
        clip.setMediaType(1);
        //设置背景模糊和颜色恢复上次操作的
        clip.setBlendMode(AppPreferences.getLastBlurLevel(presenter.context));
        // The saved background color is restored only when the saved blur level is -1; any other
        // level leaves the clip's color as MediaClip sets it.
        if (AppPreferences.getLastBlurLevel(presenter.context) == -1) {
            clip.setBackgroundColor(AppPreferences.getLastBackgroundColor(presenter.context));
        }
        // Runs after the file, rate and blend settings are all applied.
        clip.updateMatrix();
        presenter.clipManager.setCurrentClip(clip);
        return clip;
    }
}
