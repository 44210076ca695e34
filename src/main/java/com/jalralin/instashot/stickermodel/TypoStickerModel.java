/*
 * Model for type-4 typography stickers whose grid size comes from StickerHandler for that type and
 * whose icon is a bundled resource. It adds no fields, so the inherited parceling and
 * TypoStickerModelCreator cover its state.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.utils.AppUtils;

public class TypoStickerModel extends BaseStickerModel{
    public static final Parcelable.Creator<TypoStickerModel> CREATOR = new TypoStickerModelCreator();

    public TypoStickerModel(){
        type = 4;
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
