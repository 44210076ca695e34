/*
 * Process-wide cache of typefaces loaded from app assets, keyed by path without extension, so each
 * font file is read at most once.
 */
package com.jalralin.instashot.fragment.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

import java.util.Locale;

public final class TypefaceCache {
    private static final SimpleArrayMap<String, Typeface> typefaces = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, String typefacePath) {
        // Lookup and load both happen under the map's lock, so concurrent callers cannot load the
        // same font twice.
        synchronized (typefaces) {
            Typeface typeface;
            if (!typefaces.containsKey(typefacePath)) {
                // For example, "fonts/title" loads the asset "fonts/title.ttf"; Locale.ENGLISH
                // keeps formatting independent of the device locale.
                String assetStyle = String.format(Locale.ENGLISH, "%s.ttf", typefacePath);
                typeface = Typeface.createFromAsset(context.getAssets(), assetStyle);
                typefaces.put(typefacePath, typeface);
            } else {
                typeface = typefaces.get(typefacePath);
            }
            return typeface;
        }
    }
}
