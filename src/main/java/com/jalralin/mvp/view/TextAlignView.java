package com.jalralin.mvp.view;

import android.text.Layout;

import com.jalralin.mvp.presenter2.VideoTextPresenter2;

/**
 * Contract for VideoTextPresenter2. setAlignment takes an int justify and a Layout.Alignment.
 */
public interface TextAlignView extends BaseMvpView<VideoTextPresenter2> {
    /**
     * Puts the panel into text edit mode when the editor opens.
     */
    void setEditMode(boolean editMode);

    void setAlignment(int justify, Layout.Alignment align);

    void setBold(boolean isBold);

    void setItalic(boolean isItalic);
}
