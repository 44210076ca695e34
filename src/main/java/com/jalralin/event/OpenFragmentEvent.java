package com.jalralin.event;

import android.os.Bundle;

/**
 * Asks the host to open a fragment with arguments. The flag is true where an edit panel is
 * opened and false for the full pages (music, Q&A, preview); the host decides what it changes.
 */
public class OpenFragmentEvent {
    public final Class<?> fragmentClass;
    public final Bundle bundle;
    public final boolean isPanel;

    public OpenFragmentEvent(Class<?> fragmentClass, Bundle bundle) {
        this(fragmentClass, bundle, true);
    }

    public OpenFragmentEvent(Class<?> fragmentClass, Bundle bundle, boolean isPanel) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
        this.isPanel = isPanel;
    }
}
