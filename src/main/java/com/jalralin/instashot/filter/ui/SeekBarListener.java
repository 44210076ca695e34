package com.jalralin.instashot.filter.ui;

import android.widget.SeekBar;

/**
 * Forwards SeekBar events to the view's own listener and keeps the view's text in step.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SeekBarWithTextView view;
    SeekBarListener(SeekBarWithTextView view) {
        this.view = view;
    }

    /**
     * Notification that the user has finished a touch gesture as the last
     * touched position. Clients may want to commit the user's change.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // On stop, the client callback runs before the text is refreshed.
        if (view.seekBarChangeListener != null) {
            view.seekBarChangeListener.onStopTrackingTouch(seekBar);
        }
        view.updateText();
        view.hideText();
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want
     * to listen to this event to provide the correct provider.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (view.seekBarChangeListener != null) {
            view.seekBarChangeListener.onStartTrackingTouch(seekBar);
        }
        view.showText();
    }

    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those that
     * occurred programmatically.
     *
     * @param seekBar   The SeekBar whose progress has changed
     * @param progress  The current progress level. This will be in the range 0..max where max
     *                  was set by {@link android.widget.ProgressBar#setMax(int)}. (The default value for
     *                  max is 100.)
     * @param fromUser  True if the progress change was initiated by the user.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes are ignored here. The client gets view.getProgress() instead of the
        // raw progress, so it sees the view's value rather than the bar's.
        if (fromUser) {
            view.updateText();
            if (view.seekBarChangeListener != null) {
                view.seekBarChangeListener.onProgressChanged(seekBar, view.getProgress(), fromUser);
            }
        }
    }
}
