/*
 * Entries for a crop-ratio picker, each holding a width/height ratio as a float, the same ratio as
 * an integer x:y pair, a title, an optional icon and a preview size in pixels. buildRatioList
 * builds a new ordered list of eleven entries every time it is called, and indexOfRatio maps a
 * float ratio back to a position in that list. getItemType, from MultiItemEntity, lets a
 * multi-type list adapter choose a layout per entry. The entries are built only inside
 * buildRatioList, and nothing changes them after that.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalralin.baseutils.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class CropRatioItem implements MultiItemEntity {
    /**
     * The values returned by getItemType. The four entries of type 3 (1:1, 4:5, 16:9, 9:16) are
     * the only ones given an iconRes; the type 1 entries keep 0.
     */
    private static final int TYPE_FREE = 1;
    private static final int TYPE_SPECIFICATION = 3;

    public int getIconRes() {
        return iconRes;
    }

    private int iconRes;
    private int itemType;
    /**
     * Width divided by height, for example 0.8 for 4:5, or -1 for free crop. There is no getter;
     * only indexOfRatio reads it.
     */
    private float ratio;
    private int ratioX;
    private int ratioY;
    private String title;
    private int width;
    private int height;

    /**
     * Returns this so buildRatioList can assign the result back to item in one statement.
     */
    private CropRatioItem setRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public String getTitle() {
        return title;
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
     * The order here defines the positions that indexOfRatio returns: free crop is 0, 1:1 is 1,
     * 4:5 is 2, 16:9 is 3 and so on up to 1:2 at 10. Preview sizes are given in dp and converted
     * to pixels; they roughly follow each ratio, for example 51x64 dp for 4:5, which is about 0.8.
     */
    public static List<CropRatioItem> buildRatioList(Context context) {
        List<CropRatioItem> list = new ArrayList<>();

        CropRatioItem item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        // Free crop uses ratio -1 and a 0:0 pair, so only a lookup for -1 matches it directly.
        item.ratio = -1;
        item = item.setRatio(0, 0);
        item.title = context.getResources().getString(R.string.free_crop);
        item.width = DimensionUtils.dp2px(context, 60);
        item.height = DimensionUtils.dp2px(context, 60);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_SPECIFICATION;

        item.ratio = 1;
        item = item.setRatio(1, 1);
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.title = context.getResources().getString(R.string.crop_1_1);
        item.width = DimensionUtils.dp2px(context, 60);
        item.height = DimensionUtils.dp2px(context, 60);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_SPECIFICATION;
        item.ratio = 0.8f;
        item = item.setRatio(4, 5);
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.title = context.getResources().getString(R.string.crop_4_5);
        item.width = DimensionUtils.dp2px(context, 51);
        item.height = DimensionUtils.dp2px(context, 64);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_SPECIFICATION;
        // Float division keeps about 1.7778; integer 16 / 9 would give 1.
        item.ratio = 16f / 9f;
        item = item.setRatio(16, 9);
        item.iconRes = R.drawable.icon_ratio_youtube;
        item.title = context.getResources().getString(R.string.crop_16_9);
        item.width = DimensionUtils.dp2px(context, 70);
        item.height = DimensionUtils.dp2px(context, 40);
        list.add(item);


        item = new CropRatioItem();
        item.itemType = TYPE_SPECIFICATION;
        // 0.5625 is exactly 9 / 16.
        item.ratio = 0.5625f;
        item = item.setRatio(9, 16);
        item.iconRes = R.drawable.icon_ratio_musiclly;
        item.title = context.getResources().getString(R.string.crop_9_16);
        item.width = DimensionUtils.dp2px(context, 43);
        item.height = DimensionUtils.dp2px(context, 75);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 0.75f;
        item = item.setRatio(3, 4);
        item.title = context.getResources().getString(R.string.crop_3_4);
        item.width = DimensionUtils.dp2px(context, 45);
        item.height = DimensionUtils.dp2px(context, 57);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 4f / 3f;
        item = item.setRatio(4, 3);
        item.title = context.getResources().getString(R.string.crop_4_3);
        item.width = DimensionUtils.dp2px(context, 57);
        item.height = DimensionUtils.dp2px(context, 45);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 2f/ 3f;
        item = item.setRatio(2, 3);
        item.title = context.getResources().getString(R.string.crop_2_3);
        item.width = DimensionUtils.dp2px(context, 40);
        item.height = DimensionUtils.dp2px(context, 60);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 3f/ 2f;
        item =item.setRatio(3, 2);
        item.title = context.getResources().getString(R.string.crop_3_2);
        item.width = DimensionUtils.dp2px(context, 60);
        item.height = DimensionUtils.dp2px(context, 40);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 2;
        item = item.setRatio(2, 1);
        item.title = context.getResources().getString(R.string.crop_2_1);
        item.width = DimensionUtils.dp2px(context, 72);
        item.height = DimensionUtils.dp2px(context, 36);
        list.add(item);

        item = new CropRatioItem();
        item.itemType = TYPE_FREE;
        item.ratio = 0.5f;
        item = item.setRatio(1, 2);
        item.title = context.getResources().getString(R.string.crop_1_2);
        item.width = DimensionUtils.dp2px(context, 36);
        item.height = DimensionUtils.dp2px(context, 72);
        list.add(item);

        return list;
    }

    /**
     * Returns -1 for a null or empty list. Otherwise it scans in order and returns the first entry
     * within 0.001 of ratio: for example, 1.778 differs from 16/9 by about 0.0002 and returns 3.
     * When nothing matches it returns 0, which is the free-crop position in a list from
     * buildRatioList.
     */
    public static int indexOfRatio(List<CropRatioItem> list, float ratio) {
        if (list == null || list.size() <= 0) {
            return -1;
        }

        for (int i = 0; i < list.size(); ++i) {
            // A tolerance is used because ratios computed elsewhere as floats, such as width /
            // height, rarely equal these constants bit for bit.
            if (Math.abs(list.get(i).ratio - ratio) < 0.001f) {
                return i;
            }
        }

        return 0;
    }
}
