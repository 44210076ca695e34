/*
 * Click handler for the result screen's app-wall button: it opens the app wall through a static
 * BaseResultActivity call, then logs the AppWall_VideoResult edit event.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.instashot.analytics.ClipEditEvents;

final class AppWallClickListener implements View.OnClickListener {
    final BaseResultActivity activity;

    AppWallClickListener(BaseResultActivity baseResultActivity) {
        activity = baseResultActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseResultActivity.showAppWall();
        ClipEditEvents.logEditEvent("AppWall_VideoResult");
    }
}
