/*
 * Page listener that writes each selected page into VideoEmojiFragment.selectedPosition and then
 * calls the fragment's getAdapterItem for that position. Scroll callbacks do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.instashot.emoji.EmojiPagerAdapter;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
  final VideoEmojiFragment fragment;

  final EmojiPagerAdapter emojiAdapter;

  EmojiPageChangeListener(VideoEmojiFragment fragment, EmojiPagerAdapter emojiAdapter) {
    this.fragment = fragment;
    this.emojiAdapter = emojiAdapter;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public final void onPageSelected(int position) {
    fragment.selectedPosition = position;
    fragment.getAdapterItem(position);
    // Only selecting page 0 triggers the adapter's refresh, so it reruns every time the first page
    // is reselected.
    if (position == 0) emojiAdapter.refresh();
  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }
}
