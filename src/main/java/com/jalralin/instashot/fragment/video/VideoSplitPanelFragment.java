package com.jalralin.instashot.fragment.video;

import com.jalralin.mvp.presenter2.VideoSplitPresenter;
import com.jalralin.mvp.view.DoodleView2;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Split seek bar panel: the start handle marks the split point. It is the DoodleView2 its
 * presenter needs.
 */
public final class VideoSplitPanelFragment extends BaseVideoTimeSeekBarPanel<DoodleView2, VideoSplitPresenter> implements DoodleView2 {
    @Override
    protected final VideoSplitPresenter createPresenter(DoodleView2 view) {
        return new VideoSplitPresenter(view);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_seek_bar_layout;
    }

    @Override
    public final String getLogTag() {
        return "VideoSplitPanel";
    }
}
