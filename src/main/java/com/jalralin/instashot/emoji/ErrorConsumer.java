/*
 * Error callback of the emoji load pipeline: it logs the failure under the EmojiViewPagerAdapter
 * tag and leaves the page's current list unchanged.
 */
package com.jalralin.instashot.emoji;

import com.jalralin.baseutils.util.Logger;

final class ErrorConsumer implements io.reactivex.functions.Consumer {
    final EmojiPagerAdapter adapter;

    ErrorConsumer(EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Object o1) throws Exception {
        Logger.e("EmojiViewPagerAdapter", "accept: " + ((Throwable) o1));
    }
}
