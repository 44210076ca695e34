package com.jalralin.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells a presenter whether the activity it is asked about is really going away, so that it
 * saves or drops its state only then.
 */
public final class ActivityChecker {
    private final String packageName;

    public ActivityChecker(Context context) {
        this.packageName = context.getPackageName();
    }

    /**
     * True for a finishing activity of this app.
     */
    public final boolean check(AppCompatActivity activity) {
        return activity != null && activity.isFinishing() && packageName.equals(activity.getPackageName());
    }
}
