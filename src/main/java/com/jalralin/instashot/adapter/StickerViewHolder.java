/*
 * Holds a sticker cell's container view and thumbnail ImageView, which StickerAdapter keeps in the
 * cell's tag.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.widget.ImageView;

public final class StickerViewHolder {
    public ImageView thumbnail;
    public View view;
}
