/*
 * Removes a support-library fragment from an activity. On API 21 and later it first shrinks the
 * fragment's view with a circular reveal centred at (cx, cy), and the removal happens in
 * RevealEndListener when the animation ends. The fragment is looked up by its class name as tag,
 * so this only finds fragments added under that tag.
 */
package com.jalralin.baseutils.util;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class FragmentUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealAndRemove(AppCompatActivity act, final Fragment fragment, int cx, int cy) {
        if (fragment == null) {
            return;
        }

        if (act == null) {
            return;
        }

        // Circular reveal needs API 21, so older devices remove the fragment straight away without
        // animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            removeFragment(act, fragment.getClass());
            return;
        }

        View targetView = fragment.getView();
        // createCircularReveal throws for a view that is not attached, so such views fall back to
        // plain removal.
        if (targetView == null || !targetView.isAttachedToWindow()) {
            Logger.e("AnimationUtils", "failed, view is null or not AttachedToWindow");
            removeFragment(act, fragment.getClass());
            return;
        }

        // radius at the start, large enough to cover the whole view
        float finalRadius = (float) Math.max(targetView.getWidth(), targetView.getHeight());

        // create the animator for this view (the end radius is zero)
        Animator anim =
            ViewAnimationUtils.createCircularReveal(targetView, cx, cy, finalRadius, 0);
        anim.setDuration(200);
        // make the view invisible when the animation is done
        anim.addListener(new RevealEndListener(targetView, act, fragment));
        anim.start();

    }

    public static void removeFragment(AppCompatActivity act, Class fragmentClass) {
        try {
            FragmentManager fragmentManager = act.getSupportFragmentManager();
            // When no fragment has that tag the method returns quietly. Any exception from the
            // manager is printed and not rethrown.
            Fragment f = fragmentManager.findFragmentByTag(fragmentClass.getName());
            if (f == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            // Allowing state loss lets the removal commit even if the activity has saved its state
            // by the time a late animation ends.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
