/*
 * Restores a TypoStickerModel by reading iconResId, type and iconPath. The parceled type replaces
 * the 4 set by the constructor, and the read order has to match the writer.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerModelCreator implements Parcelable.Creator<TypoStickerModel> {
    @Override
    public final TypoStickerModel createFromParcel(Parcel source) {
        TypoStickerModel cloudModel = new TypoStickerModel();
        cloudModel.iconResId = source.readInt();
        cloudModel.type = source.readInt();
        cloudModel.iconPath = source.readString();
        return cloudModel;
    }

    @Override
    public final TypoStickerModel[] newArray(int size) {
        return new TypoStickerModel[size];
    }
}
