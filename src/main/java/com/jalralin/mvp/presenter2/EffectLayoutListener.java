/*
 * One-shot layout callback. Once the view has laid out, it removes itself and calls
 * setTimelineSize with 2 and the event item's index among the presenter's text items. Unlike
 * AudioLayoutListener, it does not select the item.
 */
package com.jalralin.mvp.presenter2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.event.VideoClipEvent;
import com.jalralin.mvp.view.VideoEditView;

final class EffectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoEditPresenter presenter;
    final View view;
    final VideoClipEvent item;

    EffectLayoutListener(VideoEditPresenter presenter, View view, VideoClipEvent item) {
        this.presenter = presenter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ((VideoEditView)presenter.view).setTimelineSize(2, presenter.graphicsManager.getTextItems().indexOf(item.item));
    }
}
