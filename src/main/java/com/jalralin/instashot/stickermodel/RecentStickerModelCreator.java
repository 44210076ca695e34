/*
 * Restores a RecentStickerModel from a Parcel by reading iconResId, type and iconPath in that
 * order, which has to match the order the model was written.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentStickerModelCreator implements Parcelable.Creator<RecentStickerModel> {
    @Override
    public final RecentStickerModel createFromParcel(Parcel source) {
        RecentStickerModel cloudModel = new RecentStickerModel();
        cloudModel.iconResId = source.readInt();
        cloudModel.type = source.readInt();
        cloudModel.iconPath = source.readString();
        return cloudModel;
    }

    @Override
    public final RecentStickerModel[] newArray(int size) {
        return new RecentStickerModel[size];
    }
}
