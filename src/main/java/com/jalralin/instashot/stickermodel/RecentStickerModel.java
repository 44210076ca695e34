/*
 * Recent-sticker cell with type fixed at 5. BaseStickerModel.fromUri stores a uri's string in
 * iconPath, and getIconUri parses it back, so a null uri comes back as a null icon uri while
 * iconResId stays unused.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;

/**
 * A sticker used before, kept as the uri string in iconPath.
 */
public class RecentStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<RecentStickerModel> CREATOR = new RecentStickerModelCreator();

    public RecentStickerModel() {
        type = 5;
    }

    @Override
    public final int getItemSize() {
        return StickerHandler.getItemSize(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return iconPath != null ? Uri.parse(iconPath) : null;
    }
}
