package com.jalralin.instashot.widget;

import android.content.Context;

/**
 * Makes the head (type 4) and tail (type 8) items of the strip. Each is half a screen wide, so
 * the first and last frames can scroll to the middle of the screen.
 */
final class TimestampFactory {

    static ClipThumbnail create(Context context, int type, int clipIndex, long timeUs) {
        ClipThumbnail item = new ClipThumbnail()
                .setType(type)
                .setClipIndex(clipIndex)
                .setOffsetUs(timeUs)
                .setHeight(HorizontalClipsHelper.getThumbHeight());
        item.setWidth(HorizontalClipsHelper.getHalfScreenWidth(context));
        return item;
    }
}
