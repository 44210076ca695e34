/*
 * Rebuilds a ChipStickerModel from a Parcel by reading the base fields and then x, y and text, in
 * the order writeToParcel writes them.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator implements Parcelable.Creator<ChipStickerModel> {
    @Override
    public final ChipStickerModel createFromParcel(Parcel source) {
        // The constructor creates position, so the x and y writes below need no null check. The
        // type 3 set there is replaced by the parceled value.
        ChipStickerModel biubiuModel = new ChipStickerModel();
        biubiuModel.iconResId = source.readInt();
        biubiuModel.type = source.readInt();
        biubiuModel.iconPath = source.readString();

        biubiuModel.position.x = source.readFloat();
        biubiuModel.position.y = source.readFloat();
        biubiuModel.text = source.readString();
        return biubiuModel;
    }

    @Override
    public final ChipStickerModel[] newArray(int size) {
        return new ChipStickerModel[size];
    }
}
