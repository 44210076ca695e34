/*
 * View contract for VideoGalleryPresenter that adds volume level and reload calls to EditorView.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoGalleryPresenter;

public interface AudioEditView extends EditorView<VideoGalleryPresenter> {
    void setVolumeLevel(int level);

    void reload();
}
