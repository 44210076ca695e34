/*
 * Text entry in the sticker model hierarchy with no Parcelable CREATOR, a zero item size and a
 * null icon URI, so callers must handle both.
 */
package com.jalralin.instashot.stickermodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

/**
 * 文字
 */
@SuppressLint("ParcelCreator")
public class GeneralTextModel extends BaseStickerModel{

    @Override
    public final int getItemSize() {
        return 0;
    }

    @Override
    public final Uri getIconUri(Context context) {
        return null;
    }
}
