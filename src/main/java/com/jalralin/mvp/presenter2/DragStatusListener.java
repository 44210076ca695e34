/*
 * Logs each drag state change of the DragFrameLayout as "Drag" or "Drop" under the
 * VideoEditPresenter tag; it changes no state.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.widget.DragFrameLayout;

final class DragStatusListener implements DragFrameLayout.DragStateListener {

    final VideoEditPresenter presenter;

    DragStatusListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDragStateChanged(boolean dragging) {
        Logger.info("VideoEditPresenter", String.format("VideoPlay drag status: %s", dragging ? "Drag" : "Drop"));
    }
}
