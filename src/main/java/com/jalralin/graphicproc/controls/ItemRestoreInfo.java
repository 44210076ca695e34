/*
 * Holds the references createRestoreInfo gathers so that restoreItems can put the layers back.
 */
package com.jalralin.graphicproc.controls;

import com.jalralin.graphicproc.graphicsitems.BackgroundItem;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.graphicproc.graphicsitems.WatermarkItem;

import java.util.List;

public final class ItemRestoreInfo {
    /**
     * The manager's pinned item at the time of saving.
     */
    public WatermarkItem background;

    public List<TextItem> textItems;

    public List<EmojiItem> emojiItems;

    public List<StickerItem> stickerItems;

    public List<ImageItem> animationItems;

    /**
     * The grid container found in the item list; gridItems holds its cells and backgroundSize its
     * internal helper.
     */
    public GridContainerItem selectedItem;

    public List<GridImageItem> gridItems;

    public BackgroundItem backgroundSize;
}
