/*
 * Forwards a tap on a page's emoji to EmojiPagerAdapter's listener. It passes the item's stored
 * hex code string, not the decoded text.
 */
package com.jalralin.instashot.emoji;

import android.support.v7.widget.RecyclerView;

import com.jalralin.utils.RecyclerItemTouchListener;

final class EmojiRecyclerClickListener extends RecyclerItemTouchListener {
    final EmojiPagerAdapter adapter;
    final EmojiRecyclerView view;

    EmojiRecyclerClickListener(EmojiPagerAdapter adapter, RecyclerView recyclerView, EmojiRecyclerView item2) {
        super(recyclerView);
        this.adapter = adapter;
        this.view = item2;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
        EmojiTextItem item = (EmojiTextItem) ((EmojiAdapter) this.view.getEmojiAdapter()).getItem(i);
        // If the position has no item or no listener is set, the tap does nothing.
        if (item != null && this.adapter.listener != null) {
            this.adapter.listener.onEmojiClick(item.unicode);
        }
    }
}
