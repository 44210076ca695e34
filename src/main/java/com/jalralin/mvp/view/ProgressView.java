/*
 * Marker contract that binds BaseMvpView to AddMusicPresenter and declares no methods of its own.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.AddMusicPresenter;

public interface ProgressView extends BaseMvpView<AddMusicPresenter> {
}
