package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoMapper implements a.b.d.e {

    final VideoEditPresenter presenter;

    VideoInfoMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object a(Object value) throws Exception {
        // The value must be a VideoFileInfo. The result of convertFileInfo is returned as is.
        VideoFileInfo info = (VideoFileInfo) value;
        return presenter.convertFileInfo(info);
    }
}
