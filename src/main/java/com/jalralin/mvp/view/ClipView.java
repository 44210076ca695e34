/*
 * Marker contract that binds ClipBaseView to VideoTrimPresenter2 and declares no methods of its
 * own.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTrimPresenter2;

public interface ClipView extends ClipBaseView<VideoTrimPresenter2> {
}
