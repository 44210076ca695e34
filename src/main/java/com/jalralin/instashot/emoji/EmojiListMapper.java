/*
 * Turns a pager page index into that page's emoji list on the io scheduler of
 * EmojiPagerAdapter.loadEmojis. Page 0 reads the history database, and every other page parses a
 * JSON asset with Gson.
 */
package com.jalralin.instashot.emoji;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.List;

final class EmojiListMapper implements io.reactivex.functions.Function {
    final EmojiPagerAdapter adapter;

    EmojiListMapper(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object apply(Object o1) throws Exception {
        List<EmojiTextItem> emojis;
        Integer position = (Integer) o1;
        // page 0 shows the recently used emojis
        if (position == 0) {
            emojis = EmojiHistory.getHistory(adapter.context);
        } else {
            // Page p reads emojiFiles[p - 1], so pages 1 to 8 cover the eight asset files.
            InputStreamReader reader = new InputStreamReader(adapter.context.getAssets().open("emoji_list/" + EmojiUtils.emojiFiles[position - 1]));
            try {
                emojis = new Gson().fromJson(reader, new EmojiTypeToken(adapter).getType());
            } finally {
                reader.close();
            }
        }
        return emojis;
    }
}
