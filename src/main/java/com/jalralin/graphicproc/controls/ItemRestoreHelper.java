/*
 * Saves the item manager's layers into an ItemRestoreInfo and rebuilds them from it.
 * createRestoreInfo records each item's list position as its z index, sorts items into type
 * buckets, renumbers group indices and keeps the grid container, its cells and its helper.
 * restoreItems appends those buckets to the manager's lists, reloads text fonts and grid shapes,
 * and drops stickers and images whose files are gone. It returns all restored items sorted by
 * group index. Group index sets the order of the combined list; z index orders the text, emoji and
 * sticker lists.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.graphicproc.graphicsitems.TextItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ItemRestoreHelper {
    /**
     * Sorts by z index, which holds the manager position saved in createRestoreInfo.
     */
    private static Comparator<GraphicItem> startComparator = new ItemStartComparator();

    private static Comparator<GraphicItem> indexComparator = new ItemIndexComparator();

    public static ItemRestoreInfo createRestoreInfo() {
        ItemRestoreInfo itemRestoreInfo = new ItemRestoreInfo();
        List<TextItem> textItems = new ArrayList<>();
        List<EmojiItem> emojiItems = new ArrayList<>();
        List<StickerItem> stickerItems = new ArrayList<>();
        List<ImageItem> animationItems = new ArrayList<>();
        GraphicItemManager itemManager = GraphicItemManager.getInstance();
        List<GraphicItem> totalList = itemManager.getAllItems();
        for (int i = 0; i < totalList.size(); i++) {
            GraphicItem graphicItem = totalList.get(i);
            // The z index is the item's place in the manager's full list; for example, the third
            // item gets 2, and startComparator later sorts by this value.
            graphicItem.setZIndex(i);

            // The order of these checks matters: an item matching several types goes only into the
            // first matching bucket. Emoji items are only caught when they are also text items.
            if (graphicItem instanceof StickerItem) {
                StickerItem stickerItem = (StickerItem) graphicItem;
                stickerItems.add(stickerItem);
            } else if (graphicItem instanceof TextItem) {
                if (graphicItem instanceof EmojiItem) {
                    emojiItems.add((EmojiItem) graphicItem);
                } else {
                    textItems.add((TextItem) graphicItem);
                }
            } else if (graphicItem instanceof ImageItem) {
                animationItems.add((ImageItem) graphicItem);
            } else if (graphicItem instanceof GridContainerItem) {
                // If the list holds more than one grid container, the last one is the one kept.
                itemRestoreInfo.selectedItem = (GridContainerItem) graphicItem;
                itemRestoreInfo.backgroundSize = ((GridContainerItem) graphicItem).getInternalHelper();
                itemRestoreInfo.gridItems = ((GridContainerItem) graphicItem).getItems();
            }
        }
        // Runs after the z indices above are set; group indices are renumbered from 0 within the
        // manager's text, sticker and emoji lists.
        reindexTexts(itemManager);
        reindexStickers(itemManager);
        reindexAnimations(itemManager);

        itemRestoreInfo.textItems = textItems;
        itemRestoreInfo.emojiItems = emojiItems;
        itemRestoreInfo.stickerItems = stickerItems;
        itemRestoreInfo.animationItems = animationItems;
        itemRestoreInfo.background = itemManager.getPinnedItem();
        return itemRestoreInfo;
    }

    /**
     * Numbers the manager's text items 0, 1, 2 in their list order.
     */
    private static void reindexStickers(GraphicItemManager graphicItemManager) {
        for (int i = 0; i < graphicItemManager.getTextItemCount(); i++) {
            graphicItemManager.getTextItem(i).setGroupIndex(i);
        }
    }

    /**
     * Numbers the manager's emoji items in their list order.
     */
    private static void reindexAnimations(GraphicItemManager graphicItemManager) {
        for (int i = 0; i < graphicItemManager.getEmojiItemCount(); i++) {
            graphicItemManager.getEmojiItem(i).setGroupIndex(i);
        }
    }

    /**
     * Numbers the manager's sticker items in their list order.
     */
    private static void reindexTexts(GraphicItemManager graphicItemManager) {
        for (int i = 0; i < graphicItemManager.getStickerItemCount(); i++) {
            graphicItemManager.getStickerItem(i).setGroupIndex(i);
        }
    }

    public static List<GraphicItem> restoreItems(Context context, GraphicItemManager graphicItemManager, ItemRestoreInfo
            itemRestoreInfo) {
        // A null info yields null rather than an empty list, so callers must check the result.
        if (itemRestoreInfo == null) {
            Logger.e("ItemRestoreHelper", "restoreInstanceState: itemRestoreInfo == null || itemRestoreInfo.getBaseItemList() == null");
            return null;
        }
        List<GraphicItem> sortedOriginalList = new ArrayList<>();
        TextItem textItem;
        if (itemRestoreInfo.stickerItems != null) {
            sortedOriginalList.addAll(itemRestoreInfo.stickerItems);
            // Stickers, and later the animation items, are both appended to the manager's sticker
            // list, so that list ends up holding both kinds.
            graphicItemManager.getStickerItems().addAll(itemRestoreInfo.stickerItems);
            Logger.e("ItemRestoreHelper", "restoreInstanceState: stickerItems size=" + itemRestoreInfo.stickerItems.size());
        }
        if (itemRestoreInfo.textItems != null) {
            for (int i = 0; i < itemRestoreInfo.textItems.size(); i++) {
                textItem = (TextItem) itemRestoreInfo.textItems.get(i);
                if (textItem != null) {
                    // The font is reloaded by name and the layout rebuilt; null entries are
                    // skipped here but are still added to the lists below.
                    textItem.loadTypeface(textItem.getFontName());
                    textItem.rebuildLayout();
                }
            }
            sortedOriginalList.addAll(itemRestoreInfo.textItems);
            graphicItemManager.getTextItems().addAll(itemRestoreInfo.textItems);
            Logger.e("ItemRestoreHelper", "restoreInstanceState: textItems size=" + itemRestoreInfo.textItems.size());
        }
        if (itemRestoreInfo.emojiItems != null) {
            for (int i = 0; i < itemRestoreInfo.emojiItems.size(); i++) {
                EmojiItem tagItem = (EmojiItem) itemRestoreInfo.emojiItems.get(i);
                if (tagItem != null) {
                    tagItem.loadTypeface(tagItem.getFontName());
                    tagItem.rebuildLayout();
                }
            }
            sortedOriginalList.addAll(itemRestoreInfo.emojiItems);
            graphicItemManager.getEmojiItems().addAll(itemRestoreInfo.emojiItems);
            Logger.e("ItemRestoreHelper", "restoreInstanceState: emojiItems size=" + itemRestoreInfo.emojiItems.size());
        }
        if (itemRestoreInfo.animationItems != null) {
            sortedOriginalList.addAll(itemRestoreInfo.animationItems);
            graphicItemManager.getStickerItems().addAll(itemRestoreInfo.animationItems);
            Logger.e("ItemRestoreHelper", "restoreInstanceState: animationItem size=" + itemRestoreInfo.animationItems.size());
        }
        if (itemRestoreInfo.selectedItem != null) {
            // A null helper leaves whatever the container already holds.
            if (itemRestoreInfo.backgroundSize != null) {
                itemRestoreInfo.selectedItem.setInternalHelper(itemRestoreInfo.backgroundSize);
            }
            if (itemRestoreInfo.gridItems != null && itemRestoreInfo.gridItems.size() > 0) {
                for (int i = 0; i < itemRestoreInfo.gridItems.size(); i++) {
                    GridImageItem item = (GridImageItem) itemRestoreInfo.gridItems.get(i);
                    float borderWidth = 0f;
                    float radius = 0f;
                    // Border width and corner radius come from the saved preferences only when the
                    // grid has two or more cells; a single cell is rebuilt with both at 0.
                    if (itemRestoreInfo.gridItems.size() > 1) {
                        borderWidth = GraphicsPrefs.getPercentageBorder(context);
                        radius = GraphicsPrefs.getPercentageRadius(context);
                    }
                    // Rebuilds each cell's shape from its existing points and centre, using the
                    // chosen border and radius.
                    item.initShape(item.getShape().getPoints(), borderWidth, radius, item.getCenterX2(), item.getCenterY2());
                }
                itemRestoreInfo.selectedItem.setGridItems(itemRestoreInfo.gridItems);
            }
            sortedOriginalList.add(itemRestoreInfo.selectedItem);
        }
        // Missing sticker and image files are removed before sorting. Collections.sort is stable
        // and group indices are numbered per type, so equal indices keep the insertion order:
        // stickers, texts, emojis, animations, then the container. For example, a sticker and a
        // text both at index 0 stay in that order.
        removeInvalidItems(sortedOriginalList);
        Collections.sort(sortedOriginalList, indexComparator);
        if (itemRestoreInfo.textItems != null) {
            // The info's own text and emoji lists are put back in z-index order, which is their
            // relative order in the saved manager list.
            Collections.sort(itemRestoreInfo.textItems, startComparator);
        }
        if (itemRestoreInfo.emojiItems != null) {
            Collections.sort(itemRestoreInfo.emojiItems, startComparator);
        }
        // The manager's sticker list is filtered as well, and it is sorted by z index only when
        // something is left after filtering.
        if (graphicItemManager.getStickerItems() != null && removeInvalidItems(graphicItemManager.getStickerItems())) {
            Collections.sort(graphicItemManager.getStickerItems(), startComparator);
        }
        return sortedOriginalList;
    }

    /**
     * Removes stickers whose path does not resolve to an existing file, and image items whose key
     * is not an existing file. Returns true when the list still holds at least one entry; null
     * entries are kept.
     */
    private static boolean removeInvalidItems(List<GraphicItem> sortedOriginalList) {
        Logger.e("ItemRestoreHelper", "checkStickerItems");
        Iterator<GraphicItem> iterator = sortedOriginalList.iterator();
        while (iterator.hasNext()) {
            GraphicItem itemNext = iterator.next();
            if (itemNext != null) {
                if (itemNext instanceof StickerItem) {
                    StickerItem stickerItem = (StickerItem) itemNext;
                    if (!stickerItem.getStickerPath().startsWith("android.resource")) {
                        Uri uri = Uri.parse((String) stickerItem.getStickerPath());
                        boolean isValid = true;
                        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                            String uri2 = uri.toString();
                            if (uri2 == null || !(uri2.startsWith("file://") || uri2.startsWith("/"))) {
                                isValid = false;
                            }
                            if (isValid) {
                                isValid = FileUtils.exists(FileUriUtils.getPath(uri));
                            }
                        } else {
                            isValid = false;
                        }
                        if (!isValid) {
                            iterator.remove();
                            Logger.e("ItemRestoreHelper", "checkStickerItems: remove stickerItem");
                        }
                    }
                }
                if (itemNext instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) itemNext;
                    // Image items are kept only when their image key names an existing file.
                    if (!FileUtils.exists(imageItem.getImageKey())) {
                        iterator.remove();
                        Logger.e("ItemRestoreHelper", "checkAnimationItems: remove animationItem");
                    }
                }
            }
        }
        return sortedOriginalList.size() > 0;
    }
}
