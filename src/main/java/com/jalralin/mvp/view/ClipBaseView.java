/*
 * Shared contract for clip property panels, which stays generic over the presenter type. It adds
 * setters for clip data and its numeric and visual properties on top of BaseMvpView. ClipView and
 * DoodleView2 specialize it for their presenters.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.BaseVideoPresenter2;

public interface ClipBaseView<P extends BaseVideoPresenter2> extends BaseMvpView<P> {
    void setScaleFactor(float scale);

    void setDuration(long duration);

    void setTimeScale(long duration, float speedFactor);

    void setVolumeValue(float offset);

    void setClipData(MediaClip clip);

    void setAlpha(float value);

    void setDescription(String format);

    void setFilterName(String title);

    void setColor(int argb);

    void setHighlighted(boolean highlighted);
}
