/*
 * Click handler that, for any click on its view, calls the owning fragment's startPage with the
 * QAndAFragment class.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class QAndAClickListener implements View.OnClickListener {
    private final QAndAFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.startPage(QAndAFragment.class);
    }

    QAndAClickListener(QAndAFragment fragment) {
        this.fragment = fragment;
    }
}
