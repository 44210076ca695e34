/*
 * Abstract base for edit panels that drive views owned by the host activity rather than by the
 * fragment's own layout. On view creation it looks up the shared player, edit layout, play and
 * replay buttons, hint views and clip seek bar in the activity, attaches the presenter to the
 * player, and sets each screen region from overridable boolean hooks. On view destruction it
 * reverses those changes: it hands the play and replay clicks back to the activity, shows the
 * other hints again, can recompute the track layout through reset(), and posts
 * EditFragmentClosedEvent to the activity. In between, the presenter calls the overridden view
 * methods, which forward to the shared clip and track helpers, the seek bar and the text labels.
 */
package com.jalralin.instashot.fragment.video;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.event.EditFragmentClosedEvent;
import com.jalralin.event.EnableEditEvent;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.mvp.presenter2.BaseVideoPresenter2;
import com.jalralin.mvp.view.BaseMvpView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * V is the view the presenter drives and P is a BaseVideoPresenter2 bound to it. Subclasses change
 * behaviour mainly by overriding the protected boolean hooks read in onViewCreated and
 * onDestroyView.
 */
public abstract class BaseVideoEditFragment<V extends BaseMvpView, P extends BaseVideoPresenter2<V>>
    extends BaseEditMvpFragment<V, P>
    implements View.OnClickListener, BaseMvpView<P> {

    /*
     * Views
     */
    protected VideoView videoView;

    /**
     * These fields hold views found in the activity, not in this fragment's layout, so they belong
     * to the host screen and outlive this fragment.
     */
    protected ViewGroup multiClipLayout;
    protected VideoEditLayoutView editLayout;
    protected ImageView seekingAnim;
    protected ViewGroup swapEditLayout;
    protected HorizontalClipsSeekBar clipsSeekBar;
    /**
     * Not assigned in this class, so it stays null unless a subclass sets it. When set, onResume
     * shows it, onPause hides it and dismissHint dismisses it.
     */
    protected NewFeatureHintView newFeatureHint;
    protected TextView totalDurationText;

    private ImageButton replayButton;
    private ImageButton playButton;
    private View editControlLayout;
    private TextView currentPositionText;
    /**
     * Hints of other panels: hidden while this fragment is open and shown again in onDestroyView.
     */
    private NewFeatureHintView swapClipHint;
    private NewFeatureHintView trackEditHint;
    private NewFeatureHintView textEditHint;
    private NewFeatureHintView qaHint;

    private View zoomInView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (VideoView) activity.findViewById(R.id.video_player);
        // The player comes from the activity, so the presenter renders into the host's shared
        // player view.
        presenter.attachView(videoView);

        multiClipLayout = (ViewGroup) activity.findViewById(R.id.multiclip_layout);
        editLayout      = (VideoEditLayoutView) activity.findViewById(R.id.edit_layout);
        seekingAnim     = (ImageView) activity.findViewById(R.id.seeking_anim);
        replayButton    = (ImageButton) activity.findViewById(R.id.video_edit_replay);
        playButton      = (ImageButton) activity.findViewById(R.id.video_edit_play);
        editControlLayout = activity.findViewById(R.id.video_edit_ctrl_layout);
        swapEditLayout    = (ViewGroup) activity.findViewById(R.id.swap_edit_layout);
        swapClipHint      = (NewFeatureHintView) activity.findViewById(R.id.view_stub_swap_clip_hint);
        trackEditHint     = (NewFeatureHintView) activity.findViewById(R.id.view_stub_track_edit_hint);
        textEditHint      = (NewFeatureHintView) activity.findViewById(R.id.view_stub_track_text_edit_hint);
        qaHint            = (NewFeatureHintView) activity.findViewById(R.id.view_stub_new_feature_qa_hint);
        clipsSeekBar      = (HorizontalClipsSeekBar) activity.findViewById(R.id.horizontal_clips_seekbar);
        totalDurationText = (TextView) activity.findViewById(R.id.total_clips_duration);
        currentPositionText = (TextView) activity.findViewById(R.id.current_position);
        zoomInView = activity.findViewById(R.id.preview_zoom_in);

        // Take over the play and replay clicks from the activity; onDestroyView gives them back.
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        // Each hook decides one region. With the defaults, the edit controls show, while the swap
        // layout, multi-clip strip and zoom-in button are hidden.
        setVisible(isSwapEnabled());
        setVideoPlayerVisible(isRatioOrTrimShown());
        setEditable(shouldShowEditControls());
        setSwapLayoutVisible(isTrackEnabled());
        setMultiClipVisible(isZoomEnabled());
        setZoomInVisible(false);

        // This panel's own hint is shown only when getHintText returns non-empty text, which also
        // becomes the hint's preference key. The default null text leaves the hint untouched.
        showHint(getHintView(), true, getHintText());
        setHintShown(swapClipHint, false);
        setHintShown(trackEditHint, false);
        setHintShown(textEditHint, false);
        setHintShown(qaHint, false);

        // The presenter's canvas is sized to the content rect from getRect. Subclasses returning
        // false keep the canvas size they found.
        if (isVideoRestoreEnabled()) {
            Rect editRect = this.getRect();
            presenter.updateCanvasSize(editRect.width(), editRect.height());
        }
    }

    private void setEditable(boolean editable) {
        ViewUtils.setVisible(editControlLayout, editable);
    }

    protected boolean shouldShowEditControls() {
        return true;
    }

    /**
     * Read only in onDestroyView, where it decides whether the edit controls stay visible after
     * this panel closes.
     */
    protected boolean isPlayControlEnabled() {
        return true;
    }

    /**
     * Passed to setVisible on open, which sets whether the shared player accepts touches.
     */
    protected boolean isSwapEnabled() {
        return false;
    }

    protected NewFeatureHintView getHintView() {
        return newFeatureHint;
    }

    /**
     * Null by default, which makes showHint do nothing both on open and on close.
     */
    protected String getHintText() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is shown only while the fragment is resumed and hidden again in onPause.
        if (newFeatureHint != null) {
            newFeatureHint.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (newFeatureHint != null) {
            newFeatureHint.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear passThrough on the item view, as reset() also does, so the next panel starts from
        // the same state.
        itemView.passThrough = false;
        setVisible(false);
        setVideoPlayerVisible(false);
        // Clicks return to the activity. The cast throws ClassCastException if the host does not
        // implement View.OnClickListener.
        playButton.setOnClickListener((View.OnClickListener) activity);
        replayButton.setOnClickListener((View.OnClickListener) activity);
        // The edit controls stay visible after close only when isPlayControlEnabled returns true.
        setEditable(isPlayControlEnabled());
        setSwapLayoutVisible(false);
        setMultiClipVisible(shouldShowControlsOnDestroy());
        setZoomInVisible(isZoomRestoreEnabled());

        showHint(getHintView(), false, getHintText());
        // Show again the hints of other panels that were hidden on open.
        setHintShown(swapClipHint, true);
        setHintShown(trackEditHint, true);
        setHintShown(textEditHint, true);
        setHintShown(qaHint, true);

        // By default reset() recomputes the track area, clip strip and canvas size for the current
        // track count.
        if (isTrackRestoreEnabled()) {
            reset();
        }
        boolean restoreTrack = shouldRestoreTrack();
        // When a subclass opts in, the QA hint is lifted above the track grid. Its bottom margin
        // is the grid height for the current track count plus 120 dp.
        if (qaHint != null && restoreTrack) {
            final int trackCount = TrackClipsHelper.getInstance().getTrackCount();
            final int gridHeight = ViewUtils.computeGridHeight(trackCount);
            qaHint.setBottomMargin(AppUtils.dpToPx(context, gridHeight + 120));
        }
        // Notify the activity once every region has been restored.
        EventBusHelper.getInstance().postToTarget(activity, new EditFragmentClosedEvent());
    }

    protected boolean shouldRestoreTrack() {
        return false;
    }

    /**
     * Sets touch handling on the player, not its visibility. Skipped when the fragment is not
     * active.
     */
    private void setVideoPlayerVisible(boolean visible) {
        if (isActive()) {
            VideoView videoPlayer = (VideoView) activity.findViewById(R.id.video_player);
            videoPlayer.setTouchEnabled(visible);
        }
    }

    private void setZoomInVisible(boolean visible) {
        if (isActive()) {
            View previewZoomIn = activity.findViewById(R.id.preview_zoom_in);
            ViewUtils.setVisible(previewZoomIn, visible);
        }
    }

    protected void setSwapLayoutVisible(boolean visible) {
        if (isActive()) {
            // Looked up again in the activity rather than read from the field. Skipped when the
            // fragment is not active.
            View swapEditLayout = activity.findViewById(R.id.swap_edit_layout);
            ViewUtils.setVisible(swapEditLayout, visible);
        }
    }

    protected void setMultiClipVisible(boolean visible) {
        if (isActive()) {
            View multiClipLayout = activity.findViewById(R.id.multiclip_layout);
            ViewUtils.setVisible(multiClipLayout, visible);
        }
    }

    /**
     * Does nothing for a null view or null text. Otherwise it shows the view, keyed by the text,
     * only when show is true and the text is non-empty; in every other case it hides the view.
     */
    private static void showHint(NewFeatureHintView view, boolean show, String text) {
        if (view != null && text != null) {
            if (show && !TextUtils.isEmpty(text)) {
                view.setPreferenceKey(text);
                view.show();
            } else {
                view.hide();
            }
        }
    }

    private static void setHintShown(NewFeatureHintView view, boolean show) {
        if (view != null) {
            if (show) {
                view.show();
            } else {
                view.hide();
            }
        }
    }

    protected final void dismissHint() {
        if (newFeatureHint != null) {
            newFeatureHint.dismiss();
        }
    }

    @Override
    protected void setMenuVisible(boolean visible) {
        if (isActive()) {
            View menuLayout = activity.findViewById(R.id.video_menu_layout);
            View fabMenu = activity.findViewById(R.id.fab_action_menu);
            View timeLinePointer = activity.findViewById(R.id.time_line_pointer);
            View multipleTrack = activity.findViewById(R.id.multiple_track);

            ViewUtils.setVisible(menuLayout, visible);
            ViewUtils.setVisible(fabMenu, visible);
            ViewUtils.setVisible(timeLinePointer, visible);
            ViewUtils.setVisible(multipleTrack, visible);
        }
    }

    @Override
    protected boolean isInTrimOrSwapFragment() {
        return FragmentChecker.hasFragmentShown(activity, VideoTrimFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoTrimFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoSwapFragment.class);
    }

    @Override
    protected boolean isClipDragEnabled() {
        return true;
    }

    protected boolean isZoomEnabled() {
        return false;
    }

    protected boolean isTrackEnabled() {
        return false;
    }

    protected boolean isRatioOrTrimShown() {
        // True if the ratio, trim, play, speed or crop fragment is shown. Its result sets player
        // touch on open.
        return FragmentChecker.hasFragmentShown(activity, VideoRatioFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoTrimFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoPlayFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoSpeedFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoCropFragment.class)
                || FragmentChecker.hasFragmentShown(activity, VideoRatioFragment.class);
    }

    /**
     * Read in onDestroyView: decides whether the multi-clip strip is visible after close.
     */
    protected boolean shouldShowControlsOnDestroy() {
        return true;
    }

    protected boolean isVideoRestoreEnabled() {
        return true;
    }

    /**
     * Read in onDestroyView: decides whether reset() runs on close.
     */
    protected boolean isTrackRestoreEnabled() {
        return true;
    }

    /**
     * Read in onDestroyView: decides whether the zoom-in button is visible after close.
     */
    protected boolean isZoomRestoreEnabled() {
        return true;
    }

    @Override
    protected final DragFrameLayout.DragCallback createDragListener() {
        return new VideoEditDragListener(this);
    }

    @Override
    public final void setPreviewSize(int width, int height) {
        editLayout.setContentSize(width, height);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    @Override
    public final void requestRender(int index) {
        // Skipped before onViewCreated has looked up the edit layout.
        if (editLayout != null) {
            editLayout.invalidateIfFlagSet(index);
        }
    }

    @Override
    public Rect getRect() {
        return ViewUtils.getContentRect(context, false, true, 0f);
    }

    /**
     * While a text or emoji item is edited, taps on the item view no longer select other items;
     * reset() unlocks it again when the panel closes.
     */
    public final void setEditMode(boolean editMode) {
        if (itemView != null) {
            itemView.setLocked(editMode);
        }
    }

    @Override
    public final void setPosition(long position) {
        if (itemView != null) {
            itemView.updatePosition(position);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Edit enabling is handled by the activity through EnableEditEvent, not here.
        EventBusHelper.getInstance().postToTarget(activity, new EnableEditEvent(enabled));
    }

    @Override
    public final void setCount(int count) {
    }

    @Override
    public final void refresh() {
        HorizontalClipsHelper.getInstance().refresh();
    }

    @Override
    public final void setClip(MediaClip data) {
        HorizontalClipsHelper.getInstance().addClip(data);
        ViewUtils.setTextIfNotEmpty(totalDurationText, getResources2().getString(R.string.total) + " " +
                AppUtils.formatDuration(presenter.getCurrentPositionUs()));
    }

    @Override
    public final void setClipAt(int position, MediaClip data) {
        HorizontalClipsHelper.getInstance().insertClip(position, data);
        ViewUtils.setTextIfNotEmpty(totalDurationText, getResources2().getString(R.string.total) + " " +
                AppUtils.formatDuration(presenter.getCurrentPositionUs()));
    }

    @Override
    public final void setVisibility(int position) {
        HorizontalClipsHelper.getInstance().deleteClip(position);
        ViewUtils.setTextIfNotEmpty(totalDurationText, getResources2().getString(R.string.total) + " " +
                AppUtils.formatDuration(presenter.getCurrentPositionUs()));
    }

    @Override
    public final void setRange(int from, int to) {
        HorizontalClipsHelper.getInstance().exchangeClips(from, to);
    }

    @Override
    public final void reset() {
        // Shows text items again, disables player touch and unlocks the item view. It then sizes
        // the track area, clip strip and time-line pointer from the track count, and shrinks the
        // canvas to the space left above them.
        int trackCount = TrackClipsHelper.getInstance().getTrackCount();
        GraphicItemManager.getInstance().setTextItemsVisible(true);
        videoView.setTouchEnabled(false);
        itemView.passThrough = false;
        itemView.setLocked(false);

        Rect rect = ViewUtils.getContentRect(context, false, true, 0f);
        // With no tracks: the track area collapses to 0 dp with a 5 dp bottom margin, the clip
        // strip is 75 dp, the canvas loses 125 dp, and the pointer sits 5 dp down and is 50 dp
        // tall.
        if (trackCount == 0) {
            setMultipleTrackLayout(0, 0, 5);
            getAdapterItem(75);
            rect.bottom -= AppUtils.dpToPx(context, 125);
            scrollTo(5, 50);
        } else {
            // track rows, spacing between them and fixed paddings, in dp
            int layoutHeight = (trackCount + 2) * 25 + 8 + 5 * (trackCount + 1) + 7;
            // Example with 2 tracks: layoutHeight = 4*25 + 8 + 5*3 + 7 = 130. The track area gets
            // 123 dp, the clip strip 200 dp, the canvas loses 250 dp, and the pointer sits 7 dp
            // down and is 174 dp tall.
            setMultipleTrackLayout(layoutHeight - 7, 6, 1);
            getAdapterItem(layoutHeight + 70);
            rect.bottom -= AppUtils.dpToPx(context, layoutHeight + 120);
            scrollTo(7, layoutHeight + 50 - 6);
        }
        // Canvas size is the content rect minus the bottom strip computed above.
        presenter.updateCanvasSize(rect.width(), rect.height());
    }

    /**
     * All arguments are in dp. The cast requires the track view to sit in a RelativeLayout.
     */
    private void setMultipleTrackLayout(int height, int topMargin, int bottomMargin) {
        View view = activity.findViewById(R.id.multiple_track);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, AppUtils.dpToPx(context, topMargin), 0, AppUtils.dpToPx(context, bottomMargin));
        params.height = AppUtils.dpToPx(context, height);
        view.setLayoutParams(params);
    }

    /**
     * Resizes and positions the time-line pointer: height and top margin in dp.
     */
    private void scrollTo(int topMargin, int height) {
        View view = activity.findViewById(R.id.time_line_pointer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = AppUtils.dpToPx(context, height);
        params.setMargins(0, AppUtils.dpToPx(context, topMargin), 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * Sets the multi-clip strip's height in dp.
     */
    private void getAdapterItem(int height) {
        View view = activity.findViewById(R.id.multiclip_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = AppUtils.dpToPx(context, height);
        view.setLayoutParams(params);
    }

    @Override
    public final void dismiss() {
        // Clears every track in the shared track helper.
        TrackClipsHelper.getInstance().resetTracks();
    }

    @Override
    public final void setVisible(boolean visible) {
        // Sets whether the player accepts touches. Skipped when the fragment is not active.
        if (isActive()) {
            VideoView videoPlayer = (VideoView) activity.findViewById(R.id.video_player);
            videoPlayer.setTouchEnabled(visible);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state is stored under getStateKey() in the saved bundle.
        outState.putBundle(getStateKey(), presenter.getPresenterState());
    }

    @Override
    public final void showToast(String text) {
        ViewUtils.setTextIfNotEmpty(totalDurationText, getResources2().getString(R.string.total) + " " +
                text);
    }

    @Override
    public final void setTitle(String title) {
        // The title goes into the current-position label, and only when non-empty.
        ViewUtils.setTextIfNotEmpty(currentPositionText, title);
    }

    @Override
    public final void setTrackTime(int index, long seekTo) {
        clipsSeekBar.seekTo(index, seekTo);
    }

    @Override
    public final int getSelectedIndex() {
        return clipsSeekBar.getSelectedClipIndex();
    }

    /**
     * Only the play and replay ids are handled; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_edit_play:
                presenter.togglePlayPause();
                break;
            case R.id.video_edit_replay:
                presenter.restartPlayer();
                break;
        }
    }

    /**
     * The offset is used as an image resource id for the play button.
     */
    @Override
    public void setOffset(int offset) {
        ViewUtils.setImageResourceSafe(playButton, offset);
    }

    @Override
    public final AppCompatActivity getAppCompatActivity() {
        return activity;
    }

    @Override
    public final Resources getResources2() {
        // Falls back to the context's resources when the fragment is detached, where
        // getResources() would throw IllegalStateException.
        return isAdded() ? getResources() : context.getResources();
    }

}
