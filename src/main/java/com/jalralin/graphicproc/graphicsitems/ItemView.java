/*
 * Overlay view that draws the visible items of the shared GraphicItemManager plus the control
 * icons of the current one, and turns touches into selection, drag, rotate, scale, flip, edit,
 * delete and swap actions. onDraw records the icon hit rectangles that the next ACTION_DOWN tests
 * in onTouch, so an icon responds only after it has been drawn. onTouch handles icons, hit-testing
 * and tap timing itself. It hands selection and long-press work to SelectionHandler and
 * ItemAdjustSwapHelper, then feeds the event to the gesture detector, whose onDrag and
 * ScaleGestureListener callbacks move and rotate the item. The playback position from
 * updatePosition decides which timed items are drawn and touchable.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.controls.DashedCrossPainter;
import com.jalralin.graphicproc.controls.ItemAdjustSwapHelper;
import com.jalralin.graphicproc.controls.ItemScaleRunnable;
import com.jalralin.graphicproc.controls.ItemSnapHelper;
import com.jalralin.graphicproc.controls.SelectionHandler;
import com.jalralin.graphicproc.controls.StickerHandler;
import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.graphicproc.gestures.GestureListener;
import com.jalralin.graphicproc.gestures.ScaleGesture;
import com.jalralin.graphicproc.gestures.TouchGestureDetector;
import com.jalralin.graphicproc.rotation.AngleSnapper;

public class ItemView
    extends View
    implements View.OnTouchListener, ItemAdjustSwapHelper.Callback, GestureListener
{
  /**
   * Cleared when a second pointer goes down or up and set again by InvalidateTask; onDrag moves
   * grid content only while it is true.
   */
  boolean touchActive = false;
  private ItemStateListener changeListener;
  private boolean gesturesDisabled = false;
  private Bitmap deleteIcon;
  private Bitmap flipIcon;
  private Bitmap editIcon;
  private Bitmap rotateIcon;
  private Bitmap scaleIcon;
  private ItemActionListener actionListener;
  private ItemAdjustSwapHelper gestureHandler;
  private ItemSnapHelper dragHelper;
  private boolean multiTouch;
  private GraphicItemManager itemManager;
  private boolean swapMode = false;
  private StickerHandler stickerHandler;
  private SelectionHandler selectionHandler;
  private RectF editBounds = new RectF();
  private RectF scaleBounds = new RectF();
  private RectF rotateBounds = new RectF();
  private RectF flipBounds = new RectF();
  private RectF deleteBounds = new RectF();
  /**
   * Last point used for drag deltas and for the quick-second-tap check; every constructor starts
   * it at (-1,-1).
   */
  private PointF lastTouchPoint;
  /**
   * Finger-to-centre distance at the previous rotate move; 0 means there is no reference yet, so
   * the first move only records the distance and does not scale.
   */
  private float lastDistance = 1.0F;
  /**
   * Angle of the finger around the item centre at the previous rotate move, as
   * GeometryUtils.getAngle returns it; the wrap handling treats it as degrees.
   */
  private float lastAngle = 0.0F;
  private boolean rotating = false;
  /**
   * 1 when the touch started on an item, or on the pressed item while locked; the single-finger
   * drag in ACTION_MOVE requires it. 0 otherwise.
   */
  private int touchState;
  private boolean locked = false;
  /**
   * Time of the last down that hit an item; moves within 200 ms of it do not drag or rotate. Reset
   * to 0 on release.
   */
  private long pressTime = 0L;
  /**
   * Compared on the next down against the 200 ms quick-tap window.
   */
  private long lastTapTime = 0L;
  private boolean doubleTap = false;
  private int downX;
  private int downY;
  /**
   * Playback position set by updatePosition and raised to the current border item's start time in
   * onDraw; visibility and touchability of timed items are tested against it.
   */
  private long currentPosition;
  // Bit 1: pointer released, bit 2: pointer moved beyond the touch slop
  private int gestureFlags = 0;
  /**
   * Posted 200 ms after a release without movement; a second down within 200 ms on the same spot
   * removes it before it runs.
   */
  private Runnable selectRunnable = new ItemViewRunnable(this);
  private Runnable enableTouchRunnable = new InvalidateTask(this);
  private TouchGestureDetector gestureDetector;
  private boolean showScaleIcon = false;
  private boolean multiGesture = false;
  private boolean showBorder = true;
  /**
   * Set from AngleSnapper.isSnapped during rotation; while true, onDraw paints the dashed
   * crosshair at the item centre. Cleared on an ordinary release.
   */
  private boolean needsRefresh = false;
  private AngleSnapper rotationHelper = new AngleSnapper();
  private GraphicItem pressedItem, releasedItem;
  private DashedCrossPainter rotateRenderer;
  /**
   * When true, onTouch skips all item handling and returns the base View.onTouchEvent result.
   */
  public boolean passThrough;

  public ItemView(Context paramContext)
  {
    super(paramContext);
    this.lastTouchPoint = new PointF(-1.0F, -1.0F);
    initView(paramContext);
  }

  public ItemView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.lastTouchPoint = new PointF(-1.0F, -1.0F);
    initView(paramContext);
  }

  public ItemView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.lastTouchPoint = new PointF(-1.0F, -1.0F);
    initView(paramContext);
  }

  /**
   * Runs from every constructor. onDraw and onTouch read the icon bitmaps decoded here; if the
   * edit, rotate, scale or delete icon fails to decode, no controls are drawn and their hit
   * rectangles stay empty.
   */
  private void initView(Context paramContext)
  {
    setOnTouchListener(this);
    if (GraphicsPrefs.isHardwareAccelerateSupported(paramContext))
    {
      ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
    } else
    {
      ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }
    paramContext.getApplicationContext();
    itemManager = GraphicItemManager.getInstance();
    gestureDetector = GestureDetectorFactory.create(paramContext, this, new ScaleGestureListener());
    // A synthetic ACTION_UP (action 1) at time 0 is passed to the new detector once, before any
    // real touch arrives.
    MotionEvent localMotionEvent = MotionEvent.obtain(0L, 0L, 1, 0.0F, 0.0F, 0);
    gestureDetector.onTouchEvent(localMotionEvent);
    stickerHandler = StickerHandler.create(paramContext.getApplicationContext(), this);
    selectionHandler = SelectionHandler.create(paramContext.getApplicationContext());
    gestureHandler = ItemAdjustSwapHelper.create(paramContext.getApplicationContext(), this, this);
    editIcon = ImageUtils.decodeResource(getResources(), R.drawable.p);
    this.rotateIcon = ImageUtils.decodeResource(getResources(), R.drawable.s);
    this.scaleIcon = ImageUtils.decodeResource(getResources(), R.drawable.q);
    this.deleteIcon = ImageUtils.decodeResource(getResources(), R.drawable.r);
    this.flipIcon = ImageUtils.decodeResource(getResources(), R.drawable.icon_flip);
    // The snap helper is built with distances of 5 dp and 10 dp, converted to pixels for this
    // display.
    this.dragHelper = new ItemSnapHelper(DimensionUtils.dpToPx(paramContext, 5.0F), DimensionUtils.dpToPx(paramContext, 10.0F));
    this.rotateRenderer = DashedCrossPainter.create(paramContext, DimensionUtils.dpToPx(paramContext, GraphicsPrefs.getDashLineWidth(paramContext)), getResources().getColor(R.color.a));
  }

  public final void setActionListener(ItemActionListener paramItemActionListener)
  {
    actionListener = paramItemActionListener;
  }

  public final void setChangeListener(ItemStateListener paramItemStateListener)
  {
    changeListener = paramItemStateListener;
  }

  @Override
  public void onDraw(Canvas paramCanvas)
  {
    GraphicItem currentItem = itemManager.getCurrentItem();
    // currentPosition is raised to the selected border item's start time, and the touch tests that
    // follow use the raised value.
    if (ItemUtils.isBorderItem(currentItem) && ((BorderItem) currentItem).getStartTime() > currentPosition)
      currentPosition = ((BorderItem) currentItem).getStartTime();
    // Items are drawn in manager order, so later items paint over earlier ones; hitTestItem scans
    // in reverse to match.
    for (GraphicItem item : itemManager.getAllItems())
    {
      if (item.isVisible() && !ItemUtils.isHiddenItem(item))
      {
        // A visible overlay item is always drawn and first gets the current showBorder flag; it
        // skips the time filter below.
        if (ItemUtils.isOverlayItem(item))
        {
          ((OverlayItem) item).setShowBorder(showBorder);
          item.draw(paramCanvas);
          continue;
        }
        // Effect items outside the current time are only drawn when selected or always visible
        if (item != currentItem && ItemUtils.isBorderItem(item) && !item.isTouchable(currentPosition) && !((BorderItem) item).isEnabled2())
          continue;
        item.draw(paramCanvas);
        // Grid containers holding more than one child also draw their content layer.
        if (ItemUtils.isGridContainerItem(item) && ((GridContainerItem) item).getItemCount() > 1)
          item.drawContent(paramCanvas);
      }
    }

    // SelectionHandler draws over all items for the current item.
    selectionHandler.draw(paramCanvas, currentItem);
    // Hit rectangles are cleared every frame and rebuilt only for the icons drawn below, so a
    // hidden icon cannot be hit through old bounds.
    editBounds.setEmpty();
    scaleBounds.setEmpty();
    rotateBounds.setEmpty();
    deleteBounds.setEmpty();
    flipBounds.setEmpty();

    // Controls appear only when all four required icons decoded and the current item is
    // animatable; a text item must also be touchable at currentPosition.
    if ((editIcon != null) && (rotateIcon != null) && (scaleIcon != null) && (deleteIcon != null) && ItemUtils.isAnimatableItem(currentItem)
        && (!ItemUtils.isTextItem(currentItem) || currentItem.isTouchable(currentPosition)))
    {
      currentItem.drawContent(paramCanvas);
      editBounds.setEmpty();
      if (ItemUtils.isAnimatableItem(currentItem))
      {
        // Each icon is centred on a corner in dstPoints: edit on corner 0, scale (text items only)
        // on corner 1, rotate on corner 2, delete on corner 3. Example: a 48x48 icon at corner
        // (100, 200) is drawn from (76, 176) and hit-tested over (76,176)-(124,224).
        float f2 = currentItem.dstPoints[0] - editIcon.getWidth() / 2.0F;
        float f3 = currentItem.dstPoints[1] - editIcon.getHeight() / 2.0F;
        paramCanvas.drawBitmap(editIcon, f2, f3, null);
        editBounds.set(f2, f3, f2 + editIcon.getWidth(), f3 + editIcon.getHeight());
      }
      scaleBounds.setEmpty();
      if ((ItemUtils.isTextItem(currentItem)) && (showScaleIcon))
      {
        float f2 = currentItem.dstPoints[2] - scaleIcon.getWidth() / 2.0F;
        float f3 = currentItem.dstPoints[3] - scaleIcon.getHeight() / 2.0F;
        paramCanvas.drawBitmap(scaleIcon, f2, f3, null);
        scaleBounds.set(f2, f3, f2 + scaleIcon.getWidth(), f3 + scaleIcon.getHeight());
      }
      rotateBounds.setEmpty();
      if (ItemUtils.isVisualItem(currentItem))
      {
        // Rotate control, offered only for visual items; touching it starts the rotate-and-scale
        // drag in onTouch.
        paramCanvas.drawBitmap(rotateIcon, currentItem.dstPoints[4] - rotateIcon.getWidth() / 2, currentItem.dstPoints[5] - rotateIcon.getHeight() / 2, null);
        rotateBounds.set(currentItem.dstPoints[4] - rotateIcon.getWidth() / 2, currentItem.dstPoints[5] - rotateIcon.getHeight() / 2, currentItem.dstPoints[4] - rotateIcon.getWidth() / 2 + rotateIcon.getWidth(), currentItem.dstPoints[5] - rotateIcon.getHeight() / 2 + rotateIcon.getHeight());
      }
      // Delete sits on the fourth corner (points 6/7); stickers show flip on points 2/3.
      float deleteX = currentItem.dstPoints[6] - deleteIcon.getWidth() / 2.0F;
      float deleteY = currentItem.dstPoints[7] - deleteIcon.getHeight() / 2.0F;
      paramCanvas.drawBitmap(deleteIcon, deleteX, deleteY, null);
      deleteBounds.set(deleteX, deleteY, deleteX + deleteIcon.getWidth(), deleteY + deleteIcon.getHeight());
      flipBounds.setEmpty();
      // Flip uses corner 1, the same as the text scale icon; where both are drawn, ACTION_DOWN
      // tests flip first.
      if ((flipIcon != null) && (ItemUtils.isStickerItem(currentItem) || ItemUtils.isImageItem(currentItem)))
      {
        float flipX = currentItem.dstPoints[2] - flipIcon.getWidth() / 2.0F;
        float flipY = currentItem.dstPoints[3] - flipIcon.getHeight() / 2.0F;
        paramCanvas.drawBitmap(flipIcon, flipX, flipY, null);
        flipBounds.set(flipX, flipY, flipX + flipIcon.getWidth(), flipY + flipIcon.getHeight());
      }
    }
    // Crosshair for a snapped rotation. For a grid container the selected child is used instead,
    // and only a child in position mode 1 shows it; otherwise onDraw returns here.
    if ((this.needsRefresh) && (currentItem != null))
    {
      if (currentItem instanceof GridContainerItem)
      {
        currentItem = ((GridContainerItem) currentItem).getSelectedItem();
        if ((currentItem == null) || (((GridImageItem) currentItem).getPositionMode() != 1))
          return;
      }
      float f1 = currentItem.getCenterX();
      float f2 = currentItem.getCenterY();
      // The crosshair radius is 40% of the shorter side, so a 200x100 item gets 40.
      float f3 = Math.min(currentItem.getHeight(), currentItem.getWidth()) * 0.4F;
      rotateRenderer.drawCrosshair(paramCanvas, f1, f2, f3);
    }
  }

  /**
   * A selected border item is deselected once the position is more than 5000 before its start or
   * after its end, in the same units as the item times. With start 10000 and end 20000 it stays
   * selected from 5000 through 25000. Without a selected border item, a track index other than -1
   * makes the manager select the item at the new position.
   */
  public final void updatePosition(long paramLong)
  {
    this.currentPosition = paramLong;
    getContext();
    if (ItemUtils.isBorderItem(GraphicItemManager.getInstance().getCurrentItem()))
    {
      getContext();
      BorderItem localBorderItem = (BorderItem) GraphicItemManager.getInstance().getCurrentItem();
      if ((paramLong < localBorderItem.getStartTime() - 5000L) || (localBorderItem.getEndTime() + 5000L < paramLong))
      {
        getContext();
        GraphicItemManager.getInstance().deselectAll();
      }
    }
    else
    {
      getContext();
      if (GraphicItemManager.getInstance().getTrackIndex() != -1)
      {
        getContext();
        GraphicItemManager.getInstance().selectItemAtTime(this.currentPosition);
      }
    }
  }

  /**
   * Forwards the snap state to changeListener only for border items and for grid containers with
   * exactly one child; other items send nothing. During drags the two flags come from
   * ItemSnapHelper, and on release both are true.
   */
  private void notifyListener(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (changeListener == null)
      return;
    GraphicItem localGraphicItem = itemManager.getCurrentItem();
    if (ItemUtils.isBorderItem(localGraphicItem))
    {
      changeListener.onStateChanged(paramBoolean1, paramBoolean2);
      return;
    }
    if (ItemUtils.isGridContainerItem(localGraphicItem))
    {
      GridContainerItem localContainerItem = (GridContainerItem) localGraphicItem;
      if (localContainerItem.getItemCount() == 1)
        changeListener.onStateChanged(paramBoolean1, paramBoolean2);
    }
  }

  /**
   * True only when a manager exists, its selected index is not -1 and it reports a current item.
   */
  private boolean hasSelection()
  {
    return (this.itemManager != null) && (this.itemManager.getSelectedIndex() != -1) && (this.itemManager.getCurrentItem() != null);
  }

  /**
   * Action codes are MotionEvent constants: 0 down, 1 up, 3 cancel, 2 move, and 5 and 6 for a
   * secondary pointer going down and up. Branches that return early skip the gesture-detector
   * feeding after the switch, so an icon touch, or an up or move consumed here, never reaches
   * onDrag or the scale listener.
   */
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean handled;
    if (this.passThrough)
    {
      handled = super.onTouchEvent(paramMotionEvent);
    }
    else
    {
      int touchX = (int) paramMotionEvent.getX();
      int touchY = (int) paramMotionEvent.getY();
      handled = false;
      switch (MotionEventCompat.getActionMasked(paramMotionEvent))
      {
      case 0:
      {
        // Down point kept for the 20-pixel movement slop checked in ACTION_MOVE.
        this.downX = touchX;
        this.downY = touchY;
        // Long-press detection starts on every down. It is cancelled by the edit and delete icons,
        // a hit-test miss, movement past the slop, and SelectionHandler consuming a move or
        // release.
        this.gestureHandler.startLongPressDetection(paramMotionEvent);
        this.touchActive = true;
        this.swapMode = false;
        this.gestureFlags |= 0;
        if (hasSelection())
        {
          GraphicItem item = this.itemManager.getCurrentItem();
          // Icons react only while the current item is touchable at currentPosition. Where
          // rectangles overlap, the test order sets priority: rotate, edit, delete, flip, scale,
          // then SelectionHandler.
          if (item.isTouchable(this.currentPosition))
          {
            if (this.rotateBounds.contains(paramMotionEvent.getX(), paramMotionEvent.getY()))
            {
              // Rotate mode: lastDistance 0 makes the first move only record the distance, and
              // lastAngle anchors the angle deltas.
              this.rotating = true;
              this.lastDistance = 0.0F;
              float x = paramMotionEvent.getX();
              float y = paramMotionEvent.getY();
              this.lastAngle = GeometryUtils.getAngle(new PointF(x, y), item.getCenter());
              return true;
            }
            if (this.editBounds.contains(paramMotionEvent.getX(), paramMotionEvent.getY()))
            {
              this.gestureHandler.cancelLongPress();
              this.actionListener.onEditItem(this, item);
              return false;
            }
            if (this.deleteBounds.contains(paramMotionEvent.getX(), paramMotionEvent.getY()))
            {
              this.gestureHandler.cancelLongPress();
              this.actionListener.onDeleteItem(this, item);
              return false;
            }
            if (this.flipBounds.contains(paramMotionEvent.getX(), paramMotionEvent.getY()))
            {
              // Toggles hFlip only; vFlip is left as it is.
              item.hFlip = !item.hFlip;
              invalidate();
              return false;
            }
            if (this.scaleBounds.contains(paramMotionEvent.getX(), paramMotionEvent.getY()))
            {
              // The scale icon puts the gesture in swapMode, so moves are ignored and the release
              // reports onItemDragEnd.
              this.swapMode = true;
              return true;
            }
            if (this.selectionHandler.onActionDown(paramMotionEvent))
            {
              return true;
            }
          }
        }
        // pressedItem and the previous grid property are captured before hitTestItem changes the
        // selection, so the code below can compare before and after.
        this.pressedItem = this.itemManager.getCurrentItem();
        GridImageItem previousProperty = this.itemManager.getCurrentProperty();
        if (!this.locked)
        {
          if (hitTestItem(paramMotionEvent.getX(), paramMotionEvent.getY()))
          {
            // On a hit, touchState becomes 1. A second down within 200 ms whose item contains the
            // previous down point cancels the pending select and reports a swap between the
            // earlier and the new item. Otherwise, pressing the same item and grid property again
            // after 200 ms or more sets doubleTap, and the release then reports onItemSelected.
            this.touchState = 1;
            this.releasedItem = this.itemManager.getCurrentItem();
            GridImageItem currentProperty = this.itemManager.getCurrentProperty();
            if ((System.currentTimeMillis() - this.lastTapTime < 200L) && (this.releasedItem.containsPoint(this.lastTouchPoint.x, this.lastTouchPoint.y)))
            {
              removeCallbacks(this.selectRunnable);
              this.actionListener.onSwapItems(this, this.pressedItem, this.releasedItem);
            }
            else if ((this.pressedItem == this.releasedItem) && (previousProperty == currentProperty) && (System.currentTimeMillis() - this.lastTapTime >= 200L))
            {
              this.doubleTap = true;
            }
            this.pressTime = System.currentTimeMillis();
            this.lastTapTime = System.currentTimeMillis();
            this.lastTouchPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
          }
          else
          {
            // On a miss, hitTestItem has already cleared the selection, so releasedItem is null.
            this.releasedItem = null;
            this.gestureHandler.cancelLongPress();
            this.touchState = 0;
          }
        }
        else if ((this.pressedItem != null) && (this.pressedItem.containsPoint(paramMotionEvent.getX(), paramMotionEvent.getY())))
        {
          // Locked: the selection never changes, and only a touch inside the already-current item
          // starts a drag.
          this.lastTouchPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
          this.touchState = 1;
        }
        else
        {
          this.touchState = 0;
        }
        // onSelectionChanged receives the items from before and after hit-testing; while locked,
        // releasedItem keeps its value from an earlier touch.
        if (this.actionListener != null)
          this.actionListener.onSelectionChanged(this.pressedItem, this.releasedItem);
        break;
      }
      case 1:
      case 3:
        // SelectionHandler, then ItemAdjustSwapHelper, may consume the release; in that case none
        // of the tap, select or reset logic below runs.
        if (this.selectionHandler.onActionUp(paramMotionEvent))
        {
          this.gestureHandler.cancelLongPress();
          return true;
        }
        if (this.gestureHandler.onActionUp(paramMotionEvent))
        {
          this.gestureFlags = 0;
          return true;
        }
        this.rotating = false;
        this.pressTime = 0L;
        // Bit 1 marks the release, so gestureFlags equals exactly 1 only if no move went past the
        // slop (bit 2).
        this.gestureFlags |= 1;
        if (this.doubleTap)
        {
          GraphicItem item = this.itemManager.getCurrentItem();
          this.actionListener.onItemSelected(item);
        }
        else if (this.gestureFlags == 1)
        {
          removeCallbacks(this.selectRunnable);
          // Removing before posting keeps a single pending select; a quick second down removes it
          // again.
          postDelayed(this.selectRunnable, 200L);
        }
        this.doubleTap = false;
        this.gestureHandler.resetItemState();
        // A gesture started on the scale icon ends here with onItemDragEnd and returns at once.
        if (this.swapMode)
        {
          GraphicItem item = this.itemManager.getCurrentItem();
          this.actionListener.onItemDragEnd(this, item);
          return true;
        }
        this.needsRefresh = false;
        this.dragHelper.reset();
        notifyListener(true, true);
        // A clean tap also selects the current item through the manager.
        if (this.gestureFlags == 1)
        {
          GraphicItem item = this.itemManager.getCurrentItem();
          this.itemManager.selectItem(item);
        }
        this.gestureFlags = 0;
        this.multiTouch = false;
        // If a pinch has shrunk the selected grid child below a scale ratio of 0.1,
        // ItemScaleRunnable is posted with that ratio and the centre of the child's rect.
        if ((this.itemManager.getCurrentItem() != null) && (this.itemManager.getCurrentItem() instanceof GridContainerItem))
        {
          getContext();
          RectF rect;
          if ((getScale() < 0.1F) && ((rect = ((GridContainerItem) this.itemManager.getCurrentItem()).getSelectedItem().getRect()) != null))
          {
            getContext();
            float scale = getScale();
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            paramView.post(new ItemScaleRunnable(this, scale, centerX, centerY));
            handled = true;
          }
          else
          {
            handled = false;
          }
        }
        else
        {
          handled = false;
        }
        invalidate();
        break;
      case 2:
        // SelectionHandler gets moves first. Any other move is handled only outside swapMode and
        // when the point differs from lastTouchPoint; otherwise the method returns true at once.
        if (this.selectionHandler.onActionMove(paramMotionEvent))
        {
          this.gestureHandler.cancelLongPress();
          invalidate();
          return true;
        }
        if ((!this.swapMode) && ((this.lastTouchPoint.x != paramMotionEvent.getX()) || (this.lastTouchPoint.y != paramMotionEvent.getY())))
        {
          if (hasSelection())
          {
            // Moves in the first 200 ms after a down that hit an item do not edit it but still
            // count toward the slop; any later move cancels doubleTap.
            if (System.currentTimeMillis() - this.pressTime > 200L)
            {
              this.doubleTap = false;
              GraphicItem item = this.itemManager.getCurrentItem();
              // Two pointers switch on multiTouch for the rest of the gesture, which disables
              // rotate and single-finger drag; it is reset on release.
              if (MotionEventCompat.getPointerCount(paramMotionEvent) == 2)
                this.multiTouch = true;
              // Grid containers and translucent items are moved by onDrag instead; while gestures
              // are disabled, only border items still move here.
              if ((!(item instanceof GridContainerItem)) && ((!this.gesturesDisabled) || (ItemUtils.isBorderItem(item))) && (!(item instanceof TranslucentImageItem)))
              {
                PointF center = item.getCenter();
                if ((this.rotating) && (!this.multiTouch))
                {
                  float x = paramMotionEvent.getX();
                  float y = paramMotionEvent.getY();
                  float angle = GeometryUtils.getAngle(new PointF(x, y), center);
                  float delta = this.lastAngle - angle;
                  // Handle the angle wrapping around a full turn
                  if (Math.abs(delta) > 300.0F)
                  {
                    // Example: going from 350 to 5 gives a raw delta of 345; the sign becomes -1
                    // and delta becomes -15, so the snapper receives 15 instead of -345.
                    float sign = -delta / Math.abs(delta);
                    delta = (360.0F - Math.abs(delta)) * sign;
                  }
                  GraphicItem current = this.itemManager.getCurrentItem();
                  if (current != null)
                  {
                    // AngleSnapper may adjust the angle, and its snapped state drives the
                    // crosshair in onDraw.
                    float degree = this.rotationHelper.adjustRotation(current, -delta);
                    this.needsRefresh = this.rotationHelper.isSnapped();
                    current.setDegree(degree);
                    current.rotateBy(degree, current.getCenterX(), current.getCenterY());
                  }
                  this.lastAngle = angle;
                  float distance = GeometryUtils.getDistance(paramMotionEvent.getX(), paramMotionEvent.getY(), center.x, center.y);
                  // Scaling follows the ratio of finger distances: 120 after 100 scales by 1.2.
                  // Shrinking stops once width or height is below 10, while enlarging has no limit
                  // here.
                  if (this.lastDistance != 0.0F)
                  {
                    if (distance / this.lastDistance > 1.0F)
                    {
                      item.scaleBy(distance / this.lastDistance, center.x, center.y);
                    }
                    else if ((item.getWidth() >= 10.0F) && (item.getHeight() >= 10.0F))
                    {
                      item.scaleBy(distance / this.lastDistance, center.x, center.y);
                    }
                  }
                  this.lastDistance = distance;
                  ViewCompat.postInvalidateOnAnimation(this);
                }
                else if ((this.touchState == 1) && (!this.multiTouch) && (this.lastTouchPoint != null))
                {
                  // Single-finger drag: the raw delta since the last point goes through
                  // ItemSnapHelper, which may adjust it, and the returned offset moves the item.
                  float f2 = paramMotionEvent.getX() - this.lastTouchPoint.x;
                  float f3 = paramMotionEvent.getY() - this.lastTouchPoint.y;
                  this.lastTouchPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
                  BorderItem localBorderItem = (BorderItem) item;
                  PointF localPointF = this.dragHelper.adjustOffset(getContext(), f2, f3, localBorderItem.getBounds(), localBorderItem.getRect(), localBorderItem.getCenter());
                  localBorderItem.translateBy(localPointF.x, localPointF.y);
                  notifyListener(this.dragHelper.isHorizontalFree(), this.dragHelper.isVerticalFree());
                  ViewCompat.postInvalidateOnAnimation(this);
                }
              }
            }
            handled = true;
          }
          // Movement within 20 px of the down point on both axes is slop. Beyond it, bit 2 is set,
          // which blocks the tap select on release and cancels the long press.
          if ((Math.abs(this.downX - touchX) <= 20) && (Math.abs(this.downY - touchY) <= 20))
            break;
          this.gestureFlags |= 2;
          this.gestureHandler.cancelLongPress();
          break;
        }
        return true;
      case 5:
        // A second finger disables onDrag; it is enabled again only by InvalidateTask, which runs
        // 500 ms after a pointer lifts.
        this.touchActive = false;
        this.gestureHandler.onPointerDown(paramMotionEvent);
        break;
      case 6:
        this.touchActive = false;
        postDelayed(this.enableTouchRunnable, 500L);
        break;
      default:
        break;
      }
      // Events reach the gesture detector only while an item is current and gestures are enabled;
      // with multiGesture set and no rotation, the event is passed in again. Any current item
      // makes onTouch report the event as handled.
      if ((this.itemManager.getCurrentItem() != null) && (!this.gesturesDisabled) && (this.gestureDetector != null))
      {
        this.gestureDetector.onTouchEvent(paramMotionEvent);
        handled = true;
      }
      if ((this.multiGesture) && (!this.rotating) && (this.gestureDetector != null) && (this.gestureDetector.onTouchEvent(paramMotionEvent)))
        handled = true;
      if (this.itemManager.getCurrentItem() != null)
        handled = true;
    }
    return handled;
  }

  /**
   * Scale ratio of the current grid property, or 1 when there is none.
   */
  private float getScale()
  {
    GridImageItem localGridItem = this.itemManager.getCurrentProperty();
    float f = 1.0F;
    if (localGridItem != null)
      f = localGridItem.getScaleRatio();
    return f;
  }

  /**
   * Clears the current selection before searching, so a miss leaves nothing selected. Border and
   * grid image items must be touchable at currentPosition, visible and enabled, while other items
   * only need to contain the point; overlay items are never picked. The first match from the top
   * is selected and flagged.
   */
  private boolean hitTestItem(float paramFloat1, float paramFloat2)
  {
    if (hasSelection())
    {
      this.itemManager.getCurrentItem().setSelected(false);
      this.itemManager.setSelectedIndex(-1);
    }
    // Search from the topmost item down
    for (int index = this.itemManager.getItemCount() - 1; index >= 0; index--)
    {
      GraphicItem item = this.itemManager.getItem(index);
      if (((!(item instanceof BorderItem) && !(item instanceof GridImageItem)) || (item.isTouchable(this.currentPosition) && item.isVisible() && item.isEnabled()))
          && item.containsPoint(paramFloat1, paramFloat2)
          && !(item instanceof OverlayItem))
      {
        this.itemManager.setSelectedIndex(index);
        item.selected = true;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onDrag(MotionEvent paramMotionEvent, float dx, float dy)
  {
    // Translucent items go to ItemAdjustSwapHelper. Grid containers move their selected child
    // through the snap helper, using the child's shape bounds, rect and centre; other items are
    // ignored here because onTouch drags them.
    GraphicItem localGraphicItem = itemManager.getCurrentItem();
    if (ItemUtils.isTranslucentImageItem(localGraphicItem)) {
      gestureHandler.onMove(paramMotionEvent, dx, dy);
      return;
    }
    if ((localGraphicItem != null) && (ItemUtils.isGridContainerItem(localGraphicItem)) && (!this.gesturesDisabled) && (this.touchActive))
    {
      GridImageItem localGridImageItem = itemManager.getCurrentProperty();
      if (localGridImageItem == null)
        return;
      ItemSnapHelper localSnapHelper = dragHelper;
      Context localContext = getContext();
      RectF localRectF1 = localGridImageItem.getShape().getBounds();
      RectF localRectF2 = localGridImageItem.getRect();
      PointF localPointF = localGridImageItem.getCenter();
      PointF localOffset = localSnapHelper.adjustOffset(localContext, dx, dy, localRectF1, localRectF2, localPointF);
      localGridImageItem.translateBy(localOffset.x, localOffset.y);
      notifyListener(dragHelper.isHorizontalFree(), dragHelper.isVerticalFree());
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public final void onMove(float paramFloat1, float paramFloat2)
  {
  }

  @Override
  public final void onScale(float scale, float focusX, float focusY)
  {
    // Enlarging stops once the scale ratio reaches 5, while shrinking is always applied. Example:
    // ratio 4.8 and factor 1.1 give 5.28, after which factors above 1 are refused. setScale stores
    // the new ratio and scaleBy applies the factor around the item centre.
    if (!hasSelection()) {
      return;
    }
    GraphicItem localGraphicItem = itemManager.getCurrentItem();
    if ((localGraphicItem instanceof GridContainerItem))
    {
      GridImageItem localGridImageItem = ((GridContainerItem) localGraphicItem).getSelectedItem();
      if (this.gesturesDisabled)
        return;
      if (this.multiGesture)
        return;
      if (localGridImageItem == null)
        return;
      getContext();
      if ((getScale() < Math.max(5.0F, 5.0F)) || (scale < 1.0F))
      {
        localGridImageItem.setScale((double) (localGridImageItem.getScaleRatio() * scale));
        localGridImageItem.scaleBy(scale, localGridImageItem.getCenterX(), localGridImageItem.getCenterY());
        ViewCompat.postInvalidateOnAnimation(this);
      }
    }
    else if ((localGraphicItem instanceof BorderItem))
    {
      if ((localGraphicItem.getScaleRatio() < Math.max(5.0F, 5.0F)) || (scale < 1.0F))
      {
        localGraphicItem.setScale((double) (localGraphicItem.getScaleRatio() * scale));
        localGraphicItem.scaleBy(scale, localGraphicItem.getCenterX(), localGraphicItem.getCenterY());
        ViewCompat.postInvalidateOnAnimation(this);
      }
    }
  }

  public final void setLocked(boolean paramBoolean)
  {
    this.locked = paramBoolean;
  }

  public final void setShowScaleIcon(boolean paramBoolean)
  {
    this.showScaleIcon = paramBoolean;
  }

  public final AngleSnapper getRotationHelper()
  {
    return this.rotationHelper;
  }

  /**
   * True when the point lies on a control icon drawn in the last frame.
   */
  public final boolean isPointInItem(float paramFloat1, float paramFloat2)
  {
    return (this.editBounds.contains(paramFloat1, paramFloat2)) || (this.scaleBounds.contains(paramFloat1, paramFloat2)) || (this.rotateBounds.contains(paramFloat1, paramFloat2))
        || (this.deleteBounds.contains(paramFloat1, paramFloat2)) || (this.flipBounds.contains(paramFloat1, paramFloat2));
  }

  @Override
  public final void onGridExchanged()
  {
    if (this.actionListener != null)
      this.actionListener.onItemAction(2);
  }

  @Override
  public final void onItemSelected(GraphicItem paramGraphicItem)
  {
    Logger.error("ItemView", "onLongPressedSwapItem");
    if (this.actionListener != null)
      this.actionListener.onItemLongPressed(paramGraphicItem);
  }

  @Override
  public final void onSelectionFinished()
  {
    // SelectionHandler is disabled when selection finishes and enabled again when a swap finishes.
    if (this.selectionHandler != null)
      this.selectionHandler.setActive(false);
  }

  @Override
  public final void onSwapFinished()
  {
    if (this.selectionHandler != null)
      this.selectionHandler.setActive(true);
  }

  /**
   * Rotates the current item using the value the detector reports as its scale factor. The value
   * passes through the angle snapper, updates needsRefresh for the crosshair and is applied around
   * the item centre. A grid child in position mode 7, or a container with no selected child,
   * returns false without rotating.
   */
  private final class ScaleGestureListener extends ScaleGesture.BaseScaleListener
  {
    @Override
    public final boolean onScaleGesture(ScaleGesture paramScaleGesture)
    {
      float f = paramScaleGesture.getScaleFactor();
      GraphicItem localGraphicItem = ItemView.this.itemManager.getCurrentItem();
      if ((localGraphicItem instanceof GridContainerItem))
      {
        GridImageItem localGridImageItem = ((GridContainerItem) localGraphicItem).getSelectedItem();
        if ((localGridImageItem == null) || (localGridImageItem.getPositionMode() == 7))
          return false;
        f = ItemView.this.getRotationHelper().adjustRotation(localGridImageItem, f);
        ItemView.this.needsRefresh = ItemView.this.getRotationHelper().isSnapped();
        localGridImageItem.rotateBy(f, localGridImageItem.getCenterX(), localGridImageItem.getCenterY());
        ItemView.this.invalidate();
      }
      else if ((localGraphicItem instanceof BorderItem))
      {
        f = ItemView.this.getRotationHelper().adjustRotation(localGraphicItem, f);
        ItemView.this.needsRefresh = ItemView.this.getRotationHelper().isSnapped();
        localGraphicItem.rotateBy(f, localGraphicItem.getCenterX(), localGraphicItem.getCenterY());
        ItemView.this.invalidate();
      }
      return true;
    }
  }

  /**
   * Callbacks through which the view reports icon taps, tap selection, swaps, drag end, long press
   * and grid exchange.
   */
  public static abstract interface ItemActionListener
  {
    public abstract void onEditItem(View paramView, GraphicItem paramGraphicItem);

    public abstract void onSwapItems(View paramView, GraphicItem paramGraphicItem1, GraphicItem paramGraphicItem2);

    public abstract void onItemSelected(GraphicItem paramGraphicItem);

    public abstract void onSelectionChanged(GraphicItem paramGraphicItem1, GraphicItem paramGraphicItem2);

    public abstract void onItemDragEnd(View paramView, GraphicItem paramGraphicItem);

    public abstract void onItemLongPressed(GraphicItem paramGraphicItem);

    public abstract void onItemAction(int paramInt);

    public abstract void onDeleteItem(View paramView, GraphicItem paramGraphicItem);
  }
}
