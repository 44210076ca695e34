/*
 * Error handler of the gallery loading chain, run on the main thread. It drops the uri's entry
 * from loadingTasks, reports the failure under the stored uri source, sets a status on the view
 * and calls reportFailure with the clip index. A VideoErrorException supplies its own code for the
 * message, the status and a non-fatal crash report. Any other throwable maps to the fixed status
 * 4101.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import android.net.Uri;

import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.VideoUtils;

final class VideoLoadErrorConsumer implements Consumer {
    final VideoGalleryPresenter presenter;
    final int index;
    final Uri uri;

    VideoLoadErrorConsumer(VideoGalleryPresenter presenter, int index, Uri uri) {
        this.presenter = presenter;
        this.index = index;
        this.uri = uri;
    }

    @Override
    public void accept(Object throwable) throws Exception {
        Throwable t = (Throwable) throwable;
        Logger.e("TesterLog-Video Load", "初始化视频失败！");
        Logger.e("VideoGalleryPresenter", "consumerThrowable: throwable exception:" + t);
        // Removed first, so a later cancelLoad for this uri finds nothing to dispose.
        presenter.loadingTasks.remove(uri.toString());
        if (!(t instanceof VideoErrorException)) {
            // Unknown error, not video error exception
            Analytics.sendEvent(presenter.context,
                    "initVideoInfo", AppPreferences.getVideoUriSource(presenter.context),
                    "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
            presenter.view.setStatus(4101);
            presenter.reportFailure(index);
        } else {
            VideoErrorException ve = ((VideoErrorException) t);
            // VideoUtils turns the code into text, and the same text goes to the event log and to
            // analytics.
            VideoInfoEvents.logInitVideoInfo(VideoUtils.getErrorMessage(ve.getErrorCode()));
            Analytics.sendEvent(presenter.context,
                    "initVideoInfo", AppPreferences.getVideoUriSource(presenter.context),
                    VideoUtils.getErrorMessage(ve.getErrorCode()));
            if (ve.getErrorCode() == 4353) {
                Logger.e("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
            }
            // The exception only carries the code into the crash reporter; it is never thrown.
            Exception exception = new Exception("Fake Exception:Failed to init:" + ve.getErrorCode());
            CrashReporter2.logException(presenter.context, exception, false, false);
            presenter.view.setStatus(ve.getErrorCode());
            presenter.reportFailure(index);
        }
    }
}
