/*
 * Speed panel that turns a StartPointSeekBar position into a playback speed label and sends
 * slider, apply, cancel and back actions to VideoSpeedPresenter. Moving the bar reaches the
 * presenter as an integer progress through onProgressChanged. selectBorderItem, part of the
 * BorderView contract, moves the bar and rewrites its text. Cancel and back both call cancelSpeed,
 * and apply calls applySpeed.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.instashot.widget.StartPointSeekBar;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoSpeedPresenter;
import com.jalralin.mvp.view.BorderView;
import com.jalralin.utils.ViewUtils;

import java.util.Locale;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoSpeedFragment
    extends BaseVideoEditFragment<BorderView, VideoSpeedPresenter>
    implements
    View.OnClickListener,
    StartPointSeekBar.OnSeekListener,
    BorderView {

  @BindView (R.id.speed_seekbar)
  StartPointSeekBar mSpeedSeekBar;
  @BindView (R.id.btn_cancel)
  ImageView mBtnCancel;
  @BindView (R.id.btn_apply)
  ImageView mBtnApply;

  @Override
  public final Rect getRect() {
    return ViewUtils.getContentRect (context,false,true,181.0F);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_video_speed_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewUtils.setClickListenerSafe(mBtnApply, this);
    ViewUtils.setClickListenerSafe(mBtnCancel, this);
    ViewUtils.setImageTint (mBtnCancel, getResources().getColor(R.color.gray_btn_color));
    ViewUtils.setImageTint (mBtnApply,getResources().getColor(R.color.normal_icon_color));
    mSpeedSeekBar.setSeekListener (this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_cancel:
        ((VideoSpeedPresenter) presenter).cancelSpeed();
        break;
      case R.id.btn_apply:
        ((VideoSpeedPresenter)presenter).applySpeed ();
        break;
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  @Override
  protected final String getLogTag() {
    return "VideoSpeedFragment";
  }

  @Override
  protected final VideoSpeedPresenter createPresenter(BorderView view) {
    return new VideoSpeedPresenter((BorderView) view);
  }

  @Override
  public final void selectBorderItem(int progress) {
    mSpeedSeekBar.setProgress(progress);
    int speedProgress = Math.min(100, Math.max(progress, 0));
    float value;
    // 0..50 maps to 0.5x..1.0x, 51..100 to 1.0x..2.0x, rounded to one decimal
    if (speedProgress <= 50) {
      // Example: progress 25 gives 25*0.1+0.5 = 3.0, which truncates to 3, so 0.3 + 0.5 = 0.8x;
      // progress 0 gives 0.5x.
      value = (int) ((speedProgress * 0.01F * 10.0F + 0.5) / 1.0) / 10.0F + 0.5F;
    } else {
      // Example: progress 75 gives 25*0.2+0.5 = 5.5, which truncates to 5, so 0.5 + 1.0 = 1.5x;
      // progress 100 gives 2.0x.
      value = (int) (((speedProgress - 50) * 0.02F * 10.0F + 0.5) / 1.0) / 10.0F + 1.0F;
    }
    // Locale.ENGLISH keeps a dot as the decimal point in every device locale, e.g. "1.5x" and
    // never "1,5x".
    mSpeedSeekBar.setText(new StringBuilder()
        .append(String.format(Locale.ENGLISH, "%.1f", value))
        .append("x").toString());
  }


  @Override
  public final void onBackPressed() {
    ((VideoSpeedPresenter) presenter).cancelSpeed();
  }

  /**
   * The double progress is truncated toward zero before it reaches the presenter, so 49.9 is sent
   * as 49.
   */
  @Override
  public final void onProgressChanged(double progress) {
    ((VideoSpeedPresenter) presenter).processSpeedChanged((int) progress);
  }
}
