/*
 * Click handler that forwards every click on its view to the owning fragment's onNextClicked,
 * whatever view was clicked.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class WhatNewsClickListener implements View.OnClickListener {
    private final WhatNewsFragment fragment;

    WhatNewsClickListener(WhatNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onNextClicked();
    }
}
