/*
 * Draws a sticker image, looked up by path through StickerBitmapCache, through the inherited item
 * matrix, and a rounded outline when the item is selected. refresh maps the local points through
 * the matrix, takes the on-screen scale from the first edge length, and fills matrixValues with an
 * OpenGL translate, rotate and scale measured against the layout height. The sticker path goes
 * into and out of the inherited state bundle, and compareTo orders stickers by width times the
 * cache's sample size.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.controls.StickerBitmapCache;
import com.google.gson.annotations.SerializedName;

public class StickerItem extends BorderItem implements Comparable {
    @SerializedName("SI_1")
    private String stickerPath;

    @SerializedName("SI_2")
    private Matrix transform = new Matrix();

    @SerializedName("SI_3")
    private float sizeX;
    @SerializedName("SI_4")
    private float sizeY;

    @SerializedName("SI_5")
    private float[] localPoints = new float[10];
    @SerializedName("SI_6")
    private float[] mappedPoints = new float[10];

    /**
     * Shared by all three drawing methods, so a style or stroke width set in one carries into the
     * others.
     */
    private transient Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerItem(Context context) {
        super(context);
        paint.setColor(this.context.getResources().getColor(R.color.b));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int compareTo(Object another) {
        StickerItem item = (StickerItem) another;

        String path1 = stickerPath;
        // Width times sample size: a sizeX of 100 at sample size 2 gives 200, which beats 150 at
        // size 1, so compareTo returns 1.
        float size1 = sizeX * StickerBitmapCache.getSampleSize(Uri.parse(path1));

        String path2 = item.stickerPath;
        // The other path may be null and is then passed as a null Uri.
        float size2 = item.sizeX * StickerBitmapCache.getSampleSize(path2 != null ? Uri.parse(path2) : null);
        if (size1 != size2) {
            if (size1 < size2) {
                return -1;
            } else if (size1 > size2) {
                return 1;
            }
        }
        return 0;
    }

    public final String getStickerPath() {
        return stickerPath;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();

        transform.set(matrix);
        // Flips are applied before the item matrix, around the point in srcPoints[8] and
        // srcPoints[9], so mirroring keeps that point in place; hFlip alone scales by (-1, 1).
        transform.preScale(hFlip ? -1 : 1, vFlip ? -1 : 1, srcPoints[8], srcPoints[9]);
        canvas.concat(transform);
        canvas.setDrawFilter(drawFilter);

        // An invalid or missing bitmap draws nothing, while save and restore still pair up.
        Bitmap bitmap = StickerBitmapCache.getEmojiBitmap(context, Uri.parse(stickerPath));
        if (ImageUtils.isBitmapValid(bitmap)) {
            if (selected) {
                paint.setStyle(Paint.Style.STROKE);
                // Dividing by scale keeps the on-screen stroke width steady after the canvas is
                // scaled; boundWidth 4 at scale 2 gives 2 local units.
                paint.setStrokeWidth((float) (boundWidth / scale));
            }
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (selected) {
            canvas.save();
            canvas.concat(matrix);
            canvas.setDrawFilter(drawFilter);
            // srcPoints 0-1 and 4-5 are the top-left and bottom-right corners.
            RectF mappedBound = new RectF(srcPoints[0], srcPoints[1], srcPoints[4], srcPoints[5]);
            canvas.drawRoundRect(mappedBound, (float) (boundRoundCornerWidth / scale),
                    (float) (boundRoundCornerWidth / scale), paint);
            canvas.restore();
        }
    }

    @Override
    public final Bitmap renderBitmap(Matrix unitedMatrix, int w, int h) {
        // The caller's matrix places the sticker in a new w by h bitmap that is returned to the
        // caller.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(unitedMatrix);
        canvas.setDrawFilter(drawFilter);

        Bitmap drawBitmap = StickerBitmapCache.getEmojiBitmap(context, Uri.parse(stickerPath));
        if (ImageUtils.isBitmapValid(drawBitmap)) {
            canvas.drawBitmap(drawBitmap, 0, 0, paint);
        }

        return bitmap;
    }

    @Override
    public final void release() {
        synchronized (StickerItem.class) {
        }
    }

    @Override
    public final void saveState() {
        super.saveState();
        stateBundle.putString("StickerPath", stickerPath);
    }

    @Override
    public final void restoreState() {
        super.restoreState();
        // An empty bundle means nothing was saved, so the current path stays.
        if (stateBundle.size() > 0) {
            stickerPath = stateBundle.getString("StickerPath");
        }
    }

    @Override
    public final void refresh() {
        matrix.mapPoints(mappedPoints, localPoints);

        // On-screen width is the distance between the first two mapped points; 300 on screen for a
        // sizeX of 150 gives a scaleFactor of 2.
        float w = GeometryUtils.getDistance(mappedPoints[0], mappedPoints[1], mappedPoints[2], mappedPoints[3]);
        float scaleFactor = w / sizeX;

        MatrixUtils.setIdentity(matrixValues);
        // The centre is moved into units where the layout height spans 2 and y points up; with a
        // 1080x1920 layout, a centre at (1040, 960) becomes about (0.52, 0).
        android.opengl.Matrix.translateM(matrixValues, 0, (mappedPoints[8] - layoutWidth / 2.0f) * 2 / layoutHeight,
                -(mappedPoints[9] - layoutHeight / 2.0f) * 2 / layoutHeight, 0);
        // Rotation is negated to match the flipped y axis above.
        android.opengl.Matrix.rotateM(matrixValues, 0, -getRotation(), 0, 0, 1);
        // Both axes are divided by the layout height; 150 * 2 / 1920 is about 0.156.
        android.opengl.Matrix.scaleM(matrixValues, 0, sizeX * scaleFactor / layoutHeight,
                sizeY * scaleFactor / layoutHeight, 1);
    }
}
