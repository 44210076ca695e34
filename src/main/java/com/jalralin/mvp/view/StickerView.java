/*
 * Sticker contract for VideoTextFontPresenter that sets the sticker path and index and clears all
 * stickers.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoTextFontPresenter;

public interface StickerView extends BaseMvpView<VideoTextFontPresenter> {
    void setStickerPath(String itemData);

    void setStickerIndex(int adapterPosition);

    void clearStickers();
}
