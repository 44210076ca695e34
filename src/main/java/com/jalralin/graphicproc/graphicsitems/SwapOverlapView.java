/*
 * Draws only the translucent image item that the shared GraphicItemManager returns as its special
 * item, on a separate view; nothing is drawn when that item is absent or of another type.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SwapOverlapView extends View
{
  private GraphicItemManager itemManager;

  public SwapOverlapView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }

  public SwapOverlapView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext);
  }

  private void initView(Context paramContext)
  {
    paramContext = paramContext.getApplicationContext();
    // The manager is a shared singleton, so this view sees the same items that ItemView edits.
    itemManager = GraphicItemManager.getInstance();
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    TranslucentImageItem localTranslucentImageItem = itemManager.getSpecialItem();
    if (ItemUtils.isTranslucentImageItem(localTranslucentImageItem))
      localTranslucentImageItem.draw(paramCanvas);
  }
}
