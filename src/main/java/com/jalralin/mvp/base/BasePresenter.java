/*
 * Common base for the presenters. It keeps the view, a Handler on the main looper, and an
 * application context wrapped with the locale from the saved language preference. Lifecycle
 * methods are hooks that return false, except onStop, which returns true. onCreate restores state
 * when a saved bundle is present, and getTag supplies the log tag for these messages.
 */
package com.jalralin.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.ContextWrapperUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;

public abstract class BasePresenter<V> {

    public V view;

    public Context context;
    public Handler handler;

    public BasePresenter(V v) {
        view = v;
        handler = new Handler(Looper.getMainLooper());
        final Context application = VideoStarApplication.getAppContext();
        // This is the application context, not an Activity, wrapped with the chosen language so
        // strings loaded from it follow the app language.
        context = ContextWrapperUtils.wrap(
                application, AppUtils.getLanguageLocale(application, AppPreferences.getLanguage(application)));
    }

    public abstract String getTag();

    public boolean onCreate(Intent intent, Bundle uri, Bundle savedInstanceState) {
        Logger.e(getTag(), "savedInstanceState=" + savedInstanceState);
        // Restoring happens only for a non-null bundle, that is, when the screen is being
        // recreated.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        return true;
    }

    /**
     * @param activity Must be the "Activity" instance.
     */
    public boolean finishActivity(AppCompatActivity activity) {
        // False means no finishing work was done; BaseActivityPresenter and BaseEditPresenter
        // override this.
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onStart() {
        return false;
    }

    public boolean onResume() {
        return false;
    }

    public boolean onPause() {
        return false;
    }

    public boolean onDestroy() {
        return false;
    }

    /**
     * Unlike the other hooks, this one returns true.
     */
    public boolean onStop() {
        return true;
    }

    public boolean release() {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
        Logger.e(getTag(), "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.e(getTag(), "onRestoreInstanceState");
    }
}
