/*
 * Trim seek bar panel that plugs into BaseVideoTimeSeekBarPanel by supplying a
 * VideoTrimPresenter2, its layout resource and the log tag "VideoTrimPanel". onViewCreated only
 * defers to the base class.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoTrimPresenter2;
import com.jalralin.mvp.view.ClipView;

import videoeditor.videomaker.videostars.starvideos.R;

public final class VideoTrimPanelFragment extends BaseVideoTimeSeekBarPanel<ClipView, VideoTrimPresenter2> implements ClipView {
    @Override
    protected final VideoTrimPresenter2 createPresenter(ClipView view) {
        // The presenter receives this fragment as its ClipView.
        return new VideoTrimPresenter2((ClipView) view);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_seek_bar_layout;
    }

    @Override
    public final String getLogTag() {
        return "VideoTrimPanel";
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
