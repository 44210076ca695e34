package com.jalralin.instashot.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging the selected clip as soon as it is touched; the touch is not consumed.
 */
final class ThumbnailTouchListener implements View.OnTouchListener {
    final DragThumbnailAdapter adapter;
    final DragThumbnailAdapter.ThumbnailViewHolder holder;

    ThumbnailTouchListener(DragThumbnailAdapter adapter, DragThumbnailAdapter.ThumbnailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && adapter.listener != null) {
            adapter.listener.onStartDrag(holder);
        }
        return false;
    }
}
