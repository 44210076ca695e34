package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.track.TrackPanelCallback;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.layouts.TrackPanel;

import java.util.Set;

/**
 * The editor's timeline strip: one run of thumbnails per clip in a horizontal RecyclerView. The
 * point under the middle of the strip is the play position; scrolling the strip seeks.
 */
public class HorizontalClipsSeekBar extends FrameLayout implements TrackPanelCallback {
    private static final String TAG = "HorizontalClipsSeekBar";

    /**
     * What the strip reports: drags (start/stop seek), taps on a clip and touch state.
     */
    public interface SeekListener {
        void onStartSeek(int index, long position);

        void onTouchStart();

        void onStopSeek(int index, long position);

        void onClipSelected(int index);

        void onInteractiveChanged(boolean enabled);
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HorizontalClipsAdapter adapter;
    private RecyclerView.OnScrollListener attachedListener;
    private boolean seekEnabled = true;

    SeekListener seekListener;
    final RecyclerView.OnScrollListener scrollListener = new HorizontalClipsScrollListener(this);
    boolean hasScrolled;
    boolean userScrolling;

    public HorizontalClipsSeekBar(Context context) {
        this(context, null);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        adapter = new HorizontalClipsAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!isInEditMode()) {
            HorizontalClipsHelper.getInstance().setAdapter(adapter);
            HorizontalClipsHelper.getInstance().refresh();
            new SeekBarTouchHandler(this, recyclerView);
        }
    }

    public final void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Taps and drags are swallowed while seeking is disabled.
     */
    public final void setSeekEnabled(boolean enabled) {
        this.seekEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !seekEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !seekEnabled || super.onTouchEvent(event);
    }

    /**
     * Attaches the given listener in place of the previous one; null only detaches.
     */
    final void setScrollListener(RecyclerView.OnScrollListener listener) {
        if (attachedListener != null) {
            recyclerView.removeOnScrollListener(attachedListener);
        }
        attachedListener = listener;
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public final int getScrollState() {
        return recyclerView.getScrollState();
    }

    final void updateScrollOffset(int dx, int dy) {
        hasScrolled = true;
    }

    // Reports the position under the middle while the user drags the strip
    static void processProgress(HorizontalClipsSeekBar seekBar, int index, long position) {
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onStartSeek(index, position);
        }
    }

    final void onSeekBarTouchDown() {
        // A fling still running is stopped, so the finger takes over at the current position.
        recyclerView.stopScroll();
        userScrolling = false;
    }

    final void onSeekBarTouchUp() {
        userScrolling = false;
    }

    final void onClipItemClick(int position) {
        ClipThumbnail item = adapter.getClip(position);
        if (item == null || item.isPlaceholder() || seekListener == null) {
            return;
        }
        seekListener.onClipSelected(item.getClipIndex());
    }

    final void onClipItemLongPress(int position) {
        onClipItemClick(position);
    }

    // Content x of the strip's middle: the scrolled width plus half a screen.
    private float getCenterX() {
        int first = layoutManager.findFirstVisibleItemPosition();
        float scrolled = 0;
        if (first != RecyclerView.NO_POSITION) {
            View child = layoutManager.findViewByPosition(first);
            scrolled = adapter.getWidthBefore(first) - (child != null ? child.getLeft() : 0);
        }
        return scrolled + HorizontalClipsHelper.getHalfScreenWidth(getContext());
    }

    // Left edge and width, in strip pixels, of the thumbnails of one clip
    private float[] getClipBounds(int clipIndex) {
        float left = -1;
        float width = 0;
        float x = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ClipThumbnail item = adapter.getClip(i);
            if (!item.isPlaceholder() && item.getClipIndex() == clipIndex) {
                if (left < 0) {
                    left = x;
                }
                width += item.getWidth();
            }
            x += item.getWidth();
        }
        return left < 0 ? null : new float[]{left, width};
    }

    /**
     * Clip index and time inside that clip (us) under the middle of the strip, or null when the
     * strip holds no clip.
     */
    final long[] getClipTimestamp() {
        float centerX = getCenterX();
        float x = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ClipThumbnail item = adapter.getClip(i);
            boolean last = i == adapter.getItemCount() - 1;
            if (centerX < x + item.getWidth() || last) {
                int clipIndex = item.getType() == 4 ? 0 : item.getClipIndex();
                float[] bounds = getClipBounds(clipIndex);
                if (bounds == null) {
                    return null;
                }
                float inside = Math.max(0, Math.min(centerX - bounds[0], bounds[1]));
                long offset = (long) (inside * 1000000.0 / HorizontalClipsHelper.getPixelsPerSecond());
                return new long[]{clipIndex, offset};
            }
            x += item.getWidth();
        }
        return null;
    }

    public final int getSelectedClipIndex() {
        long[] timestamp = getClipTimestamp();
        return timestamp != null ? (int) timestamp[0] : -1;
    }

    /**
     * Scrolls so that the given time of the given clip is under the middle of the strip. Nothing
     * moves while the user is dragging the strip.
     */
    public final void seekTo(int clipIndex, long timeUs) {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        float[] bounds = getClipBounds(clipIndex);
        if (bounds == null) {
            Logger.e(TAG, "seekTo failed: no clip " + clipIndex);
            return;
        }
        float target = bounds[0] + Math.min(HorizontalClipsHelper.durationToWidth(timeUs), bounds[1]);
        float x = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            float width = adapter.getClip(i).getWidth();
            if (target < x + width || i == adapter.getItemCount() - 1) {
                int half = HorizontalClipsHelper.getHalfScreenWidth(getContext());
                layoutManager.scrollToPositionWithOffset(i, (int) (half - (target - x)));
                return;
            }
            x += width;
        }
    }

    public final void refresh() {
        HorizontalClipsHelper.getInstance().refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HorizontalClipsHelper.getInstance().setAdapter(adapter);
    }

    /*TrackPanelCallback*/
    @Override
    public final Set<RecyclerView> getRecyclerViews() {
        Set<RecyclerView> views = new ArraySet<>(TrackClipsHelper.getInstance().getPanels());
        views.add(recyclerView);
        return views;
    }

    @Override
    public final void attachPanel(TrackPanel panel) {
        if (panel != null) {
            TrackClipsHelper.getInstance().addPanel(panel);
        }
    }

    @Override
    public final long[] getTimestamps() {
        return getClipTimestamp();
    }

    /**
     * Strip pixels from the start of the first clip to the middle of the strip.
     */
    @Override
    public final float getScale() {
        return getCenterX() - HorizontalClipsHelper.getHalfScreenWidth(getContext());
    }
}
