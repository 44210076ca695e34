package com.jalralin.instashot;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.utils.AppUtils;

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
        FragmentFactory.showFragment(activity, WhatNewsFragment.class, null);
        AppPreferences.setWhatsNewShownVersion(activity, AppUtils.getVersionCode(activity));
    }
}
