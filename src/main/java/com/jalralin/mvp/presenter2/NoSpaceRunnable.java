package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.VideoEditView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Tells the edit view, on the main thread, how many MB the save needs when free space is short.
 */
final class NoSpaceRunnable implements Runnable {
    final VideoEditPresenter presenter;
    final long neededSpace;

    NoSpaceRunnable(VideoEditPresenter presenter, long neededSpace) {
        this.presenter = presenter;
        this.neededSpace = neededSpace;
    }

    @Override
    public final void run() {
        ((VideoEditView) this.presenter.view).showDialog(
                this.presenter.context.getString(R.string.no_space_needed, this.neededSpace));
    }
}
