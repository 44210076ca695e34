/*
 * A chaining wrapper around one Bundle. Each put method stores a value and returns the same
 * builder, getBundle returns the live Bundle the builder keeps writing to, and clone makes a new
 * builder whose Bundle receives all current entries through putAll, so later puts on either
 * builder do not affect the other.
 */
package com.jalralin.baseutils.util;

import android.os.Bundle;
import android.os.Parcelable;

public final class BundleBuilder {
    private final Bundle bundle;

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public final Bundle getBundle() {
        return bundle;
    }

    @Override
    public final Object clone() {
        BundleBuilder copy = new BundleBuilder();
        copy.bundle.putAll(bundle);
        return copy;
    }

    public final BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public final BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public final BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public final BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    @Override
    public final synchronized String toString() {
        return bundle.toString();
    }

}
