/*
 * Marker contract that binds BaseMvpView to VideoTrimPresenter and declares no methods of its own.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTrimPresenter;

public interface BlendView extends BaseMvpView<VideoTrimPresenter> {
}
