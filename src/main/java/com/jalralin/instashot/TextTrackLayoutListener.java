package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class TextTrackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditActivity activity;
    final int position;

    TextTrackLayoutListener(VideoEditActivity videoEditActivity, int index) {
        activity = videoEditActivity;
        position = index;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed before selecting so the stored position is applied once, after
        // the panel's first layout.
        activity.mTextTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.mTextTrackPanel.setSelectedItem(position);
    }
}
