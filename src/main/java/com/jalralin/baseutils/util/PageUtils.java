package com.jalralin.baseutils.util;

import android.animation.Animator;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;

/** Shows and closes a full-screen page with a circular reveal around a point. */
public final class PageUtils {

    /** Reveals the page view from (cx, cy) once it is laid out. */
    public static void setSize(final View view, final int cx, final int cy) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!view.isAttachedToWindow()) {
                    return;
                }
                float radius = (float) Math.max(view.getWidth(), view.getHeight());
                Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
                animator.setDuration(200);
                animator.start();
            }
        });
    }

    /** Closes the page added under the class name, shrinking it into (cx, cy). */
    public static void startPage(AppCompatActivity activity, Class<?> pageClass, int cx, int cy) {
        if (activity == null || pageClass == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(pageClass.getName());
        FragmentUtils.revealAndRemove(activity, fragment, cx, cy);
    }
}
