/*
 * Completes FragmentUtils.revealAndRemove. When the reveal ends it makes the animated view
 * invisible, so the view is not drawn again after the clip is gone, and then removes the fragment
 * by its class-name tag.
 */
package com.jalralin.baseutils.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

final class RevealEndListener extends AnimatorListenerAdapter {

    final View targetView;

    final AppCompatActivity hostActivity;

    final Fragment targetFragment;

    RevealEndListener(View view, AppCompatActivity activity, Fragment fragment) {
        super();
        this.targetView = view;
        this.hostActivity = activity;
        this.targetFragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        targetView.setVisibility(View.INVISIBLE);
        FragmentUtils.removeFragment(hostActivity, targetFragment.getClass());
    }
}
