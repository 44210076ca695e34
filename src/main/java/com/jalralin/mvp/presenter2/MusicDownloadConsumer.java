/*
 * Rx consumer for the AudioFileInfo read from a picked music uri. It logs the uri and records
 * success or failure of getting the info in analytics. It then derives a name from the file path
 * and hands info and name to VideoEditPresenter.useAudio. A null info is still passed on, with a
 * null name.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringUtils;
import com.jalralin.instashot.videoengine.AudioFileInfo;
import com.jalralin.utils.Analytics;

import java.io.File;

final class MusicDownloadConsumer implements Consumer {

    final VideoEditPresenter presenter;
    final Uri uri;

    MusicDownloadConsumer(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void accept(Object value) throws Exception {
        AudioFileInfo info = (AudioFileInfo) value;
        Logger.debug("VideoEditPresenter", "从媒体库里选取音乐：" + uri.toString());
        // A null info counts as failure; otherwise success, regardless of the path.
        if (info == null) {
            Analytics.trackEvent(this.presenter.context, "SelectCloudMusic", "Failed", "GetAudioFileInfo");
        } else {
            Analytics.trackEvent(this.presenter.context, "SelectCloudMusic", "Success", "GetAudioFileInfo");
        }

        // Null when info or its path is missing or empty; otherwise StringUtils.substringBetween
        // with File.separator and "." around the path.
        String name = info != null && !TextUtils.isEmpty(info.getPath()) ? StringUtils.substringBetween(File.separator, info.getPath(), ".") : null;

        VideoEditPresenter.useAudio(this.presenter, info, name);
    }
}
