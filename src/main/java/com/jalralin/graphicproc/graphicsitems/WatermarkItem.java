/*
 * Draws an optional logo bitmap and an overlay bitmap into their own rectangles while shown, and
 * hit-tests against destRect. Only the logo resource id is added to the saved state, and it
 * defaults to icon_watermark when the key is missing.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.graphicproc.R;

public final class WatermarkItem extends GraphicItem {
  private boolean shown;
  private Paint paint;
  private Bitmap logoBitmap;
  private Bitmap overlayBitmap;
  private RectF logoRect;
  private RectF overlayRect;
  private RectF destRect;
  private int logoResId;
  private boolean logoVisible;

  protected WatermarkItem() {
    super(null);
  }

  public final boolean isLogoVisible() {
    return logoVisible;
  }

  public final void setLogoVisible(boolean logoVisible) {
    this.logoVisible = logoVisible;
  }

  /**
   * Requires enabled as well, whereas draw and containsPoint check shown alone.
   */
  public final boolean isShown() {
    return shown && enabled;
  }

  @Override
  public final void draw(Canvas canvas) {
    if (!shown) {
      return;
    }

    // The logo also needs logoVisible; the overlay needs only a valid bitmap.
    if (ImageUtils.isBitmapValid(logoBitmap) && logoVisible) {
      canvas.drawBitmap(logoBitmap, null, logoRect, paint);
    }

    if (ImageUtils.isBitmapValid(overlayBitmap)) {
      canvas.drawBitmap(overlayBitmap, null, overlayRect, paint);
    }
  }

  @Override
  public final RectF getRect() {
    return destRect;
  }

  @Override
  public final boolean containsPoint(float x, float y) {
    // A hidden watermark takes no touches. A shown one uses a plain rectangle check instead of the
    // base quadrangle test.
    if (!shown) {
      return false;
    }

    Log.e("WaterMarkItem", "dstRectF=" + destRect.toString());
    return destRect.contains(x, y);
  }

  @Override
  public final void saveState() {
    super.saveState();
    stateBundle.putInt("mLogoResId", logoResId);
  }

  @Override
  public final void restoreState() {
    super.restoreState();

    if (stateBundle.size() > 0) {
      logoResId = stateBundle.getInt("mLogoResId", R.drawable.icon_watermark);
    }
  }

  @Override
  public final void release() {
    // Frees both bitmaps; the rectangles and paint are left as they are.
    ImageUtils.recycleBitmap(overlayBitmap);
    ImageUtils.recycleBitmap(logoBitmap);
  }
}
