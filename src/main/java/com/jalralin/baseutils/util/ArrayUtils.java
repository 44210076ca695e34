/*
 * Returns a new float array holding the same values as the input, or null when the input is null.
 */
package com.jalralin.baseutils.util;

public final class ArrayUtils {
    public static float[] copyFloats(float[] arr) {
        float[] copy = null;
        if (arr != null) {
            copy = new float[arr.length];
            System.arraycopy(arr, 0, copy, 0, copy.length);
        }
        return copy;
    }
}
