/*
 * Runs the clip arrangement screen: a horizontal thumbnail strip that can be tapped, long-pressed
 * and dragged to reorder, plus a row of clip edit buttons and a volume bar. The buttons and the
 * bar sit in the host activity's layout, not in this fragment's view. onViewCreated looks those
 * views up, sizes the edit row to the screen, and sends every tap through one listener that calls
 * VideoSwapPresenter. setClips builds the DragThumbnailAdapter, whose selected position is the
 * shared state read by volume changes, clip clicks and onRefresh. onDestroyView removes the
 * listeners this fragment placed on activity views.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.DragThumbnailAdapter;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.filter.ui.SeekBarWithTextView;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.VolumePopup;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoSwapPresenter;
import com.jalralin.mvp.view.ClipListView;
import com.jalralin.recyclerview.ClipItemListener;
import com.jalralin.recyclerview.ClipItemTouchAdapter;
import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache2;
import com.jalralin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoSwapFragment
    extends BaseVideoEditFragment<ClipListView, VideoSwapPresenter>
    implements
    SeekBar.OnSeekBarChangeListener,
    ItemClickSupport.ItemClickListener,
    ItemClickSupport.ItemLongClickListener,
    ClipItemListener,
    ClipListView {

  @BindView (R.id.edit_clip_layout)
  View mEditClipLayout;

  @BindView (R.id.recyclerView)
  RecyclerView mRecyclerView;

  private View middleLayout;
  /**
   * Activity-owned volume bar; its 0..100 progress is the selected clip's volume in percent,
   * matching the factor of 100 used in onRefresh.
   */
  private SeekBarWithTextView volumeSeekBar;
  private ImageView volumeIcon;
  /**
   * Created in setClips and null until then, so getSelectedClipIndex, volume taps, clip clicks and
   * onRefresh all need setClips to have run.
   */
  private DragThumbnailAdapter thumbnailAdapter;
  /**
   * Handles drag reordering of thumbnails; onStartDrag hands it the holder to move.
   */
  private ItemTouchHelper itemTouchHelper;

  ViewGroup swapEditLayout;
  /**
   * Built on the first apply-to-all tap and reused after that; applyVolume dismisses it, so it
   * must exist before that call.
   */
  VolumePopup volumePopup;
  /**
   * The six edit buttons that share the width computed in onViewCreated.
   */
  private List<View> itemViews = new ArrayList<> ();
  /**
   * Number of those buttons whose visibility is VISIBLE when onViewCreated counts them.
   */
  private int visibleCount;
  /**
   * Width of swap_edit_layout in pixels: the screen width minus 50dp.
   */
  int layoutWidth;

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_swap_clip_layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    swapEditLayout = activity.findViewById (R.id.swap_edit_layout);
    ViewGroup.LayoutParams layoutParams = swapEditLayout.getLayoutParams ();
    // Example: a 1080px-wide screen at density 3 gives 1080 - 150 = 930px.
    layoutWidth = AppUtils.getScreenWidth (context) - AppUtils.dpToPx (context,50);

    layoutParams.width = layoutWidth;
    swapEditLayout.setLayoutParams (layoutParams);

    // These views are found through the activity, not through this fragment's view, so they are
    // shared with the rest of the edit screen.
    View btnRotate = activity.findViewById(R.id.btn_rotate);
    View btnFlip = activity.findViewById(R.id.btn_flip);
    View btnTrim = activity.findViewById(R.id.btn_trim);
    View btnCopy = activity.findViewById(R.id.btn_copy);
    View btnDelete = activity.findViewById(R.id.btn_delete);
    View btnSpeed = activity.findViewById(R.id.btn_speed);
    View btnApplyLayout = activity.findViewById(R.id.btn_volume_apply_to_all_layout);
    View surfaceViewLayout = activity.findViewById(R.id.surfaceView_layout);
    ImageView applyImageView = activity.findViewById(R.id.volume_apply_to_all);
    volumeIcon = activity.findViewById(R.id.icon_volume);
    View volumeLayout = activity.findViewById(R.id.btn_volume_layout);

    TextView trimTextView = btnTrim.findViewById (R.id.text_trim);
    TextView rotateTextView = btnRotate.findViewById (R.id.text_rotate);
    TextView  flipTextView  = btnFlip.findViewById (R.id.text_flip);
    TextView copyTextView = btnCopy.findViewById (R.id.text_copy);
    TextView deleteTextView = btnDelete.findViewById (R.id.text_delete);

    TextView speedTextView = btnSpeed.findViewById (R.id.text_speed);

    AppUtils.adjustTextSize (trimTextView,context);
    AppUtils.adjustTextSize (copyTextView,context);
    AppUtils.adjustTextSize (deleteTextView,context);
    AppUtils.adjustTextSize (rotateTextView,context);
    AppUtils.adjustTextSize (flipTextView,context);
    AppUtils.adjustTextSize (speedTextView,context);

    ImageView imageTrim = btnTrim.findViewById (R.id.icon_trim);
    ImageView imageSpeed = btnSpeed.findViewById (R.id.icon_speed);
    ViewUtils.setImageTint (imageTrim,Color.WHITE);
    ViewUtils.setImageTint (imageSpeed,Color.WHITE);
    ViewUtils.setImageTint (applyImageView,Color.WHITE);
    middleLayout = activity.findViewById (R.id.middle_layout);
    volumeSeekBar = activity.findViewById (R.id.seekbar_volume);
    // The fragment itself listens, so calls to setProgress made in code also reach
    // onProgressChanged.
    volumeSeekBar.setOnSeekBarChangeListener (this);

    // One listener serves every button and dispatches on the view id; most branches log, record an
    // analytics event and call the presenter.
    View.OnClickListener clickListener = v -> {
      switch (v.getId()) {
        case R.id.btn_rotate:
          Logger.e ("VideoSwapFragment", "clickBtnRotate");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnRotate", "");
          ((VideoSwapPresenter) presenter).toggleSpeed ();
          break;
        case R.id.btn_flip:
          Logger.e ("VideoSwapFragment", "clickBtnFlip");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnFlip", "");
          ((VideoSwapPresenter) presenter).onVideoStateChanged ();
          break;
        case R.id.btn_trim:
          Logger.e ("VideoSwapFragment", "clickBtnTrim");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnTrim", "");
          ((VideoSwapPresenter) presenter).onClickBtnTrim ();
          break;
        case R.id.btn_copy:
          Logger.e ("VideoSwapFragment", "clickBtnCopy");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnCopy", "");
          ((VideoSwapPresenter) presenter).duplicateClip ();
          break;
        case R.id.btn_delete:
          Logger.e ("VideoSwapFragment", "clickBtnDelete");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnDelete", "");
          ((VideoSwapPresenter) presenter).deleteClip ();
          break;
        case R.id.btn_speed:
          Logger.e ("VideoSwapFragment", "clickBtnSpeed");
          Analytics.logEvent (context, "VideoSwapFragment", "clickBtnSpeed", "");
          ((VideoSwapPresenter) presenter).onClickBtnSpeed ();
          break;
        // A tap on the video surface or on the middle layout reopens this fragment through
        // showFragment, which also commits the clip selection in the presenter.
        case R.id.surfaceView_layout:
        case R.id.middle_layout:
          showFragment (VideoSwapFragment.class);
          break;
        case R.id.edit_clip_layout:
          Logger.e ("VideoSwapFragment", "clickEditClipLayout");
          Analytics.logEvent (context, "VideoSwapFragment", "clickEditClipLayout", "");
          showFragment (VideoSwapFragment.class);
          break;
        case R.id.btn_volume_layout:
          Logger.e ("VideoSwapFragment", "btn_volume_layout");

          // Acts as a mute toggle: a silent clip goes to 100 and any other level drops to 0. The
          // bar and icon change only when setAudioVolume returns true.
          if (volumeSeekBar.getProgress () == 0) {
            if (((VideoSwapPresenter) presenter).
                setAudioVolume (100, thumbnailAdapter.getSelectedPosition (), false)) {
              volumeSeekBar.setProgress (100);
              volumeIcon.setImageResource (R.drawable.icon_volume);
            }
          } else {
            if (((VideoSwapPresenter) presenter).
                setAudioVolume (0, thumbnailAdapter.getSelectedPosition (), false)) {
              volumeSeekBar.setProgress (0);
              volumeIcon.setImageResource (R.drawable.icon_volume_off);
            }
          }
          // The clip strip helper is refreshed whether or not the volume change succeeded.
          HorizontalClipsHelper.getInstance ().refresh ();
          break;
        case R.id.btn_volume_apply_to_all_layout:
          Logger.e ("VideoSwapFragment", "clickVolumeApplyToAll");
          Analytics.logEvent (context, "VideoSwapFragment", "clickVolumeApplyToAll", "");

          // The popup is built once; measure(0, 0) measures its content with unspecified
          // constraints, so its size is known before the first show.
          if (volumePopup == null) {
            final View contentView = LayoutInflater.from (activity)
                .inflate (R.layout.volume_apply_to_all_layout, null);
            contentView.measure (0, 0);
            TextView textApply = contentView.findViewById (R.id.text_apply_to_all);
            AppUtils.adjustTextSize (textApply, context);
            volumePopup = new VolumePopup.Builder (activity)
                .setContentView (contentView)
                .setFocusable ()
                .create ();
            contentView.setOnClickListener (new VolumeApplyToAllClickListener(this));
          }
          // A second tap on the same button closes an open popup and does not show it again.
          if (!volumePopup.isShowing ()) {

            final View contentView = volumePopup.getPopupWindow ().getContentView ();
            // Each show registers a new SwapLayoutListener on the popup content before the popup
            // is shown under swapEditLayout.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new SwapLayoutListener(this, contentView));

            volumePopup.show (swapEditLayout);
          } else {
            volumePopup.dismiss ();
          }
          break;
      }
    };

    ViewUtils.setClickListenerSafe(mEditClipLayout, clickListener);
    ViewUtils.setClickListenerSafe(btnRotate, clickListener);
    ViewUtils.setClickListenerSafe(btnFlip, clickListener);
    ViewUtils.setClickListenerSafe(btnTrim, clickListener);
    ViewUtils.setClickListenerSafe(btnCopy, clickListener);
    ViewUtils.setClickListenerSafe(btnDelete, clickListener);
    ViewUtils.setClickListenerSafe(btnSpeed, clickListener);
    ViewUtils.setClickListenerSafe(volumeLayout, clickListener);
    ViewUtils.setClickListenerSafe(surfaceViewLayout, clickListener);
    ViewUtils.setClickListenerSafe(middleLayout, clickListener);
    ViewUtils.setClickListenerSafe(btnApplyLayout, clickListener);
    // Delete is shown only when there is more than one clip. This runs before the visibility count
    // below, so a hidden delete button is not counted.
    setShowEmpty(((VideoSwapPresenter) presenter).getClipCount() > 1);

    itemViews.addAll(Arrays.asList(btnCopy,btnDelete,btnFlip,btnRotate,btnSpeed,btnTrim));
    Context context1 = context;
    List<View> views = itemViews;

    // Example: 930 - 72 = 858px of usable row width.
    int width1 = layoutWidth - AppUtils.dpToPx(context1, 24);
    int i = 0;


    for (View view1 : views) {
      if (view1.getVisibility()==View.VISIBLE) {
        visibleCount++;
      }
    }

    // whole number of 48dp buttons that fit into the row
    float sadw = width1 / AppUtils.dpToPx(context1, 48);
    // share the row among the visible buttons, or, when too many are visible,
    // size them so that sadw + 0.5 buttons fill the row
    if ((float) visibleCount <= sadw) {

      // Example: width1 858px and 48dp = 144px give sadw = 858 / 144 = 5 by integer division; with
      // 5 visible buttons each gets 858 / 5 = 171px.
      i = width1/visibleCount;

    }  else if (sadw <= (float) visibleCount && (float) visibleCount <= sadw + 1.0f) {
      // Example: with 6 visible buttons, 6 lies between 5 and 6, so each button gets 858 / 6 =
      // 143px, narrower than 48dp.
      i = width1/visibleCount;
    } else {

      // Example: a 900px screen at density 3 gives layoutWidth 750, width1 678 and sadw 4; 6
      // visible buttons exceed 5, so each gets (750 - 36) / 4.5 = 158px.
      float dpToPx = layoutWidth - AppUtils.dpToPx(context1, 12) ;

      i =  (int) (dpToPx / (sadw + 0.5f));
    }

    // Every button in itemViews gets this width, whether visible or not; their layout params must
    // be LinearLayout.LayoutParams or the cast throws.
    for (View itemView : itemViews) {
      ViewGroup.LayoutParams layoutParams2 = itemView.getLayoutParams();
      ((LinearLayout.LayoutParams)layoutParams2).width = i;
      itemView.setLayoutParams(layoutParams2);
    }

    // The volume button and the apply-to-all button take the same width i as the edit buttons.
    ViewGroup btnVolume = activity.findViewById(R.id.btn_volume_layout);
    ViewGroup.LayoutParams layoutParams2 = btnVolume.getLayoutParams();
    layoutParams2.width = i;
    btnVolume.setLayoutParams(layoutParams2);

    ViewGroup btnVolumeAllLayout = activity.findViewById(R.id.btn_volume_apply_to_all_layout);
    ViewGroup.LayoutParams layoutParams3 = btnVolumeAllLayout.getLayoutParams();
    layoutParams3.width = i;
    btnVolumeAllLayout.setLayoutParams(layoutParams3);
    // With a single clip the apply-to-all button is hidden and the volume bar gets an end margin
    // of half a button width, e.g. i = 143 gives 71px.
    boolean clipCount = ((VideoSwapPresenter)presenter).getClipCount() > 1;
    ViewUtils.setVisible(activity.findViewById(R.id.btn_volume_apply_to_all_layout),clipCount);

    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)volumeSeekBar.getLayoutParams();
    layoutParams4.setMarginEnd(clipCount?0:i/2);
    volumeSeekBar.setLayoutParams(layoutParams4);
  }

  /**
   * Sends the bar's percent as a 0..1 fraction, e.g. 75 becomes 0.75, then closes the popup;
   * volumePopup must already exist from an apply-to-all tap.
   */
  final void applyVolume() {
    ((VideoSwapPresenter) presenter).setVolume (volumeSeekBar.getProgress () / 100.0f);
    volumePopup.dismiss ();
  }

  @Override
  public final Rect getRect() {
    return ViewUtils.getContentRect (context,false,true,131.0F);
  }

  @Override
  protected final String getLogTag() {
    return "VideoSwapFragment";
  }

  @Override
  protected final VideoSwapPresenter createPresenter(ClipListView view) {
    return new VideoSwapPresenter ((ClipListView) view);
  }

  @Override
  public void onDestroyView() {
    // Unbinds the click support from the strip and releases the VideoThumbnailCache2 singleton.
    super.onDestroyView();
    ItemClickSupport.unbind (mRecyclerView);
    VideoThumbnailCache2.getInstance().release();
    // middleLayout and the video's surface layout are activity views that outlive this fragment's
    // view. Their click listeners are cleared so taps no longer reach this fragment.
    ViewUtils.setClickListenerSafe(activity.findViewById(R.id.surfaceView_layout), (View.OnClickListener) null);
    if (middleLayout != null) {
      ViewUtils.setClickListenerSafe (middleLayout, (View.OnClickListener) null);
      middleLayout.setClickable (false);
    }
    // The volume bar is also an activity view, so its listener is removed to stop its progress
    // changes from reaching this fragment.
    volumeSeekBar.setOnSeekBarChangeListener (null);
  }

  @Override
  protected final boolean isTrackEnabled() { return true; }

  @Override
  public final void setClips(List<MediaItem> clips) {
    // Each call builds a new adapter from clips, with this fragment as both of its listeners, and
    // a new touch helper on the same RecyclerView.
    thumbnailAdapter = new DragThumbnailAdapter(clips, this, this);
    ClipItemTouchAdapter touchAdapter = new ClipItemTouchAdapter(thumbnailAdapter);
    itemTouchHelper = new ItemTouchHelper (touchAdapter);
    itemTouchHelper.attachToRecyclerView (mRecyclerView);

    LinearLayoutManager layoutManager = new LinearLayoutManager (getContext ());
    layoutManager.setOrientation (LinearLayoutManager.HORIZONTAL);
    // The first selection comes from the "Key.Selected.Clip.Index" argument and falls back to 0
    // when there are no arguments or no such key.
    int selectedClipPosition = getArguments () != null ?
        getArguments ().getInt("Key.Selected.Clip.Index", 0) : 0;

    thumbnailAdapter.setSelectedPosition (selectedClipPosition);

    mRecyclerView.setAdapter (thumbnailAdapter);
    mRecyclerView.invalidateItemDecorations();
    mRecyclerView.setLayoutManager (layoutManager);

    // Places the selected thumbnail half a screen minus 36dp from the left edge; e.g. 1080px at
    // density 3 gives 540 - 108 = 432px.
    int offset = AppUtils.getScreenWidth (context) / 2 - AppUtils.dpToPx(context, 36);

    layoutManager.scrollToPositionWithOffset (selectedClipPosition, offset);

    ItemClickSupport.bind (mRecyclerView)
        .setOnItemClickListener (this)
        .setOnItemLongClickListener (this);
  }

  @Override
  protected final boolean isVolumeEnabled() { return true; }

  @Override
  public final void setShowEmpty(boolean show) {
    // Shows or hides only the delete button in the activity layout.
    ViewUtils.setVisible (activity.findViewById (R.id.btn_delete), show);
  }

  @Override
  public final int getSelectedClipIndex() {
    return thumbnailAdapter.getSelectedPosition ();
  }

  @Override
  public final void onAddClick() {
    thumbnailAdapter.deleteClip ();
  }

  @Override
  public final void onDeleteClick() {
    thumbnailAdapter.duplicateClip ();
  }

  /**
   * Only the adapter's selected position changes; the RecyclerView itself is not scrolled here.
   */
  @Override
  public final void scrollToPosition(int index) {
    thumbnailAdapter.setSelectedPosition (index);
  }

  @Override
  public final void onSortClick() {
    mRecyclerView.requestLayout ();
  }

  @Override
  public final void onRefresh() {
    // Shows the selected clip's getClipRatio value as a truncated percent, e.g. 0.756 shows 75; a
    // value of 0 switches to the muted icon.
    int progress = ((int) (((VideoSwapPresenter) presenter).getClipRatio(thumbnailAdapter.getSelectedPosition()) * 100.0F));
    volumeSeekBar.setProgress(progress);
    volumeIcon.setImageResource(progress == 0 ? R.drawable.icon_volume_off : R.drawable.icon_volume);
  }

  @Override
  public final void setAnimating(boolean animating) {
    volumeSeekBar.setAnimating(animating);
  }

  /**
   * Passes both the current selected position and the tapped position to the presenter.
   */
  @Override
  public final void onItemClick(int position) {
    ((VideoSwapPresenter) presenter).onClipClick(thumbnailAdapter.getSelectedPosition(), position);
  }

  /**
   * A long press is handled like a tap and returns true to consume the event.
   */
  @Override
  public final boolean onItemLongClick(int position) {
    ((VideoSwapPresenter) presenter).onClipClick(thumbnailAdapter.getSelectedPosition(), position);
    return true;
  }

  @Override
  public final void onStartDrag(RecyclerView.ViewHolder holder) {
    itemTouchHelper.startDrag (holder);
  }

  @Override
  public final void onClipSelected(int position) {
    ((VideoSwapPresenter) presenter).onClipSelected(position);
  }

  @Override
  public final void onItemDragged(int fromPosition, int toPosition) {
    ((VideoSwapPresenter) presenter).moveClip(fromPosition, toPosition);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      ((VideoSwapPresenter) presenter).setAudioVolume(progress, thumbnailAdapter.getSelectedPosition(), true);
    }
    volumeIcon.setImageResource(progress == 0 ? R.drawable.icon_volume_off : R.drawable.icon_volume);
  }

  /**
   * Drag start and drag end on the volume bar are reported to the presenter around each touch.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    ((VideoSwapPresenter) presenter).onDragStart();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    ((VideoSwapPresenter) presenter).onDragEnd();
  }

  @Override
  public final void showFragment(Class cls) {
    super.showFragment(cls);
    ((VideoSwapPresenter) presenter).onSelectionCommit();
  }
}
