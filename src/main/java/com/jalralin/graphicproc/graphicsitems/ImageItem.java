/*
 * Draws one frame, picked by time, from a list of image paths inside a border item's transform,
 * and outlines the item when it is selected. draw combines the item matrix with a horizontal or
 * vertical mirror. It then picks a frame index from startTime, lastFrame and the path count, and
 * decodes that frame through the decoder given to setDecoder. Nothing is painted until a decoder
 * is set. drawContent paints only the selection outline, and refresh derives the normalized
 * transform in matrixValues from the same item matrix.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.controls.ThumbnailUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageItem extends BorderItem
{
  private transient ThumbnailUtils.BitmapDecoder bitmapLoader;
  @SerializedName("AI_1")
  private float scaleX;
  @SerializedName("AI_2")
  private float scaleY;
  @SerializedName("AI_3")
  private List<String> imagePaths;
  @SerializedName("AI_4")
  private String imageKey;
  @SerializedName("AI_5")
  private long lastFrame;
  @SerializedName("AI_7")
  private float[] sourcePoints = new float[10];
  @SerializedName("AI_8")
  private float[] mappedPoints = new float[10];
  @SerializedName("AI_6")
  private Matrix flipMatrix = new Matrix();
  /**
   * Flags 3 combine anti-aliasing and bitmap filtering; the same paint draws the frames and the
   * outline, and its stroke style does not affect drawBitmap.
   */
  private transient Paint borderPaint2 = new Paint(3);

  public ImageItem(Context paramContext)
  {
    super(paramContext);
    this.borderPaint2.setColor(this.context.getResources().getColor(R.color.b));
    this.borderPaint2.setStyle(Paint.Style.STROKE);
  }

  public final void setDecoder(ThumbnailUtils.BitmapDecoder paramBitmapDecoder)
  {
    this.bitmapLoader = paramBitmapDecoder;
  }

  public final String getImageKey()
  {
    return this.imageKey;
  }

  public final int getImageCount()
  {
    if (this.imagePaths != null)
      return this.imagePaths.size();
    return 0;
  }

  @Override
  public final void draw(Canvas paramCanvas)
  {
    paramCanvas.save();
    this.flipMatrix.set(this.matrix);
    // Mirroring happens around the pivot at srcPoints[8], [9], in item space before the item
    // matrix, so the image flips about that pivot rather than about the canvas origin.
    this.flipMatrix.preScale(this.hFlip ? -1.0F : 1.0F, !this.vFlip ? 1.0F : -1.0F, this.srcPoints[8], this.srcPoints[9]);
    paramCanvas.concat(this.flipMatrix);
    paramCanvas.setDrawFilter(this.drawFilter);
    // lastFrame is kept no earlier than startTime before the slot is computed.
    if (this.startTime > this.lastFrame)
      this.lastFrame = this.startTime;
    long l = this.imagePaths.isEmpty() ? -1L : ThumbnailUtils.getTimeSlot(this.startTime, this.lastFrame, this.imagePaths.size());
    Bitmap localBitmap;
    // An index outside 0..size-1, including the -1 used for an empty list, draws nothing.
    if ((l >= 0L) && (l < this.imagePaths.size()))
    {
      String str = this.imagePaths.get((int) l);
      if (this.bitmapLoader != null)
        localBitmap = this.bitmapLoader.decodeBitmap(str);
      else
        localBitmap = null;
    }
    else
    {
      localBitmap = null;
    }
    if (ImageUtils.isBitmapValid(localBitmap))
      paramCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, this.borderPaint2);
    paramCanvas.restore();
  }

  @Override
  public final void drawContent(Canvas paramCanvas)
  {
    if (!this.selected)
      return;
    paramCanvas.save();
    paramCanvas.concat(this.matrix);
    paramCanvas.setDrawFilter(this.drawFilter);
    // Width and corner radius are both divided by scale because the canvas already carries the
    // item matrix; the rectangle spans from point 0 to point 2 of srcPoints.
    this.borderPaint2.setStrokeWidth((float)(this.boundWidth / this.scale));
    paramCanvas.drawRoundRect(new RectF(this.srcPoints[0], this.srcPoints[1], this.srcPoints[4], this.srcPoints[5]), (float)(this.boundRoundCornerWidth / this.scale), (float)(this.boundRoundCornerWidth / this.scale), this.borderPaint2);
    paramCanvas.restore();
  }

  @Override
  public final void release()
  {
  }

  @Override
  public final Bitmap renderBitmap(Matrix paramMatrix, int paramInt1, int paramInt2)
  {
    return null;
  }

  @Override
  public final void refresh()
  {
    this.matrix.mapPoints(this.mappedPoints, this.sourcePoints);
    // Screen width of the item, the distance from mapped point 0 to mapped point 1, relative to
    // scaleX; it scales both axes below.
    float f = GeometryUtils.getDistance(this.mappedPoints[0], this.mappedPoints[1], this.mappedPoints[2], this.mappedPoints[3]) / this.scaleX;
    MatrixUtils.setIdentity(this.matrixValues);
    // Moves to mapped point 4 in units where the layout centre is 0 and one layout height spans 2
    // on both axes, with y pointing up. Example: a 1000x2000 layout and point (750, 500) give x =
    // 250*2/2000 = 0.25 and y = 0.5.
    android.opengl.Matrix.translateM(this.matrixValues, 0, (this.mappedPoints[8] - this.layoutWidth / 2.0F) * 2.0F / this.layoutHeight, -(this.mappedPoints[9] - this.layoutHeight / 2.0F) * 2.0F / this.layoutHeight, 0.0F);
    android.opengl.Matrix.rotateM(this.matrixValues, 0, -getRotation(), 0.0F, 0.0F, 1.0F);
    // Dividing by layoutHeight on both axes keeps the same height-based units as the translation,
    // so the aspect ratio is preserved.
    android.opengl.Matrix.scaleM(this.matrixValues, 0, this.scaleX * f / this.layoutHeight, this.scaleY * f / this.layoutHeight, 1.0F);
  }
}
