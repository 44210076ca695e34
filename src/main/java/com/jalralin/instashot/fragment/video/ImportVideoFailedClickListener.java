/*
 * Handles the OK button of the import-failed dialog by closing it through dismissSafely and then
 * logging the OK click through ImportVideoEvents.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.instashot.analytics.ImportVideoEvents;

final class ImportVideoFailedClickListener implements View.OnClickListener {
    final ImportVideoFailedFragment fragment;

    ImportVideoFailedClickListener(ImportVideoFailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismissSafely();
        ImportVideoEvents.logImportOkClick();
    }
}
