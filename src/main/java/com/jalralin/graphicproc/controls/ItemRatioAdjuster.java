/*
 * Rescales the items on the editing canvas when the display area changes size, so they keep their
 * relative placement. adjustRatio reports the new size to the SizeCallback and sets the shared
 * temp rect size. It then walks the collage's grid images, the text, emoji and sticker items, and
 * the doodle item from the shared GraphicItemManager. Grid images are rebuilt from their mask
 * points for the new layout and then moved and scaled to keep their earlier framing. The other
 * items move in proportion to the size change and may be scaled by the ratio of shorter sides.
 * Each item's layout width and height become the new size, which serves as the base for the next
 * call.
 */
package com.jalralin.graphicproc.controls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.BorderItem;
import com.jalralin.graphicproc.graphicsitems.DoodleItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.MaskShape;
import com.jalralin.graphicproc.graphicsitems.SharedRect;
import com.jalralin.graphicproc.graphicsitems.TextItem;

import java.util.List;

public final class ItemRatioAdjuster {
    private Context context;
    private SizeCallback callback;
    private GraphicItemManager itemManager;
    private GridContainerItem collage;
    /**
     * Hold the values of ItemUtils.getItemSpacing and getMinPadding, which are passed to
     * GridImageItem.initShape as its base sizes.
     */
    private float baseHeight, baseWidth;


    public static ItemRatioAdjuster create(Context context, SizeCallback callback) {
        return new ItemRatioAdjuster(context, callback);
    }

    private ItemRatioAdjuster(Context context, SizeCallback callback) {
        if (context == null && callback == null) {
            throw new IllegalArgumentException("context or callback may not be null");
        }
        this.context = context;
        this.callback = callback;
        itemManager = GraphicItemManager.getInstance();
        // The background item may still be null here; adjustRatio fetches it again while it is.
        collage = itemManager.getBackgroundItem();
        baseWidth = ItemUtils.getItemSpacing(context);
        baseHeight = ItemUtils.getMinPadding(context);
    }

    // 按显示区域调整各Item的尺寸和坐标
    public final void adjustRatio(Rect displayRect, boolean scaleItem) {
        if (this.collage == null) {
            this.collage = GraphicItemManager.getInstance().getBackgroundItem();
        }
        if (displayRect == null) {
            Logger.e("ItemAdjustRatioHelper", "displayRect == null");
            return;
        }
        // The values are read again on each call so that the current spacing and padding apply.
        baseWidth = ItemUtils.getItemSpacing(context);
        baseHeight = ItemUtils.getMinPadding(context);
        if (callback != null) {
            callback.onSizeChanged(displayRect.width(), displayRect.height());
        }

        // Collage
        SharedRect.setTempRectSize(displayRect.width(), displayRect.height());
        // 调整Collage中图片的坐标
        int displayW = displayRect.width();
        int displayH = displayRect.height();
        if (collage != null) {
            collage.setLayoutWidth(displayW);
            collage.setLayoutHeight(displayH);
            collage.updateInternalHelper();
            List<GridImageItem> gridImageItems = collage.getItems();
            if (gridImageItems != null && gridImageItems.size() > 0) {
                for (GridImageItem gridImageItem : gridImageItems) {
                    MaskShape shape = gridImageItem.getShape();
                    // The old centre and fit scale are captured before initShape replaces the
                    // shape, because getShape() returns the new bounds afterwards.
                    RectF prevRect = shape.getClipBounds();
                    float prevFitScale = gridImageItem.getFitScale();
                    float prevCenterX = prevRect.centerX();
                    float prevCenterY = prevRect.centerY();
                    gridImageItem.initShape(shape.copyPoints(), baseWidth, baseHeight, displayW, displayH);// 计算初始坐标
                    RectF rect = gridImageItem.getShape().getClipBounds();
                    float centerX = rect.centerX();
                    float centerY = rect.centerY();
                    float dx = centerX - prevCenterX;
                    float dy = centerY - prevCenterY;
                    // Applies the ratio of new to old fit scale about the old centre, then shifts
                    // by the change in centre. For example, a fit scale going from 0.5 to 0.75
                    // scales by 1.5, and a centre going from (100, 100) to (150, 120) moves the
                    // item by (50, 20).
                    gridImageItem.scaleBy(gridImageItem.getFitScale() / prevFitScale, prevCenterX, prevCenterY);
                    gridImageItem.translateBy(dx, dy);
                }
            }
        }

        // Text
        int imageW = displayRect.width();
        int imageH = displayRect.height();
        List<GraphicItem> imageItems = itemManager.getTextItems();
        if (imageItems != null && imageItems.size() > 0) {
            for (GraphicItem graphicItem : imageItems) {
                BorderItem mTempItem = (BorderItem) graphicItem;
                RectF rectF = mTempItem.getRect();
                float layoutWidth = mTempItem.getLayoutWidth();
                float layoutHeight = mTempItem.getLayoutHeight();
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                // Uses the old layout size, read before setLayoutWidth overwrites it. For example,
                // going from 720x1280 to 1080x1920 gives a scale of 1080 / 720 = 1.5.
                float scale = Math.min(imageW, imageH) / Math.min(layoutWidth, layoutHeight);
                mTempItem.setLayoutWidth(imageW);
                mTempItem.setLayoutHeight(imageH);
                // An int divided by a float gives float division. The move takes the centre from c
                // to c * new / old; for example, centerX 360 with width 720 growing to 1080 moves
                // by 360 * 0.5 = 180, which lands at 540.
                mTempItem.translateBy(centerX * (imageW / layoutWidth - 1.0f), centerY * (imageH / layoutHeight - 1.0f));
                if (scaleItem) {
                    RectF rect = mTempItem.getRect();
                    mTempItem.scaleBy(scale, rect.centerX(), rect.centerY());
                }
            }
        }

        // Emoji
        int textW = displayRect.width();
        int textH = displayRect.height();
        List<GraphicItem> textItems = itemManager.getEmojiItems();
        if (textItems != null && textItems.size() > 0) {
            for (GraphicItem graphicItem : textItems) {
                BorderItem mTempItem = (BorderItem) graphicItem;
                RectF rectF = mTempItem.getRect();
                float layoutWidth = mTempItem.getLayoutWidth();
                float layoutHeight = mTempItem.getLayoutHeight();
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                // Same proportional move and optional shorter-side scale as the text items above.
                float scale = Math.min(textW, textH) / Math.min(layoutWidth, layoutHeight);
                mTempItem.setLayoutWidth(textW);
                mTempItem.setLayoutHeight(textH);
                mTempItem.translateBy(centerX * (textW / layoutWidth - 1.0f), centerY * (textH / layoutHeight - 1.0f));
                if (scaleItem) {
                    RectF rect = mTempItem.getRect();
                    mTempItem.scaleBy(scale, rect.centerX(), rect.centerY());
                }
            }
        }

        // Sticker
        int stickerW = displayRect.width();
        int sticketH = displayRect.height();
        List<GraphicItem> stickerItems = itemManager.getStickerItems();
        if (stickerItems != null && stickerItems.size() > 0) {
            for (GraphicItem graphicItem : stickerItems) {
                RectF rectF = graphicItem.getRect();
                float layoutWidth = graphicItem.getLayoutWidth();
                float layoutHeight = graphicItem.getLayoutHeight();
                float centerX = rectF.centerX();
                float centerY = rectF.centerY();
                // Same proportional move and shorter-side scale as the text items. Stickers are
                // cast to BorderItem only for the refresh call, after their move and scale.
                float scale = Math.min(stickerW, sticketH) / Math.min(layoutWidth, layoutHeight);
                graphicItem.setLayoutWidth(stickerW);
                graphicItem.setLayoutHeight(sticketH);
                graphicItem.translateBy(centerX * (stickerW / layoutWidth - 1.0f), centerY * (sticketH / layoutHeight - 1.0f));
                if (scaleItem) {
                    RectF rect = graphicItem.getRect();
                    graphicItem.scaleBy(scale, rect.centerX(), rect.centerY());
                }
                ((BorderItem) graphicItem).refresh();
            }
        }

        // Doodle
        int displayW2 = displayRect.width();
        int displayH2 = displayRect.height();
        DoodleItem mDoodleItem = itemManager.getDoodleItem();
        // The doodle is adjusted only when it passes isDoodleItem. Its strokes are always scaled,
        // whatever scaleItem says.
        if (ItemUtils.isDoodleItem(mDoodleItem)) {
            RectF rect = mDoodleItem.getRect();
            float orgWidth = mDoodleItem.getLayoutWidth();
            float orgHeight = mDoodleItem.getLayoutHeight();
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            float translateX = centerX * (displayW2 / orgWidth - 1.0f);
            float translateY = centerY * (displayH2 / orgHeight - 1.0f);
            float scale = Math.min(displayW2, displayH2) / Math.min(orgWidth, orgHeight);
            mDoodleItem.setLayoutWidth(displayW2);
            mDoodleItem.setLayoutHeight(displayH2);
            mDoodleItem.translateBy(translateX, translateY);
            RectF rectF = mDoodleItem.getRect();
            // The strokes get the same translation plus the shorter-side scale, applied about the
            // doodle's rect centre after it has moved.
            mDoodleItem.transformStrokes(translateX, translateY, scale, scale, rectF.centerX(), rectF.centerY());
        }
    }

    // 调整原图的Size的接口回调
    public interface SizeCallback {
        /**
         * Called with displayRect's width and height at the start of each adjustRatio call that
         * receives a non-null rect.
         */
        void onSizeChanged(int width, int height);
    }

}
