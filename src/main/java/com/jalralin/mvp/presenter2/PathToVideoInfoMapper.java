/*
 * Maps a local file path to a VideoFileInfo inside VideoGalleryPresenter's loading chain, where it
 * runs on the io scheduler. The engine fills a fresh info object for the path. Any status other
 * than 1, or a file without a codec name, a positive width and height, and enough duration, throws
 * VideoErrorException, which reaches VideoLoadErrorConsumer. On success the stored uri source is
 * reported and a duration level is logged before the info moves on to VideoFileInfoMapper.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;

final class PathToVideoInfoMapper implements Function {
    final VideoGalleryPresenter presenter;

    PathToVideoInfoMapper(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object path) throws Exception {
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        videoFileInfo.setPath((String) path);
        Logger.e("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
        // The engine returns a status code and only 1 counts as success; the code is carried in
        // the exception so the error consumer can report it.
        int result = VideoEditor.getVideoInfo(presenter.context, (String) path, videoFileInfo);
        if (result != 1) {
            Logger.e("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: get video info failed");
            throw new VideoErrorException(result, "GetVideoInfo Failed");
        }
        // Wrong Video File
        if (videoFileInfo.getCodecName() == null || videoFileInfo.getWidth() <= 0 || videoFileInfo.getHeight() <= 0 ||
                videoFileInfo.getDuration() * 1000.0 < 500.0) {
            // The duration test multiplies by 1000 and compares with 500: a duration of 0.4 gives
            // 400 and is rejected, while 0.5 gives 500 and passes.
            Logger.e("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: Wrong video file");
            // result is 1 at this point, so this error carries code 1 rather than an engine
            // failure code.
            throw new VideoErrorException(result, "Wrong video file");
        }
        Analytics.sendEvent(presenter.context, "initVideoInfo",
                AppPreferences.getVideoUriSource(presenter.context), "Success");
        Logger.e("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");

        // The duration is truncated to int before bucketing, so 2.9 is bucketed as 2.
        VideoInfoEvents.logOriginalVideoDuration(AppUtils.getDurationLevel((int) videoFileInfo.getDuration()));

        return videoFileInfo;
    }
}
