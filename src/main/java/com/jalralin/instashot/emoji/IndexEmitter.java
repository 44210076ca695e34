package com.jalralin.instashot.emoji;

import a.b.d_2;
import a.b.e_2;

/**
 * Emits only the page index it was built with.
 */
final class IndexEmitter implements e_2<Integer> {
    final EmojiPagerAdapter adapter;
    final int index;

    IndexEmitter(EmojiPagerAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void a(d_2<Integer> it) throws Exception {
        it.a(Integer.valueOf(this.index));
    }
}
