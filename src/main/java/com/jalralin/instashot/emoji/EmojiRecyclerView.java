package com.jalralin.instashot.emoji;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * One page of the emoji picker: a grid of emojis over its own EmojiAdapter.
 */
final class EmojiRecyclerView extends RecyclerView {
    private final EmojiAdapter emojiAdapter;

    EmojiRecyclerView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 7));
        emojiAdapter = new EmojiAdapter();
        setAdapter(emojiAdapter);
    }

    final RecyclerView.Adapter getEmojiAdapter() {
        return emojiAdapter;
    }
}
