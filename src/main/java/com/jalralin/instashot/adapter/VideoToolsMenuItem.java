package com.jalralin.instashot.adapter;

/**
 * One tool of the video edit tool bar: its type (the menu id posted on a tap), icon and title.
 */
public final class VideoToolsMenuItem {
    private final int type;
    private final int iconRes;
    private final int titleRes;

    public VideoToolsMenuItem(int type, int iconRes, int titleRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public final int getType() {
        return type;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }
}
