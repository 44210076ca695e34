/*
 * Starts the emoji load pipeline by emitting the single page index it was built with, on the io
 * scheduler that loadEmojis subscribes on.
 */
package com.jalralin.instashot.emoji;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class IndexEmitter implements ObservableOnSubscribe<Integer> {
    final EmojiPagerAdapter adapter;
    final int index;

    IndexEmitter(EmojiPagerAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> it) throws Exception {
        it.onNext(Integer.valueOf(this.index));
    }
}
