/*
 * One-shot layout callback. After the view's next layout, it unregisters itself, selects the audio
 * event's item and calls setTimelineSize with 2 and that item's index among the text items. It
 * matches AudioLayoutListener but uses 2 and text items instead of 4 and emoji items.
 */
package com.jalralin.mvp.presenter2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.event.AudioClipEvent;
import com.jalralin.mvp.view.VideoEditView;

final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoEditPresenter presenter;
    final View view;
    final AudioClipEvent clip;

    VideoLayoutListener(VideoEditPresenter presenter, View view, AudioClipEvent clip) {
        this.presenter = presenter;
        this.view = view;
        this.clip = clip;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first keeps selection and resize from repeating on later layout passes.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        presenter.graphicsManager.selectItem(clip.item);
        ((VideoEditView) presenter.view)
                .setTimelineSize(2, presenter.graphicsManager.getTextItems().indexOf(clip.item));
    }
}
