/*
 * Contract for VideoImportPresenter's crop screen. The presenter sets offsets, rotation, aspect
 * ratio, label and clip info, and it switches the editable and locked states.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoImportPresenter;

public interface CropView extends BaseMvpView<VideoImportPresenter> {
    void setEditable(boolean editable);

    void setStartOffset(long startOffset);

    void setEndOffset(long endOffset);

    void setLabel(String label);

    void setRotation(float rotation);

    void setAspectRatio(float aspectRatio);

    void setClipInfo(MediaClip clip);

    void setLocked(boolean locked);

    void setItemIndex(int adapterPosition);
}
