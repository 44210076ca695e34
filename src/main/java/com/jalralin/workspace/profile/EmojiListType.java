/*
 * TypeToken subclass capturing List<EmojiItem>, so EmojiConfig can pass Gson the full generic list
 * type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EmojiListType extends TypeToken<List<EmojiItem>> {
    final EmojiConfig owner;

    EmojiListType(EmojiConfig config) {
        owner = config;
    }
}
