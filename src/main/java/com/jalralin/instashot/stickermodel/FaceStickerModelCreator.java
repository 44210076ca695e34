/*
 * Restores a FaceStickerModel from a Parcel: first the three base fields, iconResId, type and
 * iconPath, in writing order, then its item list.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator implements Parcelable.Creator<FaceStickerModel>{

    @Override
    public final FaceStickerModel createFromParcel(Parcel source) {
        FaceStickerModel cloudModel = new FaceStickerModel();
        cloudModel.iconResId = source.readInt();
        cloudModel.type = source.readInt();
        cloudModel.iconPath = source.readString();
        // itemList comes last, after the base fields.
        cloudModel.itemList = source.readArrayList(FaceStickerModel.class.getClassLoader());
        return cloudModel;
    }

    @Override
    public final FaceStickerModel[] newArray(int size) {
        return new FaceStickerModel[size];
    }
}
