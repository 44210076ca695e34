package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTextPresenter;

/**
 * Binds BaseMvpView to VideoTextPresenter and adds the edit mode switch.
 */
public interface ThemeView extends BaseMvpView<VideoTextPresenter> {
    /**
     * Puts the panel into text edit mode when the editor opens.
     */
    void setEditMode(boolean editMode);

}
