package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the sticker grid: its type and an icon given by resource id or by path.
 */
public abstract class BaseStickerModel implements Parcelable {
    protected int iconResId;
    protected int type;
    protected String iconPath;

    public abstract int getItemSize();

    public abstract Uri getIconUri(Context context);

    /**
     * A sticker the user picked before, kept as its uri.
     */
    public static BaseStickerModel fromUri(Uri uri) {
        RecentStickerModel model = new RecentStickerModel();
        model.iconPath = uri != null ? uri.toString() : null;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes iconResId, type and iconPath, the order every creator reads first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeInt(type);
        dest.writeString(iconPath);
    }
}
