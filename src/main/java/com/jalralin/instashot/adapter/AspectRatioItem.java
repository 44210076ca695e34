/*
 * Builds the fixed list of aspect-ratio choices for a crop or canvas picker, and maps a ratio back
 * to a text label or to a list position. Each entry holds a width-to-height ratio, a localized
 * label, a preview box size already converted from dp to pixels, and a view type for a multi-type
 * list adapter. The order of createRatioItems matters because indexOfRatio returns positions in
 * that list and falls back to 0, which is the fit-original entry. Both lookups compare ratios with
 * a 0.001 tolerance rather than exact float equality.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.baseutils.util.DimensionUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class AspectRatioItem implements MultiItemEntity {

    /**
     * Width divided by height; for example 16:9 is stored as about 1.7778. The fit-original entry
     * uses -1, which is not a real ratio.
     */
    private float ratio;
    private String label;
    private int width;
    private int height;
    private int iconRes;
    /**
     * In createRatioItems, 3 marks the entries that carry an icon (1:1, 4:5, 16:9, 9:16). 1 marks
     * the fit entry and the plain ratios, which have no iconRes and keep 0.
     */
    private int itemType;

    public int getIconRes() {
        return iconRes;
    }

    public float getRatio() {
        return ratio;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns a new list on each call, always in the same order: fit, 1:1, 4:5, 16:9, 9:16, 3:4,
     * 4:3, 2:3, 3:2, 2:1, 1:2. The preview sizes are converted for the given context's density.
     */
    public static List<AspectRatioItem> createRatioItems(Context context) {
        List<AspectRatioItem> items = new ArrayList<>();

        AspectRatioItem fitItem = new AspectRatioItem();
        fitItem.itemType = 1;
        // -1 gets no label from ratioLabel (it returns ""). indexOfRatio matches it only when -1
        // itself is passed.
        fitItem.ratio = -1;
        fitItem.label = context.getResources().getString(R.string.fit_original);
        fitItem.width = DimensionUtils.dpToPx(context, 60);
        fitItem.height = DimensionUtils.dpToPx(context, 60);
        items.add(fitItem);

        AspectRatioItem ratio1x1 = new AspectRatioItem();
        ratio1x1.itemType = 3;
        ratio1x1.ratio = 1.0f;
        ratio1x1.iconRes = R.drawable.icon_ratio_instagram;
        ratio1x1.label = context.getResources().getString(R.string.crop_1_1);
        ratio1x1.width = DimensionUtils.dpToPx(context, 60);
        ratio1x1.height = DimensionUtils.dpToPx(context, 60);
        items.add(ratio1x1);

        AspectRatioItem ratio4x5 = new AspectRatioItem();
        ratio4x5.itemType = 3;
        ratio4x5.ratio = 0.8f;
        ratio4x5.iconRes = R.drawable.icon_ratio_instagram;
        ratio4x5.label = context.getResources().getString(R.string.crop_4_5);
        // The preview box roughly follows the ratio: 51/64 is about 0.797, close to 0.8.
        ratio4x5.width = DimensionUtils.dpToPx(context, 51);
        ratio4x5.height = DimensionUtils.dpToPx(context, 64);
        items.add(ratio4x5);

        AspectRatioItem ratio16x9 = new AspectRatioItem();
        ratio16x9.itemType = 3;
        // 16/9 is rounded to float precision, so lookups rely on the 0.001 tolerance to match it.
        ratio16x9.ratio = 1.77777777778f;
        ratio16x9.iconRes = R.drawable.icon_ratio_youtube;
        ratio16x9.label = context.getResources().getString(R.string.crop_16_9);
        ratio16x9.width = DimensionUtils.dpToPx(context, 70);
        ratio16x9.height = DimensionUtils.dpToPx(context, 40);
        items.add(ratio16x9);

        AspectRatioItem ratio9x16 = new AspectRatioItem();
        ratio9x16.itemType = 3;
        ratio9x16.ratio = 0.5625f;
        ratio9x16.iconRes = R.drawable.icon_ratio_musiclly;
        ratio9x16.label = context.getResources().getString(R.string.crop_9_16);
        ratio9x16.width = DimensionUtils.dpToPx(context, 43);
        ratio9x16.height = DimensionUtils.dpToPx(context, 75);
        items.add(ratio9x16);

        AspectRatioItem ratio3x4 = new AspectRatioItem();
        ratio3x4.itemType = 1;
        ratio3x4.ratio = 0.75f;
        ratio3x4.label = context.getResources().getString(R.string.crop_3_4);
        ratio3x4.width = DimensionUtils.dpToPx(context, 45);
        ratio3x4.height = DimensionUtils.dpToPx(context, 57);
        items.add(ratio3x4);

        AspectRatioItem ratio4x3 = new AspectRatioItem();
        ratio4x3.itemType = 1;
        ratio4x3.ratio = 1.33333333333f;
        ratio4x3.label = context.getResources().getString(R.string.crop_4_3);
        ratio4x3.width = DimensionUtils.dpToPx(context, 57);
        ratio4x3.height = DimensionUtils.dpToPx(context, 45);
        items.add(ratio4x3);

        AspectRatioItem ratio2x3 = new AspectRatioItem();
        ratio2x3.itemType = 1;
        ratio2x3.ratio = 0.66666666667f;
        ratio2x3.label = context.getResources().getString(R.string.crop_2_3);
        ratio2x3.width = DimensionUtils.dpToPx(context, 40);
        ratio2x3.height = DimensionUtils.dpToPx(context, 60);
        items.add(ratio2x3);

        AspectRatioItem ratio3x2 = new AspectRatioItem();
        ratio3x2.itemType = 1;
        ratio3x2.ratio = 1.5f;
        ratio3x2.label = context.getResources().getString(R.string.crop_3_2);
        ratio3x2.width = DimensionUtils.dpToPx(context, 60);
        ratio3x2.height = DimensionUtils.dpToPx(context, 40);
        items.add(ratio3x2);

        AspectRatioItem ratio2x1 = new AspectRatioItem();
        ratio2x1.itemType = 1;
        ratio2x1.ratio = 2f;
        ratio2x1.label = context.getResources().getString(R.string.crop_2_1);
        ratio2x1.width = DimensionUtils.dpToPx(context, 72);
        ratio2x1.height = DimensionUtils.dpToPx(context, 36);
        items.add(ratio2x1);

        AspectRatioItem ratio1x2 = new AspectRatioItem();
        ratio1x2.itemType = 1;
        ratio1x2.ratio = 0.5f;
        ratio1x2.label = context.getResources().getString(R.string.crop_1_2);
        ratio1x2.width = DimensionUtils.dpToPx(context, 36);
        ratio1x2.height = DimensionUtils.dpToPx(context, 72);
        items.add(ratio1x2);
        return items;
    }

    /**
     * Checks the candidates in order and returns the first within 0.001; any other value,
     * including -1, returns an empty string. For example, 1.7778 differs from 1.77777777778f by
     * less than 0.001 and gives "16:9". 2.7 has a label here but no entry in createRatioItems.
     */
    public static String ratioLabel(float ratio) {
        if (Math.abs(ratio - 1.0f) < 0.001f) {
            return "1:1";
        } else if (Math.abs(ratio - 0.8f) < 0.001f) {
            return "4:5";
        } else if (Math.abs(ratio - 1.77777777778f) < 0.001f) {
            return "16:9";
        } else if (Math.abs(ratio - 0.5625f) < 0.001f) {
            return "9:16";
        } else if (Math.abs(ratio - 0.75f) < 0.001f) {
            return "3:4";
        } else if (Math.abs(ratio - 1.33333333333f) < 0.001f) {
            return "4:3";
        } else if (Math.abs(ratio - 0.66666666667f) < 0.001f) {
            return "2:3";
        } else if (Math.abs(ratio - 1.5f) < 0.001f) {
            return "3:2";
        } else if (Math.abs(ratio - 2.0f) < 0.001f) {
            return "2:1";
        } else if (Math.abs(ratio - 0.5f) < 0.001f) {
            return "1:2";
        } else if (Math.abs(ratio - 2.7f) < 0.001f) {
            return "820:312";
        }
        return "";
    }

    /**
     * Returns -1 for a null or empty list, the index of the first entry within 0.001 of the ratio,
     * or 0 when nothing matches. For example, 0.5625 in the createRatioItems list gives 4 (fit 0,
     * 1:1 1, 4:5 2, 16:9 3, 9:16 4).
     */
    public static int indexOfRatio(List<AspectRatioItem> ratioItems, float ratio) {
        if (ratioItems != null && ratioItems.size() > 0) {
            for (int i = 0; i < ratioItems.size(); i++) {
                if (Math.abs(ratioItems.get(i).ratio - ratio) < 0.001f) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }
}
