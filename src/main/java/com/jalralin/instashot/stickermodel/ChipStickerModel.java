/*
 * Sticker model for type-3 chip stickers that adds a text and a position to the base fields. It
 * sizes itself through StickerHandler, takes its icon from a resource id, and writes itself in the
 * order that ChipStickerModelCreator reads back.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.utils.AppUtils;

public class ChipStickerModel extends BaseStickerModel{
    public static final Parcelable.Creator<ChipStickerModel> CREATOR = new ChipStickerModelCreator();
    PointF position;
    String text;

    public ChipStickerModel(){
        type = 3;

        text = "";
        position = new PointF(0, 0);
    }

    @Override
    public final int getItemSize() {
        return StickerHandler.getItemSize(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.resIdToUri(context, iconResId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // x, y and text follow the base fields, and the creator reads them back in this order.
        dest.writeFloat(position.x);
        dest.writeFloat(position.y);
        dest.writeString(text);
    }
}
