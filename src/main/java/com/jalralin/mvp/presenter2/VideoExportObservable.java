package com.jalralin.mvp.presenter2;

import a.b.d_2;
import a.b.e_2;

/**
 * Calls presenter.saveVideo with the captured output size, bitrate and frame rate, and emits its
 * int result as an Integer.
 */
final class VideoExportObservable implements e_2<Integer> {
    final int bitrate;
    final int frameRate;
    final int height;
    final VideoEditPresenter presenter;
    final int width;

    VideoExportObservable(VideoEditPresenter videoEditPresenter, int width, int height, int bitrate, int frameRate) {
        this.presenter = videoEditPresenter;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    @Override
    public final void a(d_2<Integer> emitter) throws Exception {
        // saveVideo runs synchronously on whichever thread invokes this method.
        emitter.a(Integer.valueOf(this.presenter.saveVideo(this.width, this.height, this.bitrate, this.frameRate)));
    }
}
