/*
 * Music item contract for EditMusicPresenter. It extends the BaseView from the view2 package, not
 * the one in this package, and it takes volume, seek, position, track and AudioClipInfo updates.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.presenter2.EditMusicPresenter;

public interface MediaItemView extends BaseView<EditMusicPresenter> {
    void setVolume(float volume);

    void setSeekTime(long time);

    void setPositionXY(double x, double y);

    void setTrackIndex(int index);

    void setLabels(String title, String format);

    void showMediaInfo(AudioClipInfo audioClipInfo);

    void setMediaInfo(AudioClipInfo audioClipInfo);
}
