/*
 * Closes the owning ListPopupMenu from its root view: a key-down of menu or back calls toggle(0)
 * and is consumed, while key-ups and other keys are left for the system to handle.
 */
package com.jalralin.instashot.widget;

import android.view.KeyEvent;
import android.view.View;

final class PopupMenuKeyListener implements View.OnKeyListener {
    final ListPopupMenu owner;

    PopupMenuKeyListener(final ListPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.owner.toggle(0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.owner.toggle(0);
            return true;
        }
        return false;
    }
}
