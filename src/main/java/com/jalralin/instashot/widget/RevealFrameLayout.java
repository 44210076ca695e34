/*
 * Shows a full-size clickable overlay that starts hidden and hands taps on itself to the subclass
 * through onReveal. Each constructor reads the background color and overlay alpha from styled
 * attributes, applies the color and hides the view, then sets up an alpha animator on this view
 * and a 150 ms accelerating animator set. The show and hide listeners share the visible flag and
 * the content view: both make the overlay and content visible when their animation starts, and
 * only their end callbacks change the flag, with the hide end also setting both views to GONE.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class RevealFrameLayout
  extends FrameLayout
  implements View.OnClickListener
{
  protected ObjectAnimator alphaAnimator;
  protected FloatingActionContentView contentView;
  /**
   * Replaced by readAttributes before initView applies it; as an ARGB int, -1 is opaque white, the
   * same as the attribute default.
   */
  protected int backgroundColor = -1;
  protected AccelerateInterpolator interpolator;
  /**
   * Kept within 0 to 1 by readAttributes, with a default of 0.7 when the attribute is missing.
   */
  protected float overlayAlpha;
  protected AnimatorSet revealAnimatorSet;
  /**
   * Changes only when a show or hide animation ends, so while one is running it still holds the
   * previous state.
   */
  protected boolean visible = false;
  protected HideAnimatorListener hideListener;
  protected ShowAnimatorListener showListener;

  public abstract void onReveal();

  public RevealFrameLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.revealAnimatorSet = new AnimatorSet();
    this.alphaAnimator = new ObjectAnimator();
    this.interpolator = new AccelerateInterpolator();
    this.showListener = new ShowAnimatorListener();
    this.hideListener = new HideAnimatorListener();
    // Must run before initView, which applies the backgroundColor read here.
    readAttributes(paramContext, paramAttributeSet, 0);
    initView();
    initAnimators();
  }

  public RevealFrameLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.revealAnimatorSet = new AnimatorSet();
    this.alphaAnimator = new ObjectAnimator();
    this.interpolator = new AccelerateInterpolator();
    this.showListener = new ShowAnimatorListener();
    this.hideListener = new HideAnimatorListener();
    readAttributes(paramContext, paramAttributeSet, paramInt);
    initView();
    initAnimators();
  }

  private void initAnimators() {
    // Animates this view's own alpha property.
    this.alphaAnimator.setTarget(this);
    this.alphaAnimator.setPropertyName("alpha");
    // On an AnimatorSet, duration and interpolator apply to every child animation, so all reveal
    // steps share 150 ms and the accelerating curve.
    this.revealAnimatorSet.setDuration(150L);
    this.revealAnimatorSet.setInterpolator(this.interpolator);
  }

  private void initView() {
    setBackgroundColor(this.backgroundColor);
    // Starts as GONE so nothing is drawn until a show animation's start callback makes it visible.
    setVisibility(View.GONE);
    setOnClickListener(this);
  }

  private void readAttributes(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.RevealFrameLayout, paramInt, 0);
    // Styleable index 1 is the color and index 0 the alpha; clamp example: 1.3 becomes 1.0, and
    // -0.2 becomes 0.0.
    this.backgroundColor = localTypedArray.getColor(1, Color.rgb(255, 255, 255));
    this.overlayAlpha = localTypedArray.getFloat(0, 0.7F);
    this.overlayAlpha = (this.overlayAlpha > 1.0F ? 1.0F : this.overlayAlpha);
    this.overlayAlpha = (this.overlayAlpha < 0.0F ? 0.0F : this.overlayAlpha);
    localTypedArray.recycle();
  }

  public void onClick(View paramView) {
    // Acts only on clicks delivered for this view itself.
    if (this == paramView)
      onReveal();
  }

  public final class HideAnimatorListener extends AnimatorListenerAdapter
  {
    public HideAnimatorListener()
    {
    }

    public final void onAnimationEnd(Animator paramAnimator)
    {
      RevealFrameLayout.this.visible = false;
      RevealFrameLayout.this.setVisibility(View.GONE);
      RevealFrameLayout.this.contentView.setVisibility(View.GONE);
    }

    /**
     * Keeps both views visible while the hide animation plays, so the fade-out can be seen before
     * the end callback sets them to GONE.
     */
    public final void onAnimationStart(Animator paramAnimator) {
      RevealFrameLayout.this.setVisibility(View.VISIBLE);
      RevealFrameLayout.this.contentView.setVisibility(View.VISIBLE);
    }
  }

  public final class ShowAnimatorListener extends AnimatorListenerAdapter
  {
    public ShowAnimatorListener()
    {
    }

    public final void onAnimationEnd(Animator paramAnimator) {
      RevealFrameLayout.this.visible = true;
    }

    public final void onAnimationStart(Animator paramAnimator) {
      RevealFrameLayout.this.setVisibility(View.VISIBLE);
      RevealFrameLayout.this.contentView.setVisibility(View.VISIBLE);
    }
  }
}
