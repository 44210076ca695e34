/*
 * Seasonal sticker cell, a CloudStickerModel subclass with type fixed at 11. Its icon uri comes
 * from the file path in iconPath, and it writes its own parcel layout, which adds the sortIndex it
 * inherits.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.utils.AppUtils;

/**
 * Seasonal cloud sticker, loaded from its downloaded file.
 */
public class StickerSeasonalModel extends CloudStickerModel {
    public static final Parcelable.Creator<StickerSeasonalModel> CREATOR = new StickerSeasonalModelCreator();

    public StickerSeasonalModel() {
        type = 11;
    }

    @Override
    public final int getItemSize() {
        return StickerHandler.getItemSize(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.pathToUri(iconPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sortIndex sits between type and iconPath, the order StickerSeasonalModelCreator reads.
        dest.writeInt(iconResId);
        dest.writeInt(type);
        // super.writeToParcel is not called, because its order of iconResId, type and iconPath has
        // no slot for sortIndex.
        dest.writeInt(sortIndex);
        dest.writeString(iconPath);
    }
}
