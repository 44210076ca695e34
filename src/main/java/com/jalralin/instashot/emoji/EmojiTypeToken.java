/*
 * Gives Gson the full List<EmojiTextItem> type, which a plain class literal cannot carry, for
 * EmojiListMapper's parse.
 */
package com.jalralin.instashot.emoji;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EmojiTypeToken extends TypeToken<List<EmojiTextItem>> {
    final EmojiPagerAdapter adapter;

    EmojiTypeToken(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
