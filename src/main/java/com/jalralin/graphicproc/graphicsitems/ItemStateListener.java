/*
 * Callback interface taking an item's enabled and animated flags as two booleans.
 */
package com.jalralin.graphicproc.graphicsitems;

public interface ItemStateListener {
    void onStateChanged(boolean enabled, boolean animated);
}
