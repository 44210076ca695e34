/*
 * Rx source that runs the presenter's saveVideo with the stored width, height, bitrate and frame
 * rate when subscribed, and emits its int result once.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VideoExportObservable implements ObservableOnSubscribe<Integer> {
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
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        // Only onNext is called, and no onComplete follows. saveVideo runs synchronously on
        // whichever thread performs the subscription.
        emitter.onNext(Integer.valueOf(this.presenter.saveVideo(this.width, this.height, this.bitrate, this.frameRate)));
    }
}
