/*
 * Draws time-limited watermark images over each rendered frame and is the bitmap loader that the
 * watermark clips call. onSurfaceChanged must run before any watermark is drawn, because it
 * creates the transform filter and sets the projection. onDrawFrame then blends each clip that is
 * active at the current timestamp, using the clip's own transform. load turns a path into a Uri
 * and returns a bitmap from the disk-backed ImageCache, or decodes the bitmap and caches it.
 */
package com.jalralin.instashot.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.util.AssetBitmapUtils;
import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.instashot.videoengine.ImageSource;
import com.jalralin.instashot.videoengine.WatermarkClip;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

public final class WatermarkRenderer extends BaseRenderer implements WatermarkClip.BitmapLoader {

  private GPUImageTransformFilter filter = null;
  private Context context;
  private ImageCache imageCache;
  private List<WatermarkClip> watermarks = new ArrayList<>();

  public WatermarkRenderer(Context main) {
    context = main;
    ImageCache.DiskCacheConfig config = new ImageCache.DiskCacheConfig(main, "watermark");
    config.enabled = true;
    config.setCacheRatio(0.25F);
    imageCache = ImageCache.create(config);
  }

  public void addWatermarks(List<ImageSource> watermarks) {
    if (watermarks != null) {
      for (ImageSource it : watermarks) {
        this.watermarks.add(new WatermarkClip(it));
      }
    }
  }

  @Override public void onSurfaceChanged(int width, int height) {
    super.onSurfaceChanged(width, height);
    // The filter is created once and reused across size changes; later calls only update its
    // output size.
    if (filter == null) {
      filter = new GPUImageTransformFilter();
      filter.setIgnoreAspectRatio(true);
      filter.ifNeedInit();
    }
    filter.onOutputSizeChanged(outputWidth, outputHeight);
    float ratio = (float) width / height;
    // Swapping the bottom and top planes mirrors the projection vertically. The horizontal range
    // -ratio..ratio keeps units square, so 1920x1080 gives about ±1.78.
    if (flipVertical) {
      Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, 1.0f, -1.0f, 3.0f, 7.0f);
    } else {
      Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, 3.0f, 7.0f);
    }
  }

  @Override public void onDrawFrame(int texId) {
    super.onDrawFrame(texId);
    // Before onSurfaceChanged the filter is null, so only the base frame is drawn.
    if (watermarks == null || watermarks.size() <= 0 || filter == null) {
      return;
    }
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    GLES20.glEnable(GLES20.GL_BLEND);
    // ONE with ONE_MINUS_SRC_ALPHA is the blend for textures whose colors are already multiplied
    // by alpha.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    for (Iterator<WatermarkClip> iterator = watermarks.iterator(); iterator.hasNext(); ) {
      WatermarkClip it = iterator.next();
      // drop clips that have already ended
      if (it == null || (timestamp > it.frameDuration)) {
        // Removal is permanent, so an ended clip is not drawn again even if timestamp later goes
        // back.
        iterator.remove();
        continue;
      }
      it.setBitmapLoader(this);
      if (timestamp < it.startTime) {
        continue;
      }
      if (timestamp > it.frameDuration) {
        continue;
      }
      int textureId = it.getTextureAt(timestamp);
      // A -1 id skips only this clip; the others are still drawn.
      if (textureId == -1) {
        Logger.e("WatermarkRenderer", "drawWatermark failed: texId == -1");
        continue;
      }
      // Combines the clip's own transform with the shared view and projection matrices, then draws
      // it with the shared vertex and texture buffers.
      float[] matrix = MatrixUtils.multiplyMatrices(it.transform, viewMatrix, projectionMatrix);
      filter.setTransform3D(matrix);
      filter.onDraw(textureId, vertexBuffer, textureBuffer);
    }
    GLES20.glDisable(GLES20.GL_BLEND);
  }

  private static Bitmap loadBitmap(Context context, BitmapFactory.Options options, Uri uri) {
    Bitmap bitmap = null;
    if (uri != null && !TextUtils.isEmpty(uri.toString())) {
      // Paths starting with aniemoji are decoded from assets instead of through ImageUtils.
      if (uri.toString().startsWith("aniemoji")) {
        bitmap = AssetBitmapUtils.decodeAssetWithRetry(context, uri.toString(), options, 2);
      } else {
        try {
          bitmap = ImageUtils.decodeBitmapWithRetry(context, uri, options, 1);
        } catch (OutOfMemoryError e1) {
          ThrowableExtension.printStackTrace(e1);
          // After an OutOfMemoryError it requests garbage collection and retries once with the
          // last argument set to 2; a second failure leaves the result null.
          System.gc();
          try {
            bitmap = ImageUtils.decodeBitmapWithRetry(context, uri, options, 2);
          } catch (OutOfMemoryError e2) {
            ThrowableExtension.printStackTrace(e2);
          }
        }
      }
    } else {
      Logger.e("WatermarkRenderer", "loadBitmap failed: uri == null");
    }
    return bitmap;
  }

  @Override
  public Bitmap load(String path) {
    if (imageCache == null || TextUtils.isEmpty(path)) {
      return null;
    }
    Bitmap bitmap = null;
    Uri uri = null;
    // Any other form of path leaves uri null, so a cache miss ends in the null-uri log and a null
    // result.
    if (path.startsWith("aniemoji") || path.startsWith("android.resource://")) {
      uri = Uri.parse(path);
    } else if (path.startsWith("file://")) {
      uri = Uri.parse(path);
    } else if (path.startsWith("/")) {
      uri = FileUriUtils.toUri(path);
    }
    // The cache is keyed by the original path string, not by the Uri.
    BitmapDrawable drawable = imageCache.get(path);
    if (ImageUtils.isDrawableValid(drawable)) {
      bitmap = drawable.getBitmap();
    } else {
      // get a new bitmap
      BitmapFactory.Options options = new BitmapFactory.Options();
      // A sample size of 1 decodes at full resolution.
      options.inSampleSize = 1;
      bitmap = loadBitmap(context, options, uri);
      if (ImageUtils.isBitmapValid(bitmap)) {
        // Only a bitmap that passes isBitmapValid is cached, so a failed decode is tried again on
        // the next call.
        imageCache.put(path, new BitmapDrawable(context.getResources(), bitmap));
      }
    }
    return bitmap;
  }

  public static void release() {
  }
}
