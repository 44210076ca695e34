/*
 * Forces the layout to a square. The side is the width, or the smaller of width and height when
 * both are bounded, or the height when only the height is bounded. The layout and its children are
 * then measured with EXACTLY specs of that side; for example, width 400 and height 600 give
 * 400x400.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout
{
  public SquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public SquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int i = View.MeasureSpec.getMode(paramInt1);
    int widthSize = View.MeasureSpec.getSize(paramInt1);
    int j = View.MeasureSpec.getMode(paramInt2);
    int size = View.MeasureSpec.getSize(paramInt2);
    // Mode 0 is UNSPECIFIED; with neither dimension bounded, no side can be chosen.
    if ((i == 0) && (j == 0))
      throw new IllegalStateException("this view should have at least one specific or max size");
    if (i != 0)
    {
      if (j != 0)
        size = Math.min(widthSize, size);
      else
        size = widthSize;
    }
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, 1073741824), View.MeasureSpec.makeMeasureSpec(size, 1073741824));
  }
}
