/*
 * Text color panel that shows a horizontal row of colors from ColorSelectorAdapter and keeps the
 * selection matched to the text passed through TextPropertyView.setText. onViewCreated builds the
 * layout manager and the adapter, then hands the list to a VideoTextColorAdapter along with this
 * panel. The boolean overrides return fixed values that switch off the base fragment's play
 * control, zoom, animation, swap, filter, trim and related options while this panel is shown.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalralin.instashot.adapter.ColorSelectorAdapter;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoTextColorPresenter;
import com.jalralin.mvp.view.TextPropertyView;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoTextColorPanel
    extends BaseVideoEditFragment<TextPropertyView, VideoTextColorPresenter>
    implements TextPropertyView {

  @BindView (R.id.color_selector_rv)
  RecyclerView mColorSelectorRv;

  /**
   * Null until onViewCreated; setText checks it, so calls that arrive earlier are ignored.
   */
  ColorSelectorAdapter colorAdapter;

  /**
   * Kept so that setText can scroll the chosen color into place.
   */
  private LinearLayoutManager layoutManager;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_text_color_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    layoutManager = new LinearLayoutManager (context,
        LinearLayoutManager.HORIZONTAL,false);
    mColorSelectorRv.setLayoutManager (layoutManager);
    colorAdapter = new ColorSelectorAdapter(context);
    mColorSelectorRv.setAdapter (colorAdapter);

    new VideoTextColorAdapter (this,mColorSelectorRv);
  }

  @Override
  protected final boolean isPlayControlEnabled() { return false; }

  @Override
  protected final String getLogTag() {
    return "VideoTextColorPanel";
  }

  @Override
  protected final VideoTextColorPresenter createPresenter(TextPropertyView view) {
    return new VideoTextColorPresenter ((TextPropertyView)view);
  }

  @Override
  protected final boolean isZoomEnabled() { return false; }

  @Override
  protected final boolean shouldShowControlsOnDestroy() { return false; }

  @Override
  protected final boolean isZoomRestoreEnabled() { return false; }

  @Override
  protected final boolean isAnimationEnabled() { return false; }

  @Override
  protected final boolean isSwapEnabled() { return false; }

  @Override
  protected final boolean shouldShowEditControls() { return false; }

  @Override
  protected final boolean isFilterEnabled() {
    return false;
  }

  @Override
  protected final boolean isTrimEnabled() {
    return false;
  }

  @Override
  protected final boolean isTrackRestoreEnabled() { return false; }

  @Override
  public final void setText(String text) {
    // The adapter resolves the text to a selected color, and its selected position then drives the
    // scroll.
    if (colorAdapter != null) {
      colorAdapter.setSelectedColor(text);
      // The selected color is placed half a screen width from the left edge, e.g. 540px in on a
      // 1080px screen.
      layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(),
          AppUtils.getScreenWidth(context) / 2);
    }
  }
}
