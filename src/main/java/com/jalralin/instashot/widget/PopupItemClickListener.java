/*
 * Forwards a tap on a popup row to the owner's OnMenuItemSelectedListener, passing the row
 * position, which indexes titles.
 */
package com.jalralin.instashot.widget;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopupMenu owner;

    PopupItemClickListener(final ListPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n,
                                  final long n2) {
        // With no listener registered, taps are ignored, and the menu stays open either way.
        if (this.owner.listener != null) {
            this.owner.listener.onItemSelected(n);
        }
    }
}
