/*
 * Preview contract for VideoGalleryPreviewPresenter, built on ResourceView. It sets the selection,
 * progress, color, title, time, index, speed, clip and enabled state of a preview.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoGalleryPreviewPresenter;

public interface TransitionView extends ResourceView<VideoGalleryPreviewPresenter> {
    void setSelected(boolean selected);

    void setProgress(float percent);

    void setPreviewColor(int argb);

    void setPreviewTitle(String label);

    void setTime(long time);

    void setIndex(int index);

    void setPreviewSpeed(float speed);

    void setPreviewClip(MediaClip mediaClip);

    void setPreviewEnabled(boolean enabled);
}
