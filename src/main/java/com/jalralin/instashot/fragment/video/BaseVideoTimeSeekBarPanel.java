/*
 * Abstract base for the trim and split panel fragments, which share a time seek bar with a start
 * ratio and an end ratio. onViewCreated finds the VideoTimeSeekBar and three text views, then
 * registers this class as the bar's handle listener. From then on, handle drags become presenter
 * calls that carry the bar's current start and end ratios. In the other direction, the presenter
 * calls the ClipBaseView setters to push a clip, ratios, total time, cut text and a duration hint
 * into those views. Static tables map adapter positions to tags and title resources, and getPanel
 * keeps one instance per tag in a static cache.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalralin.event.SeekEvent;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter2.VideoTrimBasePresenter;
import com.jalralin.mvp.view.ClipBaseView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import java.util.HashMap;
import java.util.Locale;

import videoeditor.videomaker.videostars.starvideos.R;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseVideoTimeSeekBarPanel<V extends ClipBaseView, P extends
    VideoTrimBasePresenter<V>> extends BaseVideoEditFragment<V, P> implements
    VideoTimeSeekBar.OnHandleListener, ClipBaseView<P> {
  /**
   * This runs parallel to panelTags, so entry i is the title resource for the panel at adapter
   * position i.
   */
  protected static final int[] panelTitles = new int[]{R.string.trim, R.string.split};

  protected static final String[] panelTags = new String[]{"VideoTrimPanel", "VideoSplitPanel"};

  /**
   * The cache is static, so every panel instance shares it. It holds at most one panel per tag and
   * is emptied by any panel's onDestroyView.
   */
  protected static final HashMap<String, BaseVideoTimeSeekBarPanel> panelCache = new HashMap();

  /**
   * Set to true whenever either handle callback fires.
   */
  protected boolean seeking = false;

  /**
   * minProgress and maxProgress are the last known start and end ratios. They are seeded from the
   * bar in onViewCreated and updated by the drag callbacks.
   */
  protected float minProgress = 0.0F;

  protected float maxProgress = 0.0F;

  private TextView shortHintText;

  TextView cutDurationText;

  VideoTimeSeekBar seekBar;

  TextView totalText;

  @Override
  protected String getLogTag() {
    return "BaseVideoTimeSeekBarPan";
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Every setter below dereferences the views found here, so onViewCreated must run before the
    // presenter drives them.
    this.seekBar = ((VideoTimeSeekBar) view.findViewById(R.id.time_seek_bar));
    this.cutDurationText = ((TextView) view.findViewById(R.id.text_cut_duration));
    this.totalText = ((TextView) view.findViewById(R.id.text_cut_total));
    this.shortHintText = ((TextView) view.findViewById(R.id.text_duration_short_hint));
    this.seekBar.setHandleListener(this);
    // Seeding the ratios from the bar's initial state means they are valid before any drag
    // arrives.
    this.minProgress = this.seekBar.getStartRatio();
    this.maxProgress = this.seekBar.getEndRatio();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  // Returns the cached panel for the tag, creating it on first use.
  public static BaseVideoTimeSeekBarPanel getPanel(String tag) {
    BaseVideoTimeSeekBarPanel panel;
    // A tag matching neither panelTags entry returns null and caches nothing. For example,
    // getPanel("VideoSplitPanel") builds a VideoSplitPanelFragment once and returns that same
    // object until the cache is cleared.
    if ((panel = (BaseVideoTimeSeekBarPanel) panelCache.get(tag)) == null) {
      panel = null;
      if (TextUtils.equals(tag, panelTags[0])) {
        panel = new VideoTrimPanelFragment();
      } else if (TextUtils.equals(tag, panelTags[1])) {
        panel = new VideoSplitPanelFragment();
      }
      if (panel != null) {
        panelCache.put(tag, panel);
      }
    }
    return panel;
  }

  public static String getAdapterItem(int position) {
    // Positions outside the array fall back to entry 0, so -1 and 5 both give "VideoTrimPanel".
    // getPanelTitle applies the same fallback to panelTitles.
    if ((position >= 0) && (position < panelTags.length)) {
      return panelTags[position];
    }
    return panelTags[0];
  }

  public static int getPanelTitle(int position) {
    if ((position >= 0) && (position < panelTitles.length)) {
      return panelTitles[position];
    }
    return panelTitles[0];
  }

  public static int getPanelCount() {
    // Taking the shorter length keeps every position below the count valid in both arrays. With
    // two entries each, the count is 2.
    return Math.min(panelTitles.length, panelTags.length);
  }

  @Override
  public final void setScaleFactor(float scale) {
    // The value is written as the bar's start ratio. setVolumeValue below writes the end ratio in
    // the same way.
    seekBar.setStartRatio(scale);
  }

  @Override
  public final void setVolumeValue(float volume) {
    seekBar.setEndRatio(volume);
  }

  @Override
  public final void setClipData(MediaClip clip) {
    seekBar.setClip(clip);
  }

  @Override
  public final void setTimeScale(long duration, float speed) {
    // The text is built as the "total" resource, a space, then the formatted duration.
    String str = getResources2().getString(R.string.total) + " " + AppUtils.formatDuration(duration);
    if (speed != 1.0F) {
      SpannableString spannable = new SpannableString(str + "  " + speed + "x");
      // For speed 2.0 the text becomes str + "  2.0x". The grey span starts at str.length(), so
      // only the two spaces and "2.0x" are recoloured. At exactly 1.0 the plain str is set with no
      // suffix.
      spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#BFBFBF")), str.length(), spannable.length(), 34);
      if (totalText != null && !TextUtils.isEmpty(spannable)) {
        totalText.setText(spannable);
      }
    } else {
      ViewUtils.setTextIfNotEmpty(totalText, str);
    }
  }

  @Override
  public final void setDuration(long duration) {
    EventBusHelper.getInstance();
    SeekEvent seekEvent = new SeekEvent(duration);
    // The duration is not handed to a listener; it is posted on the default EventBus, so any
    // SeekEvent subscriber receives it.
    EventBus.getDefault().post(seekEvent);
  }

  @Override
  public final void setDescription(String text) {
    // The description is set on the seek bar itself as well as in cutDurationText, whereas
    // setFilterName updates only the text view.
    seekBar.setText(text);
    ViewUtils.setTextIfNotEmpty(cutDurationText, text);
  }

  @Override
  public final void setFilterName(String text) {
    ViewUtils.setTextIfNotEmpty(cutDurationText, text);
  }

  @Override
  public final void setAlpha(float speed) {
    String hint;
    // This is an exact float comparison, so only a speed of exactly 1.0 selects the fixed string.
    if (speed == 1.0F) {
      hint = getResources2().getString(R.string.video_duration_is_least_than_1s);
    } else {
      String format = getResources2().getString(R.string.video_duration_is_least_than_xs);
      // Locale.ENGLISH keeps a dot as the decimal separator. For speed 2.0 the format receives 0.5
      // and the hint ends with " (2.0x)".
      hint = String.format(Locale.ENGLISH, format, Float.valueOf(1.0F / speed)) + " (" + speed + "x)";
    }
    shortHintText.setText(hint);
  }

  @Override
  public final void setHighlighted(boolean show) {
    ViewUtils.setVisible(shortHintText, show);
  }

  @Override
  public final void setColor(int index) {
    HorizontalClipsHelper.getInstance().refreshClip(index);
  }

  @Override
  public final void onStartRatioChanged(float ratio) {
    // The presenter gets the bar's current start and end ratios, not just the argument. true marks
    // a start-handle change, and onRangeChanged sends the same pair with false.
    seeking = true;
    minProgress = ratio;
    ((VideoTrimBasePresenter) presenter).onTrimDrag(seekBar.getStartRatio(), seekBar.getEndRatio(), true);
  }

  @Override
  public void onRangeChanged() {
    seeking = true;
    // maxProgress is read back from the bar, because this callback has no ratio argument.
    maxProgress = seekBar.getEndRatio();
    ((VideoTrimBasePresenter) presenter).onTrimDrag(seekBar.getStartRatio(), seekBar.getEndRatio(), false);
  }

  @Override
  public final void onDragStarted(boolean isStart) {
    Logger.debug("BaseVideoTimeSeekBarPan", "start track:" + isStart);
    ((VideoTrimBasePresenter) presenter).startTrackingTouch();
  }

  /**
   * On drag end, the presenter learns which handle was released. On drag start, isStart is only
   * logged.
   */
  @Override
  public final void onDragEnded(boolean isStart) {
    Logger.debug("BaseVideoTimeSeekBarPan", "stop track:" + isStart);
    ((VideoTrimBasePresenter) presenter).onTrackingChanged(isStart);
  }

  /**
   * canConfirm, confirmCut, enableTrimMode and isCutLongEnough all return or run the presenter's
   * method of the same name.
   */
  public final boolean canConfirm() {
    return ((VideoTrimBasePresenter) presenter).canConfirm();
  }

  public final boolean confirmCut() {
    return ((VideoTrimBasePresenter) presenter).confirmCut();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This clears the static cache for every tag, not only this panel's, so the next getPanel call
    // builds fresh instances.
    panelCache.clear();
  }

  public final void enableTrimMode() {
    ((VideoTrimBasePresenter) presenter).enableTrimMode();
  }

  public final boolean isCutLongEnough() {
    return ((VideoTrimBasePresenter) presenter).isCutLongEnough();
  }

  @Override
  public final Rect getRect() {
    // Delegates to ViewUtils.getContentRect with this fragment's context and fixed arguments.
    return ViewUtils.getContentRect(context, false, true, 181.0F);
  }
}
