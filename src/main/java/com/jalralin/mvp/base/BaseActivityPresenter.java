/*
 * Base presenter for screens whose view is an EditRectView, adding one finishing step. The
 * constructor builds an ActivityChecker from the application context. When that checker accepts an
 * activity, finishActivity resets the stored image ratio and then runs onStop.
 */
package com.jalralin.mvp.base;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.mvp.editview.EditRectView;
import com.jalralin.utils.ActivityChecker;

public abstract class BaseActivityPresenter<V extends EditRectView> extends BasePresenter<V> {
    protected ActivityChecker activityChecker;

    public BaseActivityPresenter(V v) {
        super(v);
        activityChecker = new ActivityChecker(VideoStarApplication.getAppContext());
    }

    @Override
    public final boolean finishActivity(AppCompatActivity activity) {
        // If the checker rejects the activity, nothing is reset and false is returned.
        if (activityChecker.check(activity)) {
            AppPreferences.resetImageRatio(context);
            onStop();
            return true;
        }
        return false;
    }
}
