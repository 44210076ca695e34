/*
 * Static helpers that classify a GraphicItem by concrete type and work out layout spacing from
 * shared settings. Each type test returns false for null and uses instanceof, so subclasses also
 * match. The spacing helpers combine the GraphicItemManager singleton's current items with
 * GraphicsPrefs values. Their results therefore change as items are added or settings change.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.utils.ImageUtils;

public final class ItemUtils {
    public static boolean enabled = false;

    public static boolean isWatermarkItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof WatermarkItem;
    }

    public static boolean isItemPresent(final GraphicItem graphicItem) {
        return graphicItem != null;
    }

    public static boolean isGridContainerItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof GridContainerItem;
    }

    public static boolean isDoodleItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof DoodleItem;
    }

    public static boolean isTextItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof TextItem;
    }

    public static boolean isEmojiItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof EmojiItem;
    }

    public static boolean isBorderItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof BorderItem;
    }

    /**
     * True for text, sticker or image items, including their subclasses.
     */
    public static boolean isVisualItem(final GraphicItem graphicItem) {
        return isTextItem(graphicItem) || isStickerItem(graphicItem) || isImageItem(graphicItem);
    }

    public static boolean isAnimatableItem(final GraphicItem graphicItem) {
        // The isEnabled call is reached only after one of the type tests has passed, so a null
        // item returns false instead of being dereferenced.
        return (isStickerItem(graphicItem) || isImageItem(graphicItem) || isTextItem(graphicItem)) && graphicItem.isEnabled();
    }

    public static boolean isStickerItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof StickerItem;
    }

    public static boolean isImageItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof ImageItem;
    }

    public static boolean isBackgroundItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof BackgroundItem;
    }

    public static boolean isGridImageItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof GridImageItem;
    }

    public static boolean isTranslucentImageItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof TranslucentImageItem;
    }

    public static boolean isOverlayItem(final GraphicItem graphicItem) {
        return graphicItem != null && graphicItem instanceof OverlayItem;
    }

    /**
     * The doodle is drawn by its own DoodleView layer, so the item view leaves it out.
     */
    public static boolean isHiddenItem(final GraphicItem graphicItem) {
        return isDoodleItem(graphicItem);
    }

    public static float getItemSpacing(final Context context) {
        final GridContainerItem backgroundItem = GraphicItemManager.getInstance().getBackgroundItem();
        // A background container with exactly one cell gets no spacing. When there is no
        // container, or it has any other count, the percentage border setting is used.
        boolean b = backgroundItem != null && backgroundItem.getItemCount() == 1;
        if (b) {
            return 0.0f;
        }
        return GraphicsPrefs.getPercentageBorder(context);
    }

    public static float getMinPadding(final Context context) {
        float result = 0;
        final int propertyCount = GraphicItemManager.getInstance().getPropertyCount();
        // Padding applies only for 1 to 9 properties. The template for that count decides whether
        // cropping is on, and the radius is used only in collage mode when cropping is off; every
        // other case returns 0.
        if (propertyCount > 0 && propertyCount <= 9) {
            final boolean cRopEnabled = ImageUtils.isCropEnabled(GraphicsPrefs.getTemplateDrawableId(context, propertyCount));
            if (GraphicsPrefs.isCollageMode(context) && !cRopEnabled) {
                result = GraphicsPrefs.getPercentageRadius(context);
            }
        }
        return result;
    }

    public static boolean hasCustomText(final GraphicItem graphicItem) {
        // True only for a TextItem whose text is neither the placeholder from getEmptyText nor
        // empty. TextUtils.equals and TextUtils.isEmpty both accept null, and a null text counts
        // as empty.
        return isTextItem(graphicItem) && !TextUtils.equals(((TextItem) graphicItem).getText(), TextItem.getEmptyText()) && !TextUtils.isEmpty(((TextItem) graphicItem).getText());
    }
}
