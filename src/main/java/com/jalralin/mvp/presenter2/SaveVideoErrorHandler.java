/*
 * Rx error Consumer for the save stream. It logs the stack trace, hides the progress display and
 * routes the failure by its type. It then sends the editor back to the start with the same clip
 * selection and frame-0 seek that ResetAction performs.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.analytics.VideoSaveEvents;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.utils.AppUtils;

final class SaveVideoErrorHandler implements Consumer {
    final VideoEditPresenter presenter;

    SaveVideoErrorHandler(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
        Logger.e("VideoEditPresenter", AppUtils.getStackTrace(throwable));
        ((VideoEditView) this.presenter.view).hideProgress();
        // Only VideoErrorException carries an error code for the presenter. Any other throwable
        // goes to crash reporting and save analytics instead.
        if (throwable instanceof VideoErrorException) {
            VideoEditPresenter.onSaveFailed(this.presenter, ((VideoErrorException) throwable).getErrorCode());
        } else {
            CrashReporter2.report(this.presenter.context, throwable, false, false);
            VideoSaveEvents.logFailedToJumpToResultPage(throwable.getMessage());
        }
        // This reset runs after both branches, so the editor returns to frame 0 whatever kind of
        // failure occurred.
        this.presenter.selectClip();
        this.presenter.videoPlayer.seekToFrame(0);
    }
}
