/*
 * Shows emoji in a ViewPager with a tab strip and inserts each tapped emoji into the text being
 * edited, through a VideoTextPresenter. Each tapped emoji is also added to the emoji history. When
 * the view is created, the fragment restores presenter state, wires the apply and delete buttons,
 * and reopens the emoji tab index stored in app preferences, tinting its tab icon as selected.
 * Page changes go to an EmojiPageChangeListener, which holds this fragment and the adapter. Apply
 * stores the tab index and applies the edit. Back cancels the edit, and delete hands the text to
 * the presenter's refreshEditText.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.SelectTextEvent;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.emoji.EmojiHistory;
import com.jalralin.instashot.emoji.EmojiPagerAdapter;
import com.jalralin.instashot.emoji.EmojiUtils;
import com.jalralin.mvp.presenter2.VideoTextPresenter;
import com.jalralin.mvp.view.ThemeView;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoEmojiFragment
    extends BaseVideoEditFragment<ThemeView, VideoTextPresenter>
    implements View.OnClickListener, EmojiPagerAdapter.OnEmojiClickListener, ThemeView {
  @BindView(R.id.btn_apply) ImageButton mBtnApply;

  @BindView(R.id.fab_delete_emoji) ImageView mBtnDelete;

  @BindView(R.id.stickers_tab) TabLayout mEmojiTl;

  @BindView(R.id.stickers_vp) ViewPager mEmojiVp;

  /**
   * Tab index to reopen. It is loaded in onViewCreated and stored on apply. Inside this class it
   * is assigned only in onViewCreated, so apply saves whatever value the field holds at that
   * moment. Being package-private, it can also be set by other code in this package.
   */
  int selectedPosition;

  @Override protected final VideoTextPresenter createPresenter(ThemeView view) {
    return new VideoTextPresenter(view, editText);
  }

  @Override protected final int getLayoutId() {
    return R.layout.fragment_edit_emoji_layout;
  }

  @Override protected final String getLogTag() {
    return "VideoEmojiFragment";
  }

  @Override protected final boolean isClipDragEnabled() {
    return false;
  }

  @Override protected final boolean isSwapEnabled() {
    return false;
  }

  @Override protected final boolean isInTrimOrSwapFragment() {
    return false;
  }

  @Override protected final boolean isSwipeEnabled() {
    return true;
  }

  @Override public final Rect getRect() {
    return ViewUtils.getContentRect(context, false, false, 221.0F);
  }

  @Override protected final boolean shouldShowEditControls() {
    return false;
  }

  @Override protected final boolean shouldRestoreTrack() {
    return true;
  }

  @Override public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    Logger.info("VideoEmojiFragment","onViewCreated: ");
    if (bundle != null) {
      // Presenter state is restored only when the fragment is recreated. A fresh open has a null
      // bundle and skips this.
      this.presenter.onRestoreInstanceState(bundle);
    }
    ViewUtils.setClickListenerSafe(this.mBtnApply, this);
    ViewUtils.setClickListenerSafe(this.mBtnDelete, this);
    ViewUtils.setImageTint(this.mBtnApply, this.getResources().getColor(R.color.normal_icon_color));
    EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(this.activity);
    emojiAdapter.setOnEmojiClickListener(this);
    this.mEmojiVp.setAdapter(emojiAdapter);
    // Linking the tabs to the pager creates one tab per adapter page. getAdapterItem depends on
    // those tabs, because getTabAt returns null without them and no icon would be set.
    this.mEmojiTl.setupWithViewPager(this.mEmojiVp);
    // With no stored value, the second tab (index 1) opens first. The key matches the one written
    // when apply is clicked.
    this.selectedPosition = AppPreferences.getPreferences(this.context)
        .getInt("emojiSelectedPosition", 1);
    this.mEmojiVp.setCurrentItem(this.selectedPosition);
    // setCurrentItem does not tint tab icons, so the restored tab is highlighted here by hand.
    this.getAdapterItem(this.selectedPosition);
    // The listener is registered after setCurrentItem, so the initial jump to the stored tab is
    // not reported to it.
    this.mEmojiVp.addOnPageChangeListener(new EmojiPageChangeListener(this, emojiAdapter));
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onDestroyView() {
    Logger.info("VideoEmojiFragment","onDestroyView: ");
    super.onDestroyView();
    ViewUtils.setVisible(this.getView(), false);
  }

  /**
   * Unlike apply, back cancels the edit and does not store the current tab index.
   */
  @Override public final void onBackPressed() {
    showFragment(VideoEmojiFragment.class);
    this.presenter.cancelEdit();
  }

  /**
   * Removes the item at the event's index. With the default thread mode, this runs on whichever
   * thread posts the event.
   */
  @Subscribe public void onEvent(SelectTextEvent event) {
    ((VideoTextPresenter) this.presenter).removeItemAt(event.index);
  }

  /**
   * Each tap first inserts the emoji through the presenter, then records it in the emoji history.
   */
  @Override public final void onEmojiClick(String emoji) {
    ((VideoTextPresenter)this.presenter).insertEmoji(emoji);
    EmojiHistory.addHistory(this.context,emoji);
  }

  // Tints every tab icon, highlighting the tab at the given index.
  void getAdapterItem(int index) {
    int[] imgs = EmojiUtils.emojiIcons;

    // Walks every icon in EmojiUtils.emojiIcons, not just the existing tabs. For index 1 with
    // three icons, icon 1 gets the selected colour and icons 0 and 2 the normal one. An index
    // outside the range leaves every icon normal.
    for (int i = 0; i < imgs.length; ++i) {
      Drawable drawable = this.getResources().getDrawable(imgs[i]);
      drawable.setColorFilter(this.getResources().getColor(i == index ?
              R.color.emoji_tab_selected_color :
              R.color.emoji_tab_normal_color),
          PorterDuff.Mode.SRC_ATOP);
      TabLayout.Tab tab = this.mEmojiTl.getTabAt(i);
      // An icon with no matching tab, for example when there are more icons than pages, is tinted
      // but not shown.
      if (tab != null) {
        tab.setIcon(drawable);
      }
    }
  }

  @Override public void onClick(View v) {
    // The base class handles its own clicks first; only the two ids below are handled here.
    super.onClick(v);
    switch(v.getId()) {
      case R.id.btn_apply:
        showFragment(VideoEmojiFragment.class);
        final Context localContext = this.context;
        final int selectedPosition = this.selectedPosition;
        // Uses the same key that onViewCreated reads, so the next emoji screen opens on this tab.
        AppPreferences.getPreferences(localContext).edit()
            .putInt("emojiSelectedPosition", selectedPosition)
            .apply();
        ((VideoTextPresenter) this.presenter).applyEdit();
        break;
      case R.id.fab_delete_emoji:
        ((VideoTextPresenter) this.presenter).refreshEditText();
        break;
    }
  }
}
