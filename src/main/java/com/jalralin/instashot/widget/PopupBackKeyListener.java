package com.jalralin.instashot.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the owning ListPopupMenu from its list view: a back key is sent to toggle(0) and
 * consumed, and all other keys are passed on.
 */
final class PopupBackKeyListener implements View.OnKeyListener {
    final ListPopupMenu owner;

    PopupBackKeyListener(final ListPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.toggle(0);
            return true;
        }
        return false;
    }
}
