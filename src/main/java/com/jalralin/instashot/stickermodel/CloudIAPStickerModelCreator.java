/*
 * Restores a CloudIAPStickerModel by reading iconResId, type and iconPath, an order that has to
 * match what the base writeToParcel writes.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudIAPStickerModelCreator implements Parcelable.Creator<CloudIAPStickerModel> {
    @Override
    public final CloudIAPStickerModel createFromParcel(Parcel source) {
        CloudIAPStickerModel cloudModel = new CloudIAPStickerModel();
        cloudModel.iconResId = source.readInt();
        // The parceled type overwrites the 12 set by the constructor.
        cloudModel.type = source.readInt();
        cloudModel.iconPath = source.readString();
        return cloudModel;
    }

    @Override
    public final CloudIAPStickerModel[] newArray(int size) {
        return new CloudIAPStickerModel[size];
    }
}
