/*
 * Holds icon, title and index entries and builds the list of them from app resources. The static
 * factory writes the private fields directly, since the class has no setters.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class WhatsNewItem {

    private String title;
    private int iconRes;
    private int index;

    public WhatsNewItem() {
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Builds a new list on each call, currently with one entry. The index field is never assigned
     * here, so every entry reports index 0.
     */
    public static List<WhatsNewItem> getWhatsNewItems(Context context) {
        List<WhatsNewItem> dataList = new ArrayList<WhatsNewItem>();

        WhatsNewItem item = new WhatsNewItem();
        item.iconRes = R.drawable.whatsnew_speed;
        // toUpperCase() with no argument uses the device's default locale.
        item.title = context.getResources().getString(R.string.whats_new_speed).toUpperCase();
        dataList.add(item);

        return dataList;
    }
}
