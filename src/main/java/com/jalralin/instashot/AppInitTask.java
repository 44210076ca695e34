/*
 * An AsyncTask tied to the application whose background step does no work and returns null.
 */
package com.jalralin.instashot;

import android.os.AsyncTask;

final class AppInitTask extends AsyncTask {
    final VideoStarApplication application;

    AppInitTask(VideoStarApplication applicationC) {
        application = applicationC;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return null;
    }
}
