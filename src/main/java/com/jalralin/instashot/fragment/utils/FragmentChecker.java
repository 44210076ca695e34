/*
 * Answers two yes/no questions about an activity's fragments, both by looking the fragment up by
 * class through FragmentFactory.findFragment: whether one exists at all, and whether it is also
 * attached and not hidden.
 */
package com.jalralin.instashot.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 检查Fragment的状态
 */
public final class FragmentChecker {
    /**
     * 检查是否存在某个Fragment。
     */
    public static boolean hasFragment(AppCompatActivity activity,
            Class<?> fragmentClass) {
        return FragmentFactory.findFragment(activity, fragmentClass) != null;
    }

    /**
     * 检查某个Fragment是否存在且正在显示。
     */
    public static boolean hasFragmentShown(AppCompatActivity activity,
            Class<?> fragmentClass) {
        Object found = FragmentFactory.findFragment(activity, fragmentClass);
        // The instanceof test turns a null lookup, or a result that is not a support Fragment,
        // into false before any cast is made.
        return found instanceof Fragment
                && ((Fragment) found).isAdded()
                && !((Fragment) found).isHidden();
    }
}
