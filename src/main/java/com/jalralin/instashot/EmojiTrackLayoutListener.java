/*
 * One-shot layout callback that waits for the emoji track panel to finish a layout pass and then
 * selects the item at the stored position.
 */
package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class EmojiTrackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditActivity activity;
    final int position;

    EmojiTrackLayoutListener(VideoEditActivity videoEditActivity, int index) {
        activity = videoEditActivity;
        position = index;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so it runs once and not on every later layout pass.
        activity.mEmojiTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.mEmojiTrackPanel.setSelectedItem(position);
    }
}
