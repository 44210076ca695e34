/*
 * Emoji grid cell whose constructor fixes type at 1. Its item size is looked up from
 * StickerHandler by that type, and its icon uri is built from iconResId alone, so iconPath plays
 * no part in what it shows.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.utils.AppUtils;

/**
 * Built-in emoji sticker, drawn from a resource.
 */
public class EmojiStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();

    public EmojiStickerModel() {
        type = 1;
    }

    @Override
    public final int getItemSize() {
        return StickerHandler.getItemSize(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.resIdToUri(context, iconResId);
    }
}
