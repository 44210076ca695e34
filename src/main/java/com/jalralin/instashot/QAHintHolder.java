package com.jalralin.instashot;

/**
 * Holds the editor whose Q&A hint QAHintLayoutListener positions.
 */
final class QAHintHolder {
    final VideoEditActivity activity;

    QAHintHolder(VideoEditActivity videoEditActivity) {
        activity = videoEditActivity;
    }
}
