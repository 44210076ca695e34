// Stand-in for com.littleboy.NB (an unknown third-party library, not served): victory(Activity)
// is called once from MainActivity; what it did is not known, so it does nothing here.
package com.littleboy;

import android.app.Activity;

public final class NB {

    private NB() {
    }

    public static void victory(Activity activity) {
    }
}
