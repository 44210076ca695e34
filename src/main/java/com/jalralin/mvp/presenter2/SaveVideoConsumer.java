/*
 * Rx Consumer for the save stream's result. It clears the stored service pid, logs the result, and
 * passes it to the presenter's onSaveResult in that order.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.utils.ReportLogger;

final class SaveVideoConsumer implements Consumer {
    final VideoEditPresenter presenter;

    SaveVideoConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The stream is expected to emit Integer values, and anything else fails this cast.
        Integer result = (Integer) obj;
        ServiceStatePreferences.clearServicePid(this.presenter.context);
        ReportLogger.appendLog("VideoEditActivity::saveVideo result:" + result);
        VideoEditPresenter.onSaveResult(this.presenter, result);
    }
}
