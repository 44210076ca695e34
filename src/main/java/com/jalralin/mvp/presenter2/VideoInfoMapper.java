package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoMapper implements Function {

    final VideoEditPresenter presenter;

    VideoInfoMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        // The value must be a VideoFileInfo. The result of createClipFromInfo is returned as is.
        VideoFileInfo info = (VideoFileInfo) value;
        return VideoEditPresenter.createClipFromInfo(presenter, info);
    }
}
