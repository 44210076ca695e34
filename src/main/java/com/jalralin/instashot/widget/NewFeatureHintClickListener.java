/*
 * Dismisses the NewFeatureHintView it was built with whenever the view it is attached to is
 * clicked, whichever view that is.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class NewFeatureHintClickListener implements View.OnClickListener {
    private final NewFeatureHintView hintView;

    NewFeatureHintClickListener(final NewFeatureHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void onClick(final View view) {
        this.hintView.dismiss();
    }
}
