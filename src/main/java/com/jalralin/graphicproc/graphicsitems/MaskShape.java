/*
 * Holds a polygon mask whose vertices are percentages of a reference size. The constructor
 * computes bounds in percentage units and builds a pixel-space ClipShape, scaled to refWidth ×
 * refHeight and adjusted from the two offsets. It marks the mask valid when that shape is not
 * invalid. clipShape is transient, so Gson does not fill it; contains and getClipPoints return
 * false or null when it is absent.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.baseutils.shape.ClipShape;
import com.jalralin.baseutils.shape.ControlPoint;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class MaskShape {

  @SerializedName("VP_6")
  private boolean valid = false;

  @SerializedName("VP_8")
  private List<PointF> points = new ArrayList<>();
  @SerializedName("VP_7")
  private List<PointF> editedPoints = new ArrayList<>();

  @SerializedName("VP_1")
  private RectF bounds;
  @SerializedName("VP_2")
  private float refWidth;
  @SerializedName("VP_3")
  private float refHeight;
  @SerializedName("VP_4")
  private float offsetX = 0;
  @SerializedName("VP_5")
  private float offsetY = 0;

  private transient ClipShape clipShape;

  public MaskShape(List<PointF> points, float refWidth, float refHeight,
      float offsetX, float offsetY) {
    this.points.clear();
    this.points.addAll(points);
    this.refWidth = refWidth;
    this.refHeight = refHeight;
    this.offsetX = offsetX;
    this.offsetY = offsetY;

    bounds = buildBounds();
    clipShape = buildClipShape(refWidth, refHeight, offsetX, offsetY);
    valid = !clipShape.isInvalid();
  }

  /**
   * Bounds of the closed polygon in the same percentage units as points; with no points the
   * rectangle stays at zero.
   */
  private RectF buildBounds() {
    Path path = new Path();
    RectF boundRect = new RectF();

    for (int i = 0; i < points.size(); i++) {
      PointF point = points.get(i);
      if (i == 0) {
        path.moveTo(point.x, point.y);
      } else {
        path.lineTo(point.x, point.y);
      }
    }

    path.close();
    path.computeBounds(boundRect, true);

    return boundRect;
  }

  private ClipShape buildClipShape(float refWidth, float refHeight,
      float offsetX, float offsetY) {
    ClipShape clipShape = new ClipShape(refWidth, refHeight);

    for (int i = 0; i < points.size(); i++) {
      PointF point = points.get(i);
      // Percent to pixels: point (50, 25) with reference 200 × 400 becomes (100, 100).
      float x = (point.x * refWidth) / 100f;
      float y = (point.y * refHeight) / 100f;
      clipShape.addPoint(new PointF(x, y));
    }

    clipShape.close();

    // Both terms use offsetX, e.g. offsetX 10 on 200 × 400 gives min(20, 40) = 20. The second
    // argument scales offsetY by half the shorter side of the pixel bounds.
    float minV = Math.min((offsetX * refWidth) / 100f, (offsetX * refHeight) / 100f);
    RectF rectF = clipShape.getBounds();
    float minH = Math.min(rectF.width(), rectF.height());
    clipShape.update(minV, (offsetY * minH) / 2);

    return clipShape;
  }

  public final RectF getClipBounds() {
    return clipShape.getBounds();
  }

  public final Path getPath() {
    return clipShape;
  }

  public final boolean contains(PointF point) {
    return clipShape != null && clipShape.containsPoint(point);
  }

  // vertices in percent of the reference size
  public final List<PointF> getPoints() {
    return points;
  }

  public final List<PointF> getEditedPoints() {
    return editedPoints;
  }

  /**
   * Copies the list, but the PointF objects themselves stay shared with the caller.
   */
  public final void setEditedPoints(List<PointF> points) {
    editedPoints.clear();
    editedPoints.addAll(points);
  }

  public final RectF getBounds() {
    return bounds;
  }

  public final boolean isValid() {
    return valid;
  }

  public final List<ControlPoint> getClipPoints() {
    if (clipShape != null) {
      return clipShape.getControlPoints();
    }

    return null;
  }

  @Override
  protected final Object clone() throws CloneNotSupportedException {
    // Rebuilds from a new list holding the same PointF objects; editedPoints is not carried over.
    return new MaskShape(new ArrayList<>(points), refWidth, refHeight, offsetX, offsetY);
  }

  /**
   * Deep copy: each PointF is new, so edits to the result do not reach this mask.
   */
  public final List<PointF> copyPoints() {
    List<PointF> result = new ArrayList<>();
    for (PointF point : points) {
      result.add(new PointF(point.x, point.y));
    }

    return result;
  }
}
