package com.jalralin.event;

import android.os.Bundle;

/**
 * A tool of the edit tool bar was tapped; the bundle carries arguments for the page it opens.
 */
public class MenuClickEvent {
    private final int menuId;
    private final Bundle bundle;

    public MenuClickEvent(int menuId) {
        this.menuId = menuId;
        this.bundle = new Bundle();
    }

    public int getMenuId() {
        return menuId;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
