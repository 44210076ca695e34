/*
 * Runs on the main thread as the last step of EmojiPagerAdapter.loadEmojis. It replaces the list
 * shown by the page's EmojiAdapter with the emojis the mapper produced.
 */
package com.jalralin.instashot.emoji;

import java.util.List;

final class EmojiListConsumer implements io.reactivex.functions.Consumer {
    final EmojiPagerAdapter adapter;
    final EmojiRecyclerView view;

    EmojiListConsumer(EmojiPagerAdapter adapter, EmojiRecyclerView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void accept(Object o1) throws Exception {
        List<EmojiTextItem> emojis = (List) o1;
        EmojiAdapter adapter = (EmojiAdapter) this.view.getEmojiAdapter();
        if(adapter.getItemCount()>0)adapter.getData().clear();
        adapter.addData(emojis);
    }
}
