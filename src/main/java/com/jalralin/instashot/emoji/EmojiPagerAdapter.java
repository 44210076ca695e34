/*
 * Supplies one EmojiRecyclerView page per category icon to a ViewPager. Each new page gets a click
 * listener that forwards the tapped emoji code to the registered OnEmojiClickListener, and it
 * starts an RxJava load. In that load IndexEmitter emits the page index, EmojiListMapper reads the
 * list on the io scheduler, and EmojiListConsumer fills the page's adapter on the main thread,
 * while ErrorConsumer logs failures. The page 0 view is kept so refresh can reload the recent
 * list.
 */
package com.jalralin.instashot.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Load each type of emoji.
 */
public final class EmojiPagerAdapter extends PagerAdapter {

  final Context context;
  /**
   * Holds page 0's view while it is attached; destroyItem clears it and refresh reloads it.
   */
  private RecyclerView recyclerView;
  OnEmojiClickListener listener;
  public interface OnEmojiClickListener {
    void onEmojiClick(String emoji);
  }

  public EmojiPagerAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    // Nine pages: the recent page plus one page per asset file.
    return EmojiUtils.emojiIcons.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View rootView = null;
    if (position != -1) {
      Logger.e("EmojiViewPagerAdapter", "instantiateItem: " + position);
      EmojiRecyclerView recyclerView = new EmojiRecyclerView(context);
      rootView = recyclerView;
      if (position == 0) {
        this.recyclerView = recyclerView;
      }
      new EmojiRecyclerClickListener(this, recyclerView, recyclerView);
      container.addView(rootView);
      loadEmojis(position, recyclerView);
    }
    // Returns null when position is -1, and in that case nothing is added to the container.
    return rootView;
  }

  @SuppressLint("CheckResult") private void loadEmojis(int position, EmojiRecyclerView recyclerView) {
    Observable.create(new IndexEmitter(this, position))
        .subscribeOn(Schedulers.io())
        .map(new EmojiListMapper(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new EmojiListConsumer(this, recyclerView),
            new ErrorConsumer(this),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer());
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (recyclerView == object) {
      recyclerView = null;
    }
    container.removeView((View) object);
  }

  public void refresh() {
    // While page 0 is detached this does nothing, so a later instantiateItem loads fresh history
    // instead.
    if (recyclerView != null) {
      loadEmojis(0, (EmojiRecyclerView) recyclerView);
    }
  }

  public void setOnEmojiClickListener(OnEmojiClickListener listener) {
    this.listener = listener;
  }
}
