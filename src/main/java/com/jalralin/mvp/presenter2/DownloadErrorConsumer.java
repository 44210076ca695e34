/*
 * Rx error consumer for a music download. It logs the throwable under the VideoEditPresenter tag
 * and shows the view's dialog with the file_not_support string. The value must be a Throwable, or
 * the cast throws ClassCastException.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import videoeditor.videomaker.videostars.starvideos.R;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.mvp.view.VideoEditView;

final class DownloadErrorConsumer implements Consumer {

    final VideoEditPresenter presenter;

    DownloadErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) throws Exception {
        Throwable throwable = (Throwable) value;
        Logger.error("VideoEditPresenter", "Download music failed", throwable);
        ((VideoEditView) this.presenter.view).showDialog(
                this.presenter.context.getResources().getString(R.string.file_not_support)
        );
    }
}
