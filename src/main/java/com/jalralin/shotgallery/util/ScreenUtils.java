package com.jalralin.shotgallery.util;

import android.content.Context;

import com.jalralin.utils.AppUtils;

/**
 * Screen helpers of the gallery.
 */
public final class ScreenUtils {

    /**
     * Grid columns: 4 on tablets, 3 on phones.
     */
    public static int calculateColumnCount(Context context) {
        return AppUtils.isTablet(context) ? 4 : 3;
    }
}
