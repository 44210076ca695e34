/*
 * Font picker panel of the text editor. onViewCreated puts a FontListAdapter in a vertical
 * RecyclerView and attaches a VideoTextFontAdapter to the list and the panel. The StickerView
 * callbacks then drive selection: setStickerPath selects a font by file name, setStickerIndex
 * selects one by position, and clearStickers scrolls the chosen font to the top. The overrides
 * that return false turn off play controls, edit controls and zoom and track restoring for this
 * panel.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.instashot.adapter.FontListAdapter;
import com.jalralin.mvp.presenter2.VideoTextFontPresenter;
import com.jalralin.mvp.view.StickerView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Text font panel: a vertical list of the asset fonts, each shown in its own typeface.
 */
public class VideoTextFontPanel
    extends BaseVideoEditFragment<StickerView, VideoTextFontPresenter>
    implements StickerView {

  /**
   * Used in onViewCreated without a null check, so it must be set before that call.
   */
  RecyclerView mRecyclerView;

  FontListAdapter fontAdapter;

  private LinearLayoutManager layoutManager;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_text_font_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // LinearLayoutManager is vertical by default. It is kept in a field so clearStickers can
    // scroll the list.
    layoutManager = new LinearLayoutManager(context);
    mRecyclerView.setLayoutManager(layoutManager);
    fontAdapter = new FontListAdapter(context);
    mRecyclerView.setAdapter(fontAdapter);

    // The instance is not kept, so only what its constructor does with this panel and
    // mRecyclerView lasts.
    new VideoTextFontAdapter(this, mRecyclerView);
  }

  @Override
  protected final boolean isPlayControlEnabled() { return false; }

  @Override
  protected final String getLogTag() {
    return "VideoTextFontPanel";
  }

  @Override
  protected final VideoTextFontPresenter createPresenter(StickerView view) {
    return new VideoTextFontPresenter(view);
  }

  @Override
  protected final boolean shouldShowControlsOnDestroy() { return false; }

  @Override
  protected final boolean isZoomRestoreEnabled() { return false; }

  @Override
  protected final boolean shouldShowEditControls() { return false; }

  @Override
  protected final boolean isTrackRestoreEnabled() { return false; }

  @Override
  public final void setStickerPath(String fontName) {
    // Both setters do nothing before onViewCreated has created the adapter.
    if (fontAdapter != null) {
      fontAdapter.selectFontByFileName(fontName);
    }
  }

  @Override
  public final void setStickerIndex(int position) {
    if (fontAdapter != null) {
      fontAdapter.setSelectedIndex(position);
    }
  }

  @Override
  public final void clearStickers() {
    // Brings the selected font into view.
    if (layoutManager != null) {
      // Offset 0 puts the selected row at the top edge. fontAdapter is not checked here, but it
      // and layoutManager are both set in onViewCreated.
      layoutManager.scrollToPositionWithOffset(fontAdapter.getSelectedIndex(), 0);
    }
  }
}
