/*
 * Runnable that holds the ItemView passed to it; its run method performs no action.
 */
package com.jalralin.graphicproc.graphicsitems;

final class ItemViewRunnable implements Runnable
{
    final ItemView itemView;

    ItemViewRunnable(final ItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void run() {
    }
}
