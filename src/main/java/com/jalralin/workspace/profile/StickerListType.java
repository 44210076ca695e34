/*
 * TypeToken subclass capturing List<StickerItem>, so StickerConfig can pass Gson the full generic
 * list type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StickerListType extends TypeToken<List<StickerItem>> {
    final StickerConfig owner;

    StickerListType(StickerConfig config) {
        owner = config;
    }
}
