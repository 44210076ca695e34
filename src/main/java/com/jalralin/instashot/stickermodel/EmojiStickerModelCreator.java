/*
 * Restores an EmojiStickerModel from a Parcel by reading iconResId, then type, then iconPath.
 * Parcel reads are positional, so this order has to match the writing side.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator<EmojiStickerModel> {
    @Override
    public final EmojiStickerModel createFromParcel(Parcel source) {
        EmojiStickerModel cloudModel = new EmojiStickerModel();
        cloudModel.iconResId = source.readInt();
        cloudModel.type = source.readInt();
        cloudModel.iconPath = source.readString();
        return cloudModel;
    }

    @Override
    public final EmojiStickerModel[] newArray(int size) {
        return new EmojiStickerModel[size];
    }
}
