/*
 * Restores a StickerSeasonalModel from a Parcel, reading its sort index as well as the base
 * fields.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class StickerSeasonalModelCreator implements Parcelable.Creator<StickerSeasonalModel> {
    @Override
    public final StickerSeasonalModel createFromParcel(Parcel source) {
        StickerSeasonalModel festivalModel = new StickerSeasonalModel();
        festivalModel.iconResId = source.readInt();
        festivalModel.type = source.readInt();
        // Here sortIndex sits between type and iconPath, unlike in the other creators, so the
        // writer must place it there too.
        festivalModel.sortIndex = source.readInt();
        festivalModel.iconPath = source.readString();
        return festivalModel;
    }

    @Override
    public final StickerSeasonalModel[] newArray(int size) {
        return new StickerSeasonalModel[size];
    }
}
