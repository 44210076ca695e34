/*
 * Holds the cells of a grid and draws them as one item. Each GridImageItem paints itself, while
 * this container scales the whole set about the canvas center by the frame scale. When a frame
 * clip type is set, it also clips the drawing to one or more shape paths built in a centered
 * square. Taps go through containsPoint, which updates cell selection flags and records the hit
 * index, and exchangeItem swaps two cells' shapes, list slots and z-indices. A BackgroundItem
 * helper is kept at the layout size and is saved and restored along with the container and its
 * cells.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.jalralin.baseutils.util.CrashReporter;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridContainerItem extends GraphicItemGroup<GridImageItem> {
    /**
     * Scale factor applied about the canvas center to both the cells and the clip paths; it is
     * read from GraphicsPrefs.getOuterBorder at construction.
     */
    @SerializedName("GCI_1")
    private float mFrameScale;
    @SerializedName("GCI_2")
    private boolean mEditMode;
    @SerializedName("GCI_3")
    private int mSelectedTemplate;
    /**
     * Index in items of a cell left out of drawItems, drawInClipPath and drawContent; -1 matches
     * no index, so every cell is drawn.
     */
    @SerializedName("GCI_4")
    private int mSkipDrawIndex = -1;
    /**
     * 0 draws without a clip and 1 to 14 pick a shape in getFrameClipPaths; any other value yields
     * no paths, so draw then paints nothing.
     */
    @SerializedName("GCI_5")
    private int mFrameClipType = 0;

    /**
     * Transient, so Gson leaves it out of serialization; setLayoutWidth and setLayoutHeight keep
     * it at the container's size, and exchangeItem and updateInternalHelper may point it at the
     * first cell.
     */
    private transient BackgroundItem mInternalHelper;//内部绘制背景

    public GridContainerItem(Context context) {
        super(context);
        mInternalHelper = new BackgroundItem(context);
        mFrameScale = GraphicsPrefs.getOuterBorder(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Locks the class object, so draws of all GridContainerItem instances run one at a time,
        // not just draws of this one.
        synchronized (GridContainerItem.class) {
            if (items != null && items.size() > 0) {
                if (mFrameClipType != 0) {
                    // The frame shape is built in a square sized by the shorter canvas side;
                    // drawInClipPath then centers that square along the longer side.
                    int w = Math.min(canvas.getWidth(), canvas.getHeight());
                    List<Path> paths = getFrameClipPaths(w, mFrameClipType);
                    for (Path p : paths) {
                        drawInClipPath(canvas, p);
                    }
                } else {
                    // save and restore bracket the scale so it does not carry over into later
                    // drawing on the same canvas.
                    canvas.save();
                    canvas.scale(mFrameScale, mFrameScale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                    drawItems(canvas);
                    canvas.restore();
                }
            }
        }
    }

    // Builds the clip paths of a frame shape inside a w x w square
    private static List<Path> getFrameClipPaths(int w, int frameType) {
        Logger.d("FrameLayouts", "getFrameClipPaths w = " + w + ", frameType = " + frameType);
        // A fresh list and fresh paths are needed on each call, because drawInClipPath transforms
        // each path in place; a type outside 1 to 14 returns the list empty.
        List<Path> paths = new ArrayList<>();
        switch (frameType) {
            case 1: {
                // square
                Path path = new Path();
                path.moveTo(0f, 0f);
                path.lineTo(w, 0f);
                path.lineTo(w, w);
                path.lineTo(0f, w);
                path.close();
                paths.add(path);
                break;
            }
            case 2: {
                // circle
                Path path = new Path();
                // With w = 1000 the center is (500, 500) and the radius 500, so the circle touches
                // all four sides of the square.
                path.addCircle(w / 2f, w / 2f, w / 2f, Path.Direction.CW);
                paths.add(path);
                break;
            }
            case 3: {
                // rounded square
                Path path = new Path();
                // Corner radii are a quarter of the side, so w = 1000 gives 250.
                path.addRoundRect(new RectF(0f, 0f, w, w), w / 4f, w / 4f, Path.Direction.CW);
                paths.add(path);
                break;
            }
            case 4: {
                // heart, built from two halves
                Path leftPath = new Path();
                // With w = 1000 the inset is 50: the left lobe's oval spans x 0 to 525 and y 50 to
                // 575, and the right lobe's spans x 475 to 1000, so they overlap by 50 in the
                // middle; both halves close at the tip (500, 950).
                float inset = w / 20f;
                // arcTo angles are in degrees, clockwise from the positive x axis on screen; each
                // lobe sweeps 185 degrees, and on an empty path arcTo starts the contour at the
                // arc's first point.
                leftPath.arcTo(new RectF(0f, inset, w / 2f + inset / 2f, w / 2f + 3f * inset / 2f),
                        150f, 185f);
                leftPath.lineTo(w / 2f, w - inset);
                leftPath.close();
                Path rightPath = new Path();
                rightPath.arcTo(new RectF(w / 2f - inset / 2f, inset, w, w / 2f + 3f * inset / 2f),
                        205f, 185f);
                rightPath.lineTo(w / 2f, w - inset);
                rightPath.close();
                // Two paths mean drawInClipPath runs twice, drawing every cell once under each
                // half's clip.
                paths.add(leftPath);
                paths.add(rightPath);
                break;
            }
            case 5: {
                // diamond
                Path path = new Path();
                path.moveTo(0f, w / 2f);
                path.lineTo(w / 2f, 0f);
                path.lineTo(w, w / 2f);
                path.lineTo(w / 2f, w);
                path.close();
                paths.add(path);
                break;
            }
            case 6: {
                // five-pointed star
                Path path = new Path();
                // Ten vertices alternate between five outer tips and five inner notches. radius
                // and top size the star so its side tips touch x 0 and x w and its height is
                // centered, and the terms built from inset = w / 18 shift the inner notch points.
                float radius = (float) (w / (2.0 * (1.0 + Math.sin(0.3141592653589793))));
                float top = (float) (w * (1.0 - Math.sin(1.2566370614359172)) / 2.0);
                Math.sin(0.3141592653589793);
                float sideY = (float) (radius * Math.cos(0.3141592653589793));
                float bottomDepth = (float) (radius * Math.sin(0.6283185307179586));
                float bottomHalfWidth = (float) (radius * Math.cos(0.6283185307179586));
                float inset = w / 18f;
                float insetCos54 = (float) (inset * Math.cos(0.9424777960769379));
                float insetSin54 = (float) (inset * Math.sin(0.9424777960769379));
                float insetCos18 = (float) (inset * Math.cos(0.3141592653589793));
                float insetSin18 = (float) (inset * Math.sin(0.3141592653589793));
                path.moveTo(w / 2f, top);
                path.lineTo(w - radius + insetCos54, sideY + top - insetSin54);
                path.lineTo(w, sideY + top);
                path.lineTo(w - bottomHalfWidth + insetCos18, w - sideY - top + insetSin18);
                path.lineTo(w / 2f + bottomHalfWidth, w - top);
                path.lineTo(w / 2f, w - bottomDepth - top + inset);
                path.lineTo(w / 2f - bottomHalfWidth, w - top);
                path.lineTo(bottomHalfWidth - insetCos18, w - sideY - top + insetSin18);
                path.lineTo(0f, sideY + top);
                path.lineTo(radius - insetCos54, sideY + top - insetSin54);
                path.close();
                paths.add(path);
                break;
            }
            case 7: {
                // triangle
                Path path = new Path();
                // offset centers an equilateral triangle of side w vertically: with w = 1000 its
                // height is about 866, so offset is about 67 and the shape spans y 67 to 933.
                float offset = (float) (w * (1.0 - Math.sin(1.0471975511965976)) / 2.0);
                path.moveTo(w / 2f, offset);
                path.lineTo(w, w - offset);
                path.lineTo(0f, w - offset);
                path.close();
                paths.add(path);
                break;
            }
            case 8: {
                // hexagon with a vertex on top
                Path path = new Path();
                // Regular hexagon in a circle of radius w / 2: with w = 1000, halfSin30 is 250 and
                // halfCos30 about 433, giving vertices (500, 0), (933, 250), (933, 750), (500,
                // 1000), (67, 750) and (67, 250).
                float half = w / 2f;
                float halfSin30 = (float) (half * Math.sin(0.5235987755982988));
                float halfCos30 = (float) (half * Math.cos(0.5235987755982988));
                path.moveTo(half, 0f);
                path.lineTo(half + halfCos30, halfSin30);
                path.lineTo(half + halfCos30, half + halfSin30);
                path.lineTo(half, w);
                path.lineTo(half - halfCos30, w - halfSin30);
                path.lineTo(half - halfCos30, halfSin30);
                path.close();
                paths.add(path);
                break;
            }
            case 9: {
                // inverted triangle
                Path path = new Path();
                // Same offset as the upright triangle, with the apex moved to the bottom.
                float offset = (float) (w * (1.0 - Math.sin(1.0471975511965976)) / 2.0);
                path.moveTo(0f, offset);
                path.lineTo(w, offset);
                path.lineTo(w / 2f, w - offset);
                path.close();
                paths.add(path);
                break;
            }
            case 10: {
                // horizontal band
                Path path = new Path();
                // With w = 1000 the band covers y 250 to 750 across the full width; the vertical
                // band below does the same on x.
                path.moveTo(0f, w / 4f);
                path.lineTo(w, w / 4f);
                path.lineTo(w, w * 3 / 4f);
                path.lineTo(0f, w * 3 / 4f);
                path.close();
                paths.add(path);
                break;
            }
            case 11: {
                // vertical band
                Path path = new Path();
                path.moveTo(w / 4f, 0f);
                path.lineTo(w * 3 / 4f, 0f);
                path.lineTo(w * 3 / 4f, w);
                path.lineTo(w / 4f, w);
                path.close();
                paths.add(path);
                break;
            }
            case 12: {
                // pentagon
                Path path = new Path();
                // With w = 1000, radius is about 618, top about 24 and bottomInset about 191, so
                // the vertices lie near (500, 24), (1000, 388), (809, 976), (191, 976) and (0,
                // 388).
                float radius = (float) (w / (2.0 * Math.sin(0.9424777960769379)));
                float top = (float) (w * (1.0 - Math.sin(1.2566370614359172)) / 2.0);
                float bottomInset = (float) (radius * Math.sin(0.3141592653589793));
                path.moveTo(w / 2f, top);
                path.lineTo(w, (float) (top + radius * Math.sin(0.6283185307179586)));
                path.lineTo(w - bottomInset, w - top);
                path.lineTo(bottomInset, w - top);
                path.lineTo(0f, (float) (radius * Math.sin(0.6283185307179586) + top));
                path.close();
                paths.add(path);
                break;
            }
            case 13: {
                // hexagon with a flat top
                Path path = new Path();
                float half = w / 2f;
                // With w = 1000, verticalOffset is about 67 and quarter is 250, giving vertices
                // (250, 67), (750, 67), (1000, 500), (750, 933), (250, 933) and (0, 500).
                float verticalOffset = (float) (half * (1.0 - Math.sin(1.0471975511965976)));
                float quarter = half / 2f;
                path.moveTo(quarter, verticalOffset);
                path.lineTo(quarter + half, verticalOffset);
                path.lineTo(w, half);
                path.lineTo(quarter + half, w - verticalOffset);
                path.lineTo(quarter, w - verticalOffset);
                path.lineTo(0f, half);
                path.close();
                paths.add(path);
                break;
            }
            case 14: {
                // six-pointed star
                Path path = new Path();
                // With w = 1000, side is about 289 and margin about 67, so the four side tips sit
                // at x 67 and 933 on the rows at w / 4 and 3w / 4, and the top and bottom tips are
                // at y 0 and y w.
                float side = (float) (w / (4.0 * Math.cos(0.5235987755982988)));
                float margin = w / 2f - 3f * side / 2f;
                path.moveTo(w / 2f, 0f);
                path.lineTo(w / 2f + side / 2f, w / 4f);
                path.lineTo(w - margin, w / 4f);
                path.lineTo(w - margin - side / 2f, w / 2f);
                path.lineTo(w - margin, w * 3 / 4f);
                path.lineTo(w / 2f + side / 2f, w * 3 / 4f);
                path.lineTo(w / 2f, w);
                path.lineTo(w / 2f - side / 2f, w * 3 / 4f);
                path.lineTo(margin, w * 3 / 4f);
                path.lineTo(side / 2f + margin, w / 2f);
                path.lineTo(margin, w / 4f);
                path.lineTo(side + margin, w / 4f);
                path.close();
                paths.add(path);
                break;
            }
            default:
                break;
        }
        return paths;
    }

    /**
     * Draws the cells in list order, so later cells paint over earlier ones.
     */
    private void drawItems(final Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            if (i != mSkipDrawIndex) {
                item.draw(canvas);
            }
        }
    }

    /**
     * Clips to one frame path and draws the cells inside it. The canvas is saved first and
     * restored at the end, and the catch lets a failing cell still reach restore.
     */
    private void drawInClipPath(final Canvas canvas, final Path path) {
        canvas.save();
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();
        float dx = 0f;
        float dy = 0f;
        float scale = mFrameScale;

        // Centers the w x w square along the longer side: a 1200 x 800 canvas gives dx = 200, so
        // the shape spans x 200 to 1000.
        if (canvasWidth >= canvasHeight) {
            dx = (canvasWidth - canvasHeight) / 2f;
        } else {
            dy = (canvasHeight - canvasWidth) / 2f;
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(dx, dy);
        // The path gets the same scale about the canvas center that the canvas gets below, so the
        // clip and the scaled cells line up.
        matrix.postScale(scale, scale, canvasWidth / 2f, canvasHeight / 2f);
        // transform changes the path itself, which is why getFrameClipPaths must return new paths
        // on every draw.
        path.transform(matrix);
        canvas.clipPath(path);

        canvas.scale(mFrameScale, mFrameScale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        try {
            for (int i = 0; i < items.size(); i++) {
                GridImageItem item = items.get(i);
                if (i != mSkipDrawIndex) {
                    item.draw(canvas);
                }
            }
        } catch (Exception e) {
            CrashReporter.report(context, e, "draw frame exception");
        }
        canvas.restore();
    }

    @Override
    public final RectF getRect() {
        // The bounds are the full layout from the origin, not the union of the cells.
        return new RectF(0, 0, layoutWidth, layoutHeight);
    }

    @Override
    public final void release() {
        super.release();
        if (mInternalHelper != null) {
            mInternalHelper.release();
        }
    }

    /**
     * Hit-tests every cell and updates the cells' selection flags as a side effect; selectedIndex
     * takes the last hit index, or 0 when nothing was hit.
     */
    @Override
    public final boolean containsPoint(float px, float py) {
        int[] result = getSelectIndexAt(px, py);
        selectedIndex = result[1];
        return result[0] > 0;
    }

    private float getSpacing() {
        // A single cell gets no spacing; with two or more cells the spacing comes from
        // GraphicsPrefs.
        return items.size() > 1 ? GraphicsPrefs.getPercentageBorder(context) : 0f;
    }

    //取图像的位置index，作为返回索引值
    private int[] getSelectIndexAt(float px, float py) {
        final List<GridImageItem> items = this.items;
        // Slot 0 becomes 1 when any cell contains the point, and slot 1 holds the index of the
        // last such cell.
        int[] selected = new int[] {0, 0};
        GridImageItem pre = null;
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            // Several cells can contain the point, and each hit is selected. The previous hit is
            // deselected when its clip bounds fully enclose the new hit's bounds. Example: cells 0
            // and 2 are hit and cell 0's bounds contain cell 2's, so only cell 2 stays selected
            // and index 2 is returned.
            if (item.containsPoint(px, py)) {
                item.setSelected(true);
                if (pre != null && pre.overlapsWith(item)) {
                    pre.setSelected(false);
                    pre.setSelected2(false);
                }
                pre = item;
                selected[0] = 1;
                selected[1] = i;
            } else {
                // Cells that do not contain the point lose both selection flags.
                item.setSelected(false);
                item.setSelected2(false);
            }
        }
        return selected;
    }

    public final boolean removeItem(GridImageItem removedItem) {
        // Returns false and leaves everything unchanged when the item is not in the list.
        if (!items.remove(removedItem)) {
            Logger.e("GridContainerItem", "remove item failed: mItemList not contain removedItem");
            return false;
        }
        // Z-indices are renumbered to match list positions, so removing the cell at index 1 of
        // four leaves z-indices 0, 1 and 2.
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            item.setZIndex(i);
        }
        // The template and the selection both reset to 0 after a removal.
        mSelectedTemplate = 0;
        selectedIndex = 0;
        return true;
    }

    /**
     * Each of the two cells takes the other's shape points, list slot and z-index, then both are
     * refit and saved. Example: cells at indices 1 and 3, with z-indices 1 and 3, end with the
     * first one at index 3 with z-index 3.
     */
    public final void exchangeItem(GridImageItem selectedItem, GridImageItem exchangeItem) {
        final int selectedItemOldId = selectedItem.getZIndex();
        final int exchangeItemOldId = exchangeItem.getZIndex();
        int selectedItemIndex = items.indexOf(selectedItem);
        int exchangeItemIndex = items.indexOf(exchangeItem);

        // indexOf gives -1 for an item that is not in the list, which ends the call here after
        // logging.
        if (selectedItemIndex < 0 || selectedItemIndex >= items.size() || exchangeItemIndex
                < 0 || exchangeItemIndex >= items.size()) {
            Logger.e("GridContainerItem", "exchangeItem failed, listSize=" + items.size() + ", selectedItemIndex="
                    + selectedItemIndex + ", exchangeItemIndex=" + exchangeItemIndex);
            return;
        }

        selectedItem.selected = !selectedItem.selected;
        exchangeItem.selected = !exchangeItem.selected;

        // The first cell is captured before the swap, so the check below can tell whether the
        // background helper was drawing from it.
        GridImageItem item = items.get(0);
        // The old shape is kept before initShape replaces it, because the second initShape call
        // needs its points.
        MaskShape selectedShape = selectedItem.getShape();
        selectedItem.initShape(exchangeItem.getShape()
                        .copyPoints(),
                getSpacing(), GraphicsPrefs.getPercentageRadius(context), layoutWidth,
                layoutHeight
        );
        exchangeItem.initShape(selectedShape.copyPoints(),
                getSpacing(), GraphicsPrefs.getPercentageRadius(context), layoutWidth,
                layoutHeight
        );
        Collections.swap(items, selectedItemIndex, exchangeItemIndex);
        // Swap z-indices and refresh both items
        {
            // Both z-indices are read after the list swap but before either is changed, so each
            // cell gets the other's old value.
            final int exchangeZIndex = exchangeItem.getZIndex();
            final int selectedZIndex = selectedItem.getZIndex();
            selectedItem.setZIndex(exchangeZIndex);

            selectedItem.markRedraw();
            // Each cell is refit to its new shape's bounds, and its state is saved, so the saved
            // state matches the swapped layout.
            selectedItem.setPositionModeToFit();
            selectedItem.updateBounds();
            selectedItem.saveState();

            exchangeItem.setZIndex(selectedZIndex);
            exchangeItem.markRedraw();
            exchangeItem.setPositionModeToFit();
            exchangeItem.updateBounds();
            exchangeItem.saveState();
        }

        // If the helper used the old first cell and that cell was one of the pair, the helper is
        // pointed at the new first cell and reloads its bitmap.
        if (mInternalHelper.getSourceItem() == item) {
            if (item == selectedItem || exchangeItem == item) {
                mInternalHelper.setSourceItem(items.get(0));
                mInternalHelper.loadBitmap();
            }
        }

        selectedIndex = 0;
        Logger.e("GridContainerItem", "exchangeItem, selectedItemOldId=" + selectedItemOldId
                + ", exchangeItemOldId=" + exchangeItemOldId
                + ", selectedItemIndex=" + selectedItemIndex
                + ", exchangeItemIndex=" + exchangeItemIndex);
    }

    public final BackgroundItem getInternalHelper() {
        return mInternalHelper;
    }

    public final void setInternalHelper(BackgroundItem internalHelper) {
        mInternalHelper = internalHelper;
    }

    /**
     * Replaces the whole cell list with the given cells through addItems.
     */
    public final void setGridItems(List<GridImageItem> gridItems) {
        items.clear();
        addItems(gridItems);
    }

    /**
     * Only sets each cell's redraw flag.
     */
    public final void refreshGridItems() {
        for (GridImageItem item : items) {
            item.markRedraw();
        }
    }

    /**
     * The index is taken now, so a later reorder of items leaves it pointing at whatever cell then
     * holds that slot.
     */
    public final void setSkipDrawItem(GridImageItem item) {
        if (item != null) {
            mSkipDrawIndex = indexOfItem(item);
        } else {
            // reset mSkipDrawIndex
            mSkipDrawIndex = -1;
        }
    }

    /**
     * When the helper has background type 2 with neither a source cell nor a URI, the first cell
     * becomes its source; the bitmap is reloaded in every case.
     */
    public final void updateInternalHelper() {
        if (mInternalHelper.getBackgroundType() == 2
                && mInternalHelper.getSourceItem() == null
                && mInternalHelper.getUri() == null && items.size() > 0) {
            mInternalHelper.setSourceItem(items.get(0));
        }
        mInternalHelper.loadBitmap();
    }

    @Override
    public final void restoreState() {
        super.restoreState();
        // An empty bundle leaves the helper, frame type, template, selection and cells as they
        // are.
        if (stateBundle.size() > 0) {
            mInternalHelper.restoreState();
            // These keys must match the ones written in saveState, and the defaults of 0 apply
            // when a key is absent.
            mFrameClipType = stateBundle.getInt("mFrameClipType", 0);
            mSelectedTemplate = stateBundle.getInt("selectedCollageTemplate",
                    0);
            selectedIndex = stateBundle.getInt("mSelectedItemIndex", 0);
            for (int i = 0; i < items.size(); i++) {
                GridImageItem item = items.get(i);
                item.restoreState();
            }
        }
    }

    @Override
    public final void saveState() {
        // The container's own values go into stateBundle after super.saveState, while the helper
        // and each cell save their own state.
        super.saveState();
        mInternalHelper.saveState();
        stateBundle.putInt("selectedCollageTemplate",
                mSelectedTemplate);
        stateBundle.putInt("mFrameClipType", mFrameClipType);
        stateBundle.putInt("mSelectedItemIndex", selectedIndex);
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            item.saveState();
        }
    }

    @Override
    public final void setLayoutWidth(int width) {
        super.setLayoutWidth(width);
        // Keeps the background helper at the container's layout size; setLayoutHeight does the
        // same for the height.
        mInternalHelper.setLayoutWidth(width);
    }

    @Override
    public final void setLayoutHeight(int height) {
        super.setLayoutHeight(height);
        mInternalHelper.setLayoutHeight(height);
    }

    public final void setEditMode(boolean mEditing) {
        this.mEditMode = mEditing;
    }

    /**
     * Clears only each cell's second selection flag; selected is left as it is.
     */
    public final void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            item.setSelected2(false);
        }
    }

    @Override
    public final void clearSelection() {
        // Resets only the index; cell selection flags are left unchanged.
        selectedIndex = 0;
    }

    public final boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Draws the content of every item except the skipped one, only while
     * this container is selected and holds more than one item.
     *
     * @param canvas
     */
    @Override
    public final void drawContent(final Canvas canvas) {
        if (items.size() == 1) return;
        if (!selected) return;

        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            if (i != mSkipDrawIndex) {
                item.drawContent(canvas);
            }
        }
    }

    /**
     * Returns one entry per cell, in list order.
     */
    public final ArrayList<String> getFilePaths() {
        final List<GridImageItem> items = this.items;
        final ArrayList<String> filePaths = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            GridImageItem item = items.get(i);
            filePaths.add(item.getOrgFileUri());
        }
        Logger.e("InternalContainerHelper", "filePaths = " + filePaths.size());
        return filePaths;
    }

    @Override
    public final boolean isTouchable(long currentTime) {
        // Touchable at any time; currentTime is not used.
        return true;
    }

    public final float getFrameScale() {
        return mFrameScale;
    }

}
