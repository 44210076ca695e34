/*
 * Click listener for the hint's no button. It dismisses through dismissSafely first, then logs a
 * ClickNo event with the fragment's context and tag.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.jalralin.utils.Analytics;

final class InsCropHintNoClickListener implements View.OnClickListener {
    final InsCropHintFragment fragment;

    InsCropHintNoClickListener(InsCropHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismissSafely();
        Analytics.logEvent(fragment.context, fragment.getTag(), "ClickNo", "");
    }
}
