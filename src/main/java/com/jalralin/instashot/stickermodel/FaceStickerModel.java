package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerHandler;
import com.jalralin.utils.AppUtils;

import java.util.ArrayList;

/**
 * Face sticker group: its icon resource and the items of the group.
 */
public class FaceStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();
    ArrayList itemList;

    public FaceStickerModel() {
        type = 2;
        itemList = new ArrayList();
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
        // The item list follows the base fields, as FaceStickerModelCreator reads it.
        super.writeToParcel(dest, flags);
        dest.writeList(itemList);
    }
}
