/*
 * Model for type-12 cloud stickers. Its icon comes from a file path rather than a resource, and
 * its grid cell size comes from the screen rather than from StickerHandler.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.utils.AppUtils;

/**
 * 云端贴纸（内置购）
 */
public class CloudIAPStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<CloudIAPStickerModel> CREATOR = new CloudIAPStickerModelCreator();
    private int spanCount = 4;

    public CloudIAPStickerModel() {
        type = 12;
    }

    @Override
    public final int getItemSize() {
        int spanCount = this.spanCount;
        DisplayMetrics displayMetrics = VideoStarApplication.getAppContext().getResources().getDisplayMetrics();
        // The shorter screen side is divided by the span count and rounded, so a 1080x1920 screen
        // gives 1080 / 4 = 270 pixels.
        return Math.round(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / (float) spanCount);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.pathToUri(iconPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // spanCount is not parceled, so a restored model has the constructor's value of 4.
        super.writeToParcel(dest, flags);
    }
}
