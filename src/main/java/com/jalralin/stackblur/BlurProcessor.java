/*
 * Common contract for the blur back ends: it returns a blurred bitmap for a given source and
 * radius.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

interface BlurProcessor {
    Bitmap blur(Bitmap source, float radius);
}
