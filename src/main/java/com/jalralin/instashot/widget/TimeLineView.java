/*
 * Lays a row of three platform markers over a video cut bar, each at its clip-length limit. The
 * constructor inflates the layout into this frame, looks up the marker containers, their icons,
 * dot views, warn bars and time text, lifts the three markers above their siblings and tints the
 * icons with the normal color. On every size change the 6, 10 and 15 second limits are mapped onto
 * the cut bar's measured width, with the full width standing for 16 seconds. Each marker is then
 * shifted left by half of 16 dp so that its center sits on its point.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class TimeLineView extends FrameLayout
{
  private View cutWarnBar;
  private View leftWarnBar;
  private View rightWarnBar;
  private TextView cutTimeText;
  private Context context;
  private View snapchatView;
  private View vineView;
  private View instagramView;
  private ImageView snapchatImage;
  private ImageView vineImage;
  private ImageView instagramImage;
  private View snapchatDotView;
  private View vineDotView;
  private View instagramDotView;

  /**
   * Durations are in milliseconds and are divided by 16000, the time the whole bar width stands
   * for.
   */
  private static int VINE_DURATION = 6000;
  private static int SNAPCHAT_DURATION = 10000;
  private static int INSTAGRAM_DURATION = 15000;

  public TimeLineView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater localObject = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    // Inflating with this frame as the root attaches the children, so the findViewById calls below
    // can find them.
    localObject.inflate(R.layout.video_cut_warn_bar, this);
    this.context = paramContext;
    this.snapchatView = findViewById(R.id.timeline_snapchat);
    this.vineView = findViewById(R.id.timeline_vine);
    this.instagramView = findViewById(R.id.timeline_instagram);
    this.snapchatImage = ((ImageView)findViewById(R.id.timeline_snapchat_img));
    this.vineImage = ((ImageView)findViewById(R.id.timeline_vine_img));
    this.instagramImage = ((ImageView)findViewById(R.id.timeline_instagram_img));
    this.snapchatDotView = findViewById(R.id.snapchat_dot_view);
    this.vineDotView = findViewById(R.id.vine_dot_view);
    this.instagramDotView = findViewById(R.id.instagram_dot_view);
    this.cutWarnBar = findViewById(R.id.video_cut_warnbar);
    // Each bringToFront call puts that view above all of its siblings, so the Instagram marker,
    // raised last, is drawn on top.
    this.snapchatView.bringToFront();
    this.vineView.bringToFront();
    this.instagramView.bringToFront();
    this.leftWarnBar = findViewById(R.id.left_warnbar);
    this.rightWarnBar = findViewById(R.id.right_warnbar);
    this.cutTimeText = ((TextView)findViewById(R.id.video_cut_time));

    int color = this.context.getResources().getColor(R.color.video_cut_warn_img_normal_color);
    this.snapchatImage.setColorFilter(color);
    this.vineImage.setColorFilter(color);
    this.instagramImage.setColorFilter(color);
  }

  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Half of a 16 dp marker, subtracted so each marker is centered on its point rather than
    // starting at it.
    int offset = AppUtils.dpToPx(this.context, 16.0F) / 2;

    // Uses the cut bar's own width rather than the new size, and keeps it as a long so that
    // duration times width does not overflow int.
    long width = this.cutWarnBar.getMeasuredWidth();

    // Place each marker proportionally on a 16-second bar.
    int vineOffset = (int)(VINE_DURATION * width / 16000 - offset);
    int snapchatOffset = (int)(SNAPCHAT_DURATION * width / 16000 - offset);
    int instagramOffset = (int)(INSTAGRAM_DURATION * width / 16000 - offset);

    AppUtils.setViewOffset(this.vineView, this.vineView.getLayoutParams(), vineOffset);
    AppUtils.setViewOffset(this.snapchatView, this.snapchatView.getLayoutParams(), snapchatOffset);
    AppUtils.setViewOffset(this.instagramView, this.instagramView.getLayoutParams(), instagramOffset);
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
