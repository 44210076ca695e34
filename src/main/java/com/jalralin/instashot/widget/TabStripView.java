package com.jalralin.instashot.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row holding the tabs of a StickerTabPageIndicator, styled by the given theme attribute.
 */
final class TabStripView extends LinearLayout {

    TabStripView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
