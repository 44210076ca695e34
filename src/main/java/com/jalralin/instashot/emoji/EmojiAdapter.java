/*
 * Binds each EmojiTextItem to one row of emoji_item_layout, setting the emoji_item_tv text to the
 * characters that EmojiUtils.decodeUnicode builds from the item's hex code string.
 */
package com.jalralin.instashot.emoji;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Shows a single emoji per item.
 */
final class EmojiAdapter extends BaseQuickAdapter<EmojiTextItem, BaseViewHolder> {

    public EmojiAdapter() {
        super(R.layout.emoji_item_layout, null);
    }

    @Override protected void convert(BaseViewHolder helper, EmojiTextItem item) {
        helper.setText(R.id.emoji_item_tv, EmojiUtils.decodeUnicode(item.unicode));
    }
}
