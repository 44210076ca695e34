package com.jalralin.instashot;

import android.support.v4.app.Fragment;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Shows the What's New page over the main screen and records the version it was shown for.
 */
final class WhatsNewTask implements Runnable {
    final MainActivity activity;

    WhatsNewTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || FragmentChecker.hasFragment(activity, WhatNewsFragment.class)) {
            return;
        }
        // Added without a back-stack entry: the page closes itself with a plain remove
        // (FragmentUtils.revealAndRemove), and the home screen's back key closes it first.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_screen_layout, Fragment.instantiate(activity, WhatNewsFragment.class.getName()),
                        WhatNewsFragment.class.getName())
                .commitAllowingStateLoss();
        AppPreferences.setWhatsNewShownVersion(activity, AppUtils.getVersionCode(activity));
    }
}
