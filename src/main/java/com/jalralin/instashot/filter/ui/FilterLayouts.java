/*
 * Builds square LinearLayout parameters for filter thumbnails, 36dp on each side converted to
 * pixels.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalralin.utils.AppUtils;

public final class FilterLayouts {

    /**
     * 获取缩略图长宽
     */
    private static int toDp(Context context) {
        // The float cast leaves dpToPx's int unchanged; the result is in pixels, as LayoutParams
        // expects.
        return (int) (float) AppUtils.dpToPx(context, 36.0F);
    }

    /**
     * 创建缩略图布局参数
     */
    public static LinearLayout.LayoutParams createThumbParams(Context context) {
         return new LinearLayout.LayoutParams(toDp(context), toDp(context));
    }
}
