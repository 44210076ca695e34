/*
 * Builds and runs an ordered chain of GPU frame filters for a source of a given size, rotation and
 * crop. init appends a source stage at the rotated size, then a crop stage, then one downscale
 * stage per halving that CodecUtils.countHalvings reports, then an optional overlay stage,
 * tracking the output size after each. drawFrame passes a texture through the list in that order.
 * needsUpdate reports when init's inputs changed, and release frees every stage.
 */
package com.jalralin.instashot.render;

import java.util.ArrayList;
import java.util.List;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.instashot.encoder.CodecUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.jalralin.instashot.filter.entity.FilterProperty;

public final class FilterChain {

  private int srcWidth;
  private int srcHeight;
  private int outWidth;
  private int outHeight;
  private int maxSize;
  private int rotation;
  private SourceFilter baseFilter;
  private CropFilter cropFilter;
  private OverlayFilter overlayFilter;

  /**
   * Stages in draw order. init only appends, so release must run before init is called again.
   */
  private List<FrameFilter> filters = new ArrayList<>();

  public void init(int width, int height, int maxTextureSize, int rotation, ItemAdapter cropRect,
      FilterProperty overlay) {
    this.srcWidth = width;
    this.srcHeight = height;
    this.outWidth = srcWidth;
    this.outHeight = srcHeight;

    maxSize = maxTextureSize;
    this.rotation = rotation;

    baseFilter = new SourceFilter();
    // swap width and height for portrait rotations
    if (this.rotation % 180 != 0) {
      // Swaps the two values without a temporary; for example 1920x1080 becomes 1080x1920.
      outWidth = outWidth + outHeight;
      outHeight = outWidth - outHeight;
      outWidth = outWidth - outHeight;
    }
    // The source stage is halved at most once; any further halvings become stages after the crop.
    if (CodecUtils.countHalvings(Math.min(outWidth, outHeight), maxSize) > 0) {
      outWidth >>= 1;
      outHeight >>= 1;
    }
    baseFilter.init();
    baseFilter.setOutputSize(outWidth, outHeight);
    filters.add(baseFilter);

    try {
      // If the rect is null, or clone or init throws, the exception is logged and no crop stage is
      // added, so the size carries on unchanged.
      ItemAdapter crop = (ItemAdapter) cropRect.clone();
      cropFilter = new CropFilter(crop);
      cropFilter.init();
      // The output is the crop's share of the current size. For example, width 1080 with left 0.25
      // and right 0.75 gives 540, which roundToEven then adjusts.
      Size outSize = new Size(CodecUtils.roundToEven(
          outWidth * (crop.right - crop.left)), CodecUtils.roundToEven(outHeight * (crop.bottom - crop.top)));
      outWidth = outSize.getWidth();
      outHeight = outSize.getHeight();
      cropFilter.setOutputSize(outWidth, outHeight);
      filters.add(cropFilter);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    int halvings = CodecUtils.countHalvings(Math.min(outWidth, outHeight), maxSize);
    // Each stage halves by shifting, which drops the odd pixel: two halvings turn 1080x1920 into
    // 540x960 and then 270x480.
    for (int i = 0; i < halvings; i++) {
      DownscaleFilter shrinker = new DownscaleFilter();
      shrinker.init();
      outWidth >>= 1;
      outHeight >>= 1;
      shrinker.setOutputSize(outWidth, outHeight);
      filters.add(shrinker);
    }

    if (overlay != null) {
      overlayFilter = new OverlayFilter();
      overlayFilter.setOverlay(overlay);
      // Scales the overlay to the final size; with a shorter side of 540 the scale is 2.3 * 540 /
      // 1200 = 1.035.
      float scale = 1.0f * (2.3f * Math.min(outWidth, outHeight)) / 1200;
      overlay.setOverlayScale(scale);
      overlayFilter.setOutputSize(outWidth, outHeight);
      overlayFilter.init();
      filters.add(overlayFilter);
    }
  }

  /**
   * True when the source size, rotation or crop differs from what init used. When init added no
   * crop stage, any non-null crop counts as a difference.
   */
  public boolean needsUpdate(int srcWidth, int srcHeight, int rotation, ItemAdapter cropRect) {
    return srcWidth != this.srcWidth
        || this.srcHeight != srcHeight
        || rotation != this.rotation
        || (cropFilter == null ? cropRect != null : !cropFilter.getCrop().equals(cropRect));
  }

  public void release() {
    // Fields such as cropFilter keep their stages after release, so needsUpdate still compares
    // against the last crop.
    for (FrameFilter filter : filters) {
      filter.release();
    }
    filters.clear();
  }

  public void setOverlayImage(FilterProperty overlay) {
    if (overlay != null && overlayFilter != null) {
      overlayFilter.setOverlay(overlay);
    }
  }

  public int drawFrame(int textureId, float[] renderMatrix, float[] texMatrix) {
    int i = 0;
    for (FrameFilter filter : filters) {
      int order = i;
      i++;
      // only the first filter takes the input matrices
      if (order == 0) {
        filter.setRenderMatrix(renderMatrix);
        filter.setTextureMatrix(texMatrix);
      }
      // Each stage's output texture is the next stage's input; with an empty list the input id
      // comes back unchanged.
      textureId = filter.draw(textureId);
    }
    return textureId;
  }

  public int getOutWidth() {
    return outWidth;
  }

  public int getOutHeight() {
    return outHeight;
  }

}
