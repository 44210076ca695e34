/*
 * Swaps the fragment in the bottom child container for a new instance of a given class and records
 * the swap on the back stack, so that back returns to the previous fragment.
 */
package com.jalralin.instashot.fragment.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Fragment切换的辅助方法。
 */
public final class FragmentHelper {
    /**
     * 用给定的Fragment替换底部子布局中的内容，并加入返回栈。
     */
    public static Fragment replaceChildFragment(Context context, FragmentManager fragmentManager,
            Class<?> cls) {
        Fragment fragment = Fragment.instantiate(context, cls.getName(), null);
        if (fragment != null) {
            fragment.setArguments(null);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The class name doubles as the transaction tag, so the new fragment can later be
            // found by its class.
            fragmentTransaction.replace(R.id.bottom_child_layout, fragment, cls.getName());
            fragmentTransaction.addToBackStack(null);

            try {
                // Committing with state loss lets the swap go ahead after the activity state was
                // saved; an IllegalStateException is only logged, and the new fragment is returned
                // even though it is not attached.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return fragment;
    }
}
