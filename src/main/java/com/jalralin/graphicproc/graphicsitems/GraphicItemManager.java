/*
 * Process-wide registry of the editor's graphic items, created lazily as a double-checked
 * singleton. allItems holds the layer order that selectedIndex points into, with a grid container
 * at the bottom; addItem and moveItemToTop move the watermark item back to the end. Text, emoji
 * and sticker items are also kept in their own lists for lookup, with text and emoji sorted by
 * start time. A translucent image item is held outside allItems and, while set, is what
 * getCurrentItem returns. deleteItem and moveItemToTop adjust selectedIndex so that it keeps
 * matching the intended entry.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.controls.ItemRestoreHelper;
import com.jalralin.graphicproc.controls.ItemRestoreInfo;
import com.jalralin.graphicproc.controls.StickerBitmapCache;

import java.util.ArrayList;
import java.util.List;

//这才是GraphicItem的管家,管全部的GraphicItem
public class GraphicItemManager {
    private GraphicItem tempItem;
    private WatermarkItem pinnedItem;
    private GridContainerItem backgroundItem;
    private int selectedIndex = -1;
    private DoodleItem doodleItem;
    private List<GraphicItem> stickerItems;
    /**
     * Holds the EmojiItem entries, kept in start-time order by addItem.
     */
    private List<GraphicItem> lineItems;
    /**
     * Holds the non-emoji TextItem entries, kept in start-time order by addItem.
     */
    private List<GraphicItem> imageItems;
    private List<GraphicItem> allItems;
    private TranslucentImageItem specialItem;
    /**
     * trackIndex and trackType are set by setTrackSelection and read by selectItemAtTime.
     * trackIndex points into the text or emoji list chosen by trackType, not into allItems.
     */
    private int trackIndex;
    private int trackType;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile GraphicItemManager instance;

    private GraphicItemManager() {
        this.allItems = new ArrayList<>();
        this.lineItems = new ArrayList<>();
        this.imageItems = new ArrayList<>();
        this.stickerItems = new ArrayList<>();
        this.tempItem = null;
        this.trackIndex = -1;
        this.trackType = -1;
    }

    public static GraphicItemManager getInstance() {
        if (instance == null) {
            synchronized (GraphicItemManager.class) {
                if (instance == null) {
                    instance = new GraphicItemManager();
                }
            }
        }
        return instance;
    }

    /**
     * Items built by ItemRestoreHelper are appended to allItems as returned, without addItem's
     * sorting, and the grid container comes from info.selectedItem. The result is true only when
     * the list is non-empty and that container isn't null.
     */
    public final boolean restoreItems(Context context, ItemRestoreInfo info) {
        boolean ok = true;
        List<GraphicItem> baseItems = ItemRestoreHelper.restoreItems(context, this, info);

        if (baseItems != null && baseItems.size() > 0) {
            allItems.addAll(baseItems);
            backgroundItem = info.selectedItem;
            ok = (backgroundItem != null);
        } else {
            ok = false;
            Logger.e("GraphicItemManager", "createItemFromSavedState: baseItems == null");
        }

        return ok;
    }

    //add Item
    //根据不同的item加入不同的list.方便后面快速单独对不同的list查询
    public final void addItem(GraphicItem item) {
        if (item instanceof TextItem) {
            if (item instanceof EmojiItem) {
                EmojiItem emojiItem = (EmojiItem) item;
                // The new item goes after any entries with the same start time. With starts 0,
                // 500, 500 and 900, a new item starting at 500 lands at index 3.
                int toAdd = 0;
                for (GraphicItem graphicsItem : lineItems) {
                    long emojiItemStart = emojiItem.getStartTime();
                    long startTime = ((EmojiItem) graphicsItem).getStartTime();
                    if (emojiItemStart < startTime) {
                        break;
                    }
                    toAdd++;
                }
                lineItems.add(toAdd, emojiItem);
            } else {
                TextItem textItem = (TextItem) item;
                int toAdd = 0;
                for (GraphicItem graphicsItem : imageItems) {
                    long textItemStart = textItem.getStartTime();
                    long startTime = ((TextItem) graphicsItem).getStartTime();
                    if (textItemStart < startTime) {
                        break;
                    }
                    toAdd++;
                }
                imageItems.add(toAdd, textItem);
            }
        } else if (ItemUtils.isStickerItem(item) || ItemUtils.isImageItem(item)) {
            stickerItems.add(item);
        } else if (item instanceof DoodleItem) {
            doodleItem = (DoodleItem) item;
        }

        // A second grid container goes to index 1, above the one at index 0; otherwise the
        // container takes index 0. The translucent item is never added to allItems here.
        if (item instanceof GridContainerItem) {
            backgroundItem = (GridContainerItem) item;
            if (allItems.size() > 0 && allItems.get(0) instanceof GridContainerItem) {
                allItems.add(1, item); //插入背景的下面
            } else {
                allItems.add(0, item); //插入底部
            }
        } else if (item instanceof TranslucentImageItem) {
            specialItem = (TranslucentImageItem) item;
        } else if (item instanceof WatermarkItem) {
            allItems.add(item);
            pinnedItem = (WatermarkItem) item;
        } else {
            allItems.add(item);
        }

        // Re-appending keeps the watermark above whatever was just added.
        if (pinnedItem != null) {
            allItems.remove(pinnedItem);
            allItems.add(pinnedItem);
        }
    }

    public final void addTempItem(GraphicItem item) {
        // Added only to allItems, with no type list; clearTempItem takes it out again.
        tempItem = item;
        allItems.add(tempItem);
    }

    public final void clearTempItem() {
        if (tempItem == null) {
            return;
        }
        allItems.remove(tempItem);
        tempItem = null;
    }

    public final GraphicItem getItem(int index) {
        // Out-of-range indexes return null instead of throwing, and the typed getters below do the
        // same.
        if (index < 0 || index >= allItems.size()) {
            return null;
        }
        return allItems.get(index);
    }

    public final GraphicItem getTextItem(int index) {
        if (index < 0 || index >= imageItems.size()) {
            return null;
        }
        return imageItems.get(index);
    }

    public final GraphicItem getEmojiItem(int index) {
        if (index < 0 || index >= lineItems.size()) {
            return null;
        }
        return lineItems.get(index);
    }

    public final GraphicItem getStickerItem(int index) {
        if (index < 0 || index >= stickerItems.size()) {
            return null;
        }
        return stickerItems.get(index);
    }

    /**
     * 根据当前item在不同的list移除item
     */
    public final void deleteItem(GraphicItem item) {
        Logger.e("GraphicItemManager", "deleteItem:" + item);
        // The current item is read before anything is removed, so it can be compared with item to
        // fix selectedIndex.
        GraphicItem tmp = getCurrentItem();
        if (ItemUtils.isTextItem(item)) {
            if (item instanceof EmojiItem) {
                lineItems.remove(item);
            } else {
                imageItems.remove(item);
            }
        } else if (ItemUtils.isStickerItem(item) || ItemUtils.isImageItem(item)) {
            stickerItems.remove(item);
        } else if (ItemUtils.isTranslucentImageItem(item)) {
            specialItem = null;
        } else if (ItemUtils.isDoodleItem(item)) {
            doodleItem = null;
        } else if (ItemUtils.isWatermarkItem(item)) {
            pinnedItem = null;
        } else if (backgroundItem != null && ItemUtils.isGridImageItem(item)) {
            backgroundItem.removeItem((GridImageItem) item);
        }
        int removedIndex = this.allItems.indexOf(item);
        // Keeps selectedIndex on the same entry. Deleting the selected item clears it, and
        // deleting an earlier one shifts it down, so selected 3 with index 1 deleted becomes 2.
        if (item == tmp) {
            this.selectedIndex = -1;
        } else if (removedIndex >= 0 && removedIndex < this.selectedIndex) {
            this.selectedIndex--;
        }
        this.allItems.remove(item);
    }

    public final void deleteSelectedItem() {
        GraphicItem currentItem = getCurrentItem();
        if (null != currentItem) {
            deleteItem(currentItem);
        }
    }

    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final List<GraphicItem> getAllItems() {
        return allItems;
    }

    public final int indexOfTextItem(GraphicItem item) {
        if (!ItemUtils.isTextItem(item)) {
            return -1;
        }
        return imageItems.indexOf(item);
    }

    public final int indexOfItem(GraphicItem item) {
        // Returns -1 without searching when ItemUtils.isItemPresent rejects the item.
        if (!ItemUtils.isItemPresent(item)) {
            return -1;
        }
        return allItems.indexOf(item);
    }

    public final int indexOfEmojiItem(GraphicItem item) {
        if (!ItemUtils.isTextItem(item)) {
            return -1;
        }
        return lineItems.indexOf(item);
    }

    public final int indexOfStickerItem(GraphicItem item) {
        if (!ItemUtils.isStickerItem(item) && !ItemUtils.isImageItem(item)) {
            return -1;
        }
        return stickerItems.indexOf(item);
    }

    public final List<GraphicItem> getTextItems() {
        return this.imageItems;
    }

    public final List<GraphicItem> getEmojiItems() {
        return this.lineItems;
    }

    public final List<GraphicItem> getStickerItems() {
        return this.stickerItems;
    }

    public final GraphicItem getCurrentItem() {
        // While a translucent item is set, it is returned whatever selectedIndex holds.
        if (this.specialItem != null) {
            return this.specialItem;
        }
        if (selectedIndex == -1 || selectedIndex < 0 || selectedIndex >= allItems.size()) {
            return null;
        }
        return allItems.get(selectedIndex);
    }

    public final GridImageItem getCurrentProperty() {
        if (this.backgroundItem != null) {
            return this.backgroundItem.getSelectedItem();
        }
        return null;
    }

    public final TextItem getCurrentTextItem() {
        GraphicItem currentItem = getCurrentItem();
        if (currentItem != null && (currentItem instanceof TextItem)) {
            return (TextItem) currentItem;
        }
        return null;
    }

    public final DoodleItem getDoodleItem() {
        return this.doodleItem;
    }

    public final WatermarkItem getPinnedItem() {
        return this.pinnedItem;
    }

    public final void deselectAll() {
        // Resets the index and each item's flag, and also clears the selection inside the grid
        // container.
        selectedIndex = -1;
        for (GraphicItem allItem : allItems) {
            allItem.setSelected(false);
        }
        if (backgroundItem != null) {
            backgroundItem.deselectAll();
        }
    }

    public final void clearSelection() {
        // Track selection is reset first, so selectItemAtTime does nothing until setTrackSelection
        // is called again.
        setTrackSelection(-1, -1);
        deselectAll();
    }

    public final void selectItem(GraphicItem item) {
        // Marks only the item identical to the argument as selected and stores its index. If the
        // item isn't in allItems, every item is deselected and selectedIndex stays as it was.
        for (GraphicItem mItem : allItems) {
            if (mItem == item) {
                mItem.setSelected(true);
                selectedIndex = allItems.indexOf(mItem);
            } else {
                mItem.setSelected(false);
            }
        }
    }

    public final int getItemCount() {
        return this.allItems.size();
    }

    public final int getTextItemCount() {
        return this.imageItems.size();
    }

    public final int getEmojiItemCount() {
        return this.lineItems.size();
    }

    public final int getStickerItemCount() {
        return this.stickerItems.size();
    }

    public final int getPropertyCount() {
        if (this.backgroundItem != null) {
            return this.backgroundItem.getItemCount();
        }
        return 0;
    }

    public final BackgroundItem getCurrentTimeRange() {
        if (this.backgroundItem != null) {
            return this.backgroundItem.getInternalHelper();
        }
        return null;
    }

    public final GridContainerItem getBackgroundItem() {
        return backgroundItem;
    }

    public final void moveItemToTop(GraphicItem item) {
        // Nothing happens when there is no current item, when item is null, or when the current
        // item is the grid container or the translucent item.
        GraphicItem currentItem = getCurrentItem();
        if (currentItem == null ||
                item == null ||
                ItemUtils.isGridContainerItem(currentItem) ||
                ItemUtils.isTranslucentImageItem(currentItem)) {
            return;
        }

        // For example, [grid, A, B, watermark] with A moved becomes [grid, B, A, watermark], and
        // selectedIndex becomes 2.
        allItems.remove(item);
        allItems.add(item);
        if (pinnedItem != null) {
            allItems.remove(pinnedItem);
            allItems.add(pinnedItem);
        }
        selectedIndex = allItems.indexOf(item);
    }

    public final TranslucentImageItem getSpecialItem() {
        return specialItem;
    }

    public final void showAllItems() {
        for (GraphicItem item : allItems) {
            item.setVisible(true);
        }
    }

    public final void hideStickerItems() {
        for (GraphicItem graphicItem : stickerItems) {
            graphicItem.setVisible(false);
        }
    }

    public final void setTextItemsVisible(boolean visible) {
        for (GraphicItem item : imageItems) {
            item.setVisible(visible);
        }
    }

    public final void setEmojiItemsVisible(boolean visible) {
        for (GraphicItem item : lineItems) {
            item.setVisible(visible);
        }
    }

    public final void setAllLocked(boolean locked) {
        // FilterGraphicItem entries are skipped, and the others get the flag passed straight to
        // setEnabled.
        for (GraphicItem item : allItems) {
            if (!(item instanceof FilterGraphicItem)) {
                item.setEnabled(locked);
            }
        }
    }

    public final void clearCache() {
        // Only the grid container is released; the item lists are kept.
        if (this.backgroundItem != null) {
            this.backgroundItem.release();
            Logger.e("GraphicItemManager", "clearCache");
        }
    }

    public final void release() {
        Logger.e("GraphicItemManager", "release");
        // Each item in allItems is released before the lists are cleared. The translucent item is
        // released on its own because addItem keeps it out of allItems.
        for (GraphicItem item : allItems) {
            item.release();
        }

        StickerBitmapCache.clearCache();
        allItems.clear();
        imageItems.clear();
        lineItems.clear();
        stickerItems.clear();
        selectedIndex = -1;
        trackIndex = -1;
        doodleItem = null;
        pinnedItem = null;
        backgroundItem = null;
        if (specialItem != null) {
            specialItem.release();
        }
        specialItem = null;
        tempItem = null;
    }

    // 选择指定时间: track type 2 selects from the text items, 4 from the emoji items
    public final void selectItemAtTime(long time) {
        // Acts only when trackIndex differs from selectedIndex, and selects the tracked item only
        // when time lies within its start and end, both inclusive. A text item at trackIndex 1
        // spanning 1000 to 3000 is selected at time 2000.
        if (trackIndex != selectedIndex) {
            if (trackType == 2) {
                if (trackIndex >= 0 && trackIndex < imageItems.size()) {
                    TextItem textItem = (TextItem) imageItems.get(trackIndex);
                    if (textItem.getStartTime() <= time && time <= textItem.getEndTime()) {
                        selectItem(textItem);
                    }
                }
            } else if (trackType == 4 && trackIndex >= 0 && trackIndex < lineItems.size()) {
                TextItem textItem = (TextItem) lineItems.get(trackIndex);
                if (textItem.getStartTime() <= time && time <= textItem.getEndTime()) {
                    selectItem(textItem);
                }
            }
        }
    }

    public final void setTrackSelection(int index, int type) {
        this.trackIndex = index;
        this.trackType = type;
    }

    public final int getTrackIndex() {
        return this.trackIndex;
    }
}
