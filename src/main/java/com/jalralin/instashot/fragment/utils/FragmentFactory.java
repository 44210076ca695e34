package com.jalralin.instashot.fragment.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.baseutils.util.FragmentUtils;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Shows, finds and removes full-screen pages of an activity. Each page is tagged with its class
 * name.
 */
public final class FragmentFactory {

    public static Fragment findFragment(AppCompatActivity activity, Class<?> cls) {
        if (activity == null || cls == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * Adds the page over R.id.full_screen_layout and puts it on the back stack.
     */
    public static Fragment showFragment(AppCompatActivity activity, Class<?> cls, Bundle args) {
        Fragment fragment = Fragment.instantiate(activity, cls.getName(), args);
        try {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.full_screen_layout, fragment, cls.getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fragment;
    }

    /**
     * Pages call this with their own class to close themselves, so it removes the page.
     */
    public static void closeFragment(AppCompatActivity activity, Class<?> cls) {
        // A full-screen page added last went in with its own back-stack entry: popping that entry
        // removes the page and the entry, so back and a later reopen see it gone.
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Fragment> added = manager.getFragments();
        // Headless fragments (Glide's request manager, added by image loads) are no pages.
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).getId() == 0) {
                added.remove(i);
            }
        }
        Fragment page = findFragment(activity, cls);
        if (page != null && page.getId() == R.id.full_screen_layout && manager.getBackStackEntryCount() > 0
                && !added.isEmpty() && added.get(added.size() - 1) == page) {
            try {
                manager.popBackStack();
                return;
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        removeFragment(activity, cls);
    }

    public static void removeFragment(AppCompatActivity activity, Class<?> cls) {
        FragmentUtils.removeFragment(activity, cls);
    }

    /**
     * Pops every page from the back stack.
     */
    public static void clearFragments(AppCompatActivity activity) {
        try {
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
