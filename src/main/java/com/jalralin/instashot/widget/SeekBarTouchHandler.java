/*
 * Routes item touches on the clip RecyclerView to HorizontalClipsSeekBar. A press resets
 * hasScrolled, notifies the seek listener and attaches the bar's scroll listener. A release makes
 * the bar interactive again and, if no scroll happened, ends the touch and detaches the listener.
 */
package com.jalralin.instashot.widget;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.RecyclerItemTouchListener;

final class SeekBarTouchHandler extends RecyclerItemTouchListener {
    final  HorizontalClipsSeekBar seekBar;

    SeekBarTouchHandler(HorizontalClipsSeekBar seekBar, RecyclerView recyclerView) {
        super(recyclerView);
        this.seekBar = seekBar;
    }

    @Override
    public void onItemPressDown() {
        Logger.e("HorizontalClipsSeekBar", "onTouchDown: ");
        seekBar.hasScrolled = false;
        seekBar.onSeekBarTouchDown();
        if (seekBar.seekListener !=null) {
            seekBar.seekListener.onInteractiveChanged(false);
            seekBar.seekListener.onTouchStart();
        }
        seekBar.setScrollListener(seekBar.scrollListener);
    }

    @Override
    public void onItemTouchUp(MotionEvent e, RecyclerView.ViewHolder holder, int position) {
        super.onItemTouchUp(e, holder, position);
        if (seekBar.seekListener !=null) {
            seekBar.seekListener.onInteractiveChanged(true);
        }

        // After a scroll the listener stays attached so the remaining scroll still reaches it.
        if (!seekBar.hasScrolled) {
            Logger.e("HorizontalClipsSeekBar", "onTouchUp: remove listener");
            seekBar.onSeekBarTouchUp();
            seekBar.setScrollListener((RecyclerView.OnScrollListener) null);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        // Detached before onClipItemClick, so scrolling that this click causes doesn't reach
        // scrollListener.
        seekBar.setScrollListener((RecyclerView.OnScrollListener) null);
        seekBar.onClipItemClick(position);
    }

    @Override
    public void onItemDoubleTap() {
        Logger.e("HorizontalClipsSeekBar", "onItemDoubleClick: remove listener");
        seekBar.setScrollListener((RecyclerView.OnScrollListener) null);
    }

    @Override
    public void onItemLongPress(int position) {
        seekBar.onClipItemLongPress(position);
    }
}
