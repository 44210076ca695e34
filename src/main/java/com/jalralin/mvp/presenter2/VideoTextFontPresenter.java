/*
 * Applies a chosen font to the text item that GraphicItemManager reports as current. onCreate
 * reads that item's font name and, if it is not empty, passes it to the view and clears the view's
 * stickers. applyFont looks up a font entry by list position and loads the typeface from the cache
 * by the entry's second value. It then stores both the typeface and the name on the item and asks
 * the view to redraw.
 */
package com.jalralin.mvp.presenter2;

import android.support.v4.util.Pair;

import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.adapter.FontListAdapter;

public final class VideoTextFontPresenter extends com.jalralin.mvp.presenter2.BaseVideoPresenter2<com.jalralin.mvp.view.StickerView> {
    public VideoTextFontPresenter(com.jalralin.mvp.view.StickerView stickerView) {
        super(stickerView);
    }

    @Override
    public final String getTag() {
        return "VideoTextFontPresenter";
    }

    @Override
    public final boolean onCreate(android.content.Intent intent, android.os.Bundle bundle, android.os.Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        TextItem currentTextItem = GraphicItemManager.getInstance().getCurrentTextItem();
        if (currentTextItem != null) {
            String fontName = currentTextItem.getFontName();
            if (!android.text.TextUtils.isEmpty(fontName)) {
                ((com.jalralin.mvp.view.StickerView) this.view).setStickerPath(fontName);
                ((com.jalralin.mvp.view.StickerView) this.view).clearStickers();
            }
        }
        return false;
    }

    @Override
    public final boolean onStop() {
        super.onStop();
        return false;
    }

    public final void applyFont(int i) {
        TextItem currentTextItem = GraphicItemManager.getInstance().getCurrentTextItem();
        Pair<String, String> fontEntry = FontListAdapter.getFontEntry(i);
        // Nothing changes when no text item is current or the position has no font entry, so the
        // view's index also stays as it was.
        if (currentTextItem != null && fontEntry != null) {
            ((com.jalralin.mvp.view.StickerView) this.view).setStickerIndex(i);
            android.graphics.Typeface typeface = TypefaceCache.get(this.context, (String) fontEntry.second);
            currentTextItem.setTypeface(typeface);
            currentTextItem.setFontName((String) fontEntry.second);
            ((com.jalralin.mvp.view.StickerView) this.view).requestRender(1);
        }
    }
}
