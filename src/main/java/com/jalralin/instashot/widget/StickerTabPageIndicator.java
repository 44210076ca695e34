/*
 * Keeps a horizontally scrolling strip of tabs in step with a ViewPager. Pager callbacks reach the
 * page-change methods; onPageSelected calls selectTab, which sets the pager's item, marks only the
 * matching child of the strip as selected and posts a runnable that scrolls to that tab.
 * pendingScroll holds that runnable: each new selection replaces it, attaching posts it again,
 * detaching removes it, and the static helper clears it. onMeasure works out a width cap that each
 * TabItemContainer applies when it measures itself, and a viewPager must be bound before any tab
 * is selected.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import videoeditor.videomaker.videostars.starvideos.R;

public class StickerTabPageIndicator extends HorizontalScrollView
  implements PageChangeCallback
{
  private final TabStripView tabStrip;
  /**
   * At most one scroll runnable is kept; a new selection cancels the old one before posting its
   * own.
   */
  Runnable pendingScroll;
  ViewPager viewPager;
  private int selectedIndex;
  private ViewPager.OnPageChangeListener pageChangeListener;
  /**
   * -1 means no cap; otherwise tabs wider than this are measured again at exactly this width.
   */
  private int tabWidthLimit;
  private final View.OnClickListener tabClickListener = new TabClickListener(this);

  // Clears the pending scroll runnable; always returns null.
  static Runnable clearPendingScroll(StickerTabPageIndicator indicator)
  {
    indicator.pendingScroll = null;
    return null;
  }

  public StickerTabPageIndicator(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setHorizontalScrollBarEnabled(false);

    this.tabStrip = new TabStripView(paramContext, R.attr.vpiStickerTabPageIndicatorStyle);
    // -1 is MATCH_PARENT for both dimensions, so the strip fills the scroll view.
    addView(this.tabStrip, new ViewGroup.LayoutParams(-1, -1));
  }

  public void onMeasure(int paramInt1, int paramInt2)
  {
    int k = View.MeasureSpec.getMode(paramInt1);
    // 1073741824 is MeasureSpec.EXACTLY, so the strip stretches to fill the viewport only when the
    // width is fixed.
    boolean bool = k == 1073741824;
    setFillViewport(bool);

    int i = this.tabStrip.getChildCount();
    if (i > 1)
    {
      // -2147483648 is MeasureSpec.AT_MOST; example with a width of 1000: three or more tabs get a
      // cap of 400, two tabs get 500, and one tab or an UNSPECIFIED width gets no cap.
      if ((k == 1073741824) || (k == -2147483648))
      {
        if (i > 2)
          this.tabWidthLimit = (int)(0.4F * View.MeasureSpec.getSize(paramInt1));
        else
          this.tabWidthLimit = (View.MeasureSpec.getSize(paramInt1) / 2);
      }
      else
        this.tabWidthLimit = -1;
    }
    else {
      this.tabWidthLimit = -1;
    }

    // The width is taken before and after measuring; if it changed under an exact spec, the
    // current tab is selected again so the strip scrolls it back into view.
    int j = getMeasuredWidth();
    super.onMeasure(paramInt1, paramInt2);

    int m = getMeasuredWidth();
    if ((bool) && (j != m))
      selectTab(this.selectedIndex);
  }

  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A scroll scheduled earlier is posted again once attached, and it is removed on detach so it
    // does not run while the view is off screen.
    if (this.pendingScroll != null)
      post(this.pendingScroll);
  }

  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.pendingScroll != null)
      removeCallbacks(this.pendingScroll);
  }

  private void selectTab(int paramInt) {
    if (this.viewPager == null)
      throw new IllegalStateException("ViewPager has not been bound.");

    this.selectedIndex = paramInt;
    this.viewPager.setCurrentItem(paramInt);

    int i = this.tabStrip.getChildCount();
    for (int j = 0; j < i; j++) {
      View localView = this.tabStrip.getChildAt(j);
      boolean bool = j == paramInt;
      localView.setSelected(bool);
      if (bool) {
        View tabView = this.tabStrip.getChildAt(paramInt);
        // Cancels an earlier scroll so only the latest selection moves the strip.
        if (this.pendingScroll != null)
          removeCallbacks(this.pendingScroll);
        this.pendingScroll = new ScrollToTabRunnable(this, tabView);
        post(this.pendingScroll);
      }
    }
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    if (this.pageChangeListener != null)
      this.pageChangeListener.onPageScrolled(paramInt1, paramFloat, paramInt2);
  }

  public void onPageSelected(int paramInt) {
    // The strip is updated before the optional listener is told, so the listener already sees the
    // new selection.
    selectTab(paramInt);
    if (this.pageChangeListener != null)
      this.pageChangeListener.onPageSelected(paramInt);
  }

  public void onPageScrollStateChanged(int paramInt) {
    if (this.pageChangeListener != null)
      this.pageChangeListener.onPageScrollStateChanged(paramInt);
  }

  final class TabItemContainer extends FrameLayout
  {
    private int tabIndex;
    StickerTabPageIndicator indicator;

    public final void onMeasure(int paramInt1, int paramInt2)
    {
      super.onMeasure(paramInt1, paramInt2);
      // First measures at natural width; example: a 450 px tab with a 400 px cap is measured again
      // at exactly 400 px.
      if ((indicator.tabWidthLimit > 0) && (getMeasuredWidth() > indicator.tabWidthLimit))
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(indicator.tabWidthLimit, 1073741824), paramInt2);
    }

    public final int getTabIndex()
    {
      return this.tabIndex;
    }

    protected TabItemContainer() {
      super(null);
    }
  }
}
