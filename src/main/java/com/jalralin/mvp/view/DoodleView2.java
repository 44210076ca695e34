/*
 * Marker contract that binds ClipBaseView to VideoSplitPresenter and declares no methods of its
 * own.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoSplitPresenter;

public interface DoodleView2 extends ClipBaseView<VideoSplitPresenter> {
}
