/*
 * Holds the drawable and string resource ids for one tool button, which ToolAdapter reads when
 * binding.
 */
package com.jalralin.instashot.filter.adapter;

public final class ToolItem {
    private int iconRes;
    private int nameRes;

    public ToolItem(int iconRes, int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNameRes() {
        return nameRes;
    }
}
