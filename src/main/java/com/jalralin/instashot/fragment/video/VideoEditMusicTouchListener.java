/*
 * One shared touch listener that returns true, so it consumes every touch event on any view it is
 * set on.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class VideoEditMusicTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new VideoEditMusicTouchListener();

    private VideoEditMusicTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
