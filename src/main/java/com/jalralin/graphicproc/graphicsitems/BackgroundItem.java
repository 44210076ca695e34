/*
 * Paints a canvas-sized background, either as a solid color or as a blurred image stretched over
 * the layout. loadBitmap prepares the blurred bitmap in one of two ways: it decodes a stored file
 * URI, or, when no URI is set, it derives the bitmap from a grid image item's bitmaps and
 * transform. draw then picks one of the prepared bitmaps, and release recycles them. So loadBitmap
 * needs the layout size set first and must run before draw has anything to show. Besides the base
 * fields, saveState stores the URI, type, blur level and original image size.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.baseutils.util.CrashReporter;
import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.PathUtils;
import com.jalralin.baseutils.util.Stopwatch;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.utils.BlurProcessor;
import com.google.gson.annotations.SerializedName;

/*
 * Background item.
 */
public class BackgroundItem extends GraphicItem {
  @SerializedName("BGI_1")
  private String uri;
  @SerializedName("BGI_2")
  private int exifRotate = 0;
  @SerializedName("BGI_3")
  private int originalWidth = 0;
  @SerializedName("BGI_4")
  private int originalHeight = 0;
  @SerializedName("BGI_5")
  private boolean useOriginal = false;
  @SerializedName("BGI_6")
  private int blurLevel = -1;
  // 1: solid color, 2: blurred image
  @SerializedName("BGI_7")
  private int backgroundType = 2;

  private transient Bitmap blurredBitmap;
  private transient Bitmap sourceBitmap;
  private transient GridImageItem sourceItem;

  /**
   * Starts from saved preferences. A blurred background whose blur level is -1 is given level 2,
   * and the preference is reset.
   */
  public BackgroundItem(Context context) {
    super(context);
    blurLevel = GraphicsPrefs.getImageBgBlurLevel(context);
    backgroundType = GraphicsPrefs.getBackgroundMode(context);
    bgColor = GraphicsPrefs.getImageBGColor(context);
    if (backgroundType == 2 && blurLevel == -1) {
      blurLevel = 2;
      GraphicsPrefs.resetImageBgBlurLevel(context);
    }
  }

  public final String getUri() {
    return uri;
  }

  /**
   * Clearing uri makes loadBitmap take the grid item branch and lets draw use sourceBitmap.
   */
  public final void setSourceItem(GridImageItem sourceItem) {
    uri = null;
    this.sourceItem = sourceItem;
  }

  public final GridImageItem getSourceItem() {
    return sourceItem;
  }

  public final int getBackgroundType() {
    return backgroundType;
  }

  /**
   * The URI branch runs when a valid URI is set, and the grid item branch needs a valid item
   * bitmap; otherwise nothing changes.
   */
  final void loadBitmap() {
    if (uri != null && PathUtils.isPathValid(uri)) {
      Uri uri = FileUriUtils.toUri(this.uri);
      exifRotate = ImageUtils.getImageDegree(context, uri);
      Stopwatch.start();
      Stopwatch.stop("get mExifRotate");

      // The first pass decodes only the bounds to learn the original size. The sample size is then
      // picked from the layout and original sizes before the real decode.
      BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
      bitmapOptions.inJustDecodeBounds = true;
      ImageUtils.decodeBitmapFromUri(context, uri, bitmapOptions);
      originalHeight = bitmapOptions.outHeight;
      originalWidth = bitmapOptions.outWidth;
      Logger.e("BackgroundItem",
          "mOriginalImageHeight=" + originalHeight + ", mOriginalImageWidth=" + originalWidth);
      bitmapOptions.inSampleSize =
          ImageUtils.computeSampleSize(layoutWidth, layoutHeight, originalWidth, originalHeight);
      bitmapOptions.inJustDecodeBounds = false;

      Bitmap bitmap = ImageUtils.decodeBitmapWithRetry(context, uri, bitmapOptions, 1);
      // On a failed decode the old blurred bitmap is dropped, so draw shows nothing rather than a
      // stale image.
      if (bitmap == null) {
        ImageUtils.recycleBitmap(this.blurredBitmap);
        this.blurredBitmap = null;
        return;
      }

      Matrix rotateMatrix = new Matrix();
      if (exifRotate != 0) {
        rotateMatrix.postRotate(exifRotate, 0, 0);
      }

      // Aspect ratio of the layout, e.g. 1080 / 1920 = 0.5625, handed to the blur step.
      float ratio = (this.layoutWidth * 1.0f) / this.layoutHeight;
      // The previous bitmap is recycled before being replaced, so its memory is freed.
      ImageUtils.recycleBitmap(blurredBitmap);
      this.blurredBitmap =
          BlurProcessor.applyBlur(bitmap, blurLevel, exifRotate, rotateMatrix, ratio);
    } else if (sourceItem != null && ImageUtils.isBitmapValid(sourceItem.getBitmap())) {
      // Copies the grid item's rotation and matrix so createBlurredBitmap blurs with the same
      // transform.
      degree = sourceItem.getDegree();
      matrix.setValues(sourceItem.getMatrixValues());
      ImageUtils.recycleBitmap(sourceBitmap);
      ImageUtils.recycleBitmap(blurredBitmap);
      sourceBitmap = createBlurredBitmap(sourceItem.renderer.getSourceBitmap());
      blurredBitmap = createBlurredBitmap(sourceItem.getBitmap());
    }
  }

  /**
   * Uses this item's degree and matrix, so callers set them first, as the grid item branch does.
   */
  private Bitmap createBlurredBitmap(Bitmap bitmap) {
    float ratio = (this.layoutWidth * 1.0f) / this.layoutHeight;
    return BlurProcessor.applyBlur(bitmap, this.blurLevel,
        (int) this.degree, this.matrix, ratio);
  }

  @Override
  public final void draw(Canvas canvas) {
    // Locking on the class serialises draws across every BackgroundItem instance.
    synchronized (BackgroundItem.class) {
      Paint dispYuvPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

      if (backgroundType == 1) {
        canvas.drawColor(bgColor);
      }

      if (backgroundType == 2) {
        // sourceBitmap is used only when useOriginal is true and no URI is set; otherwise the
        // blurred bitmap is used.
        Bitmap blurBitmap = !useOriginal || uri != null ? blurredBitmap : sourceBitmap;
        // Nothing is drawn while the chosen bitmap is missing or invalid, e.g. before loadBitmap
        // or after release.
        if (!ImageUtils.isBitmapValid(blurBitmap)) {
          return;
        }

        // The whole bitmap is stretched to the full layout rectangle, whatever its own aspect
        // ratio.
        Rect src = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
        RectF rectF = new RectF(0, 0, layoutWidth, layoutHeight);
        try {
          canvas.drawBitmap(blurBitmap, src, rectF, dispYuvPaint);
        } catch (Exception exception) {
          CrashReporter.report(context, exception, "blurBitmap=" + blurBitmap);
        }
      }
    }
  }

  @Override
  public final RectF getRect() {
    return null;
  }

  @Override
  public final void saveState() {
    super.saveState();
    stateBundle.putString("mUri", uri);
    stateBundle.putInt("mBackgroundType", backgroundType);
    stateBundle.putInt("BlurBgOrgImageWidth", originalWidth);
    stateBundle.putInt("BlurBgOrgImageHeight", originalHeight);
    stateBundle.putInt("BlurLevel", blurLevel);
  }

  @Override
  public final void restoreState() {
    super.restoreState();
    // Fields are read only from a non-empty bundle. Missing keys fall back to type 2, level -1 and
    // zero sizes, while exifRotate and useOriginal keep their current values.
    if (stateBundle.size() > 0) {
      uri = stateBundle.getString("mUri");
      backgroundType = stateBundle.getInt("mBackgroundType", 2);
      blurLevel = stateBundle.getInt("BlurLevel", -1);
      originalWidth = stateBundle.getInt("BlurBgOrgImageWidth", 0);
      originalHeight = stateBundle.getInt("BlurBgOrgImageHeight", 0);
    }
  }

  @Override
  public final void release() {
    // Nulling after recycling makes draw's validity check skip drawing.
    ImageUtils.recycleBitmap(blurredBitmap);
    ImageUtils.recycleBitmap(sourceBitmap);
    blurredBitmap = null;
    sourceBitmap = null;
  }
}
