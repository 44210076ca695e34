/*
 * Shows a clip on a preview screen whose playback is driven by a TimelinePresenter, created in
 * createPresenter with this fragment as its view. onViewCreated sends clicks on six views to
 * onClick and wires the seek bar to the presenter's own listener, so replay, play toggling,
 * control toggling and seeking all go to the presenter. The TimelineView methods below are how the
 * presenter changes the screen: they set texts, seek progress, the play icon and which control
 * bars show. The status bar is black while the view exists and is restored in onDestroyView.
 * Several paths, including the close button, hand this fragment's class and the stored preview
 * size to PageUtils.startPage.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.PageUtils;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.fragment.base.MvpFragment;
import com.jalralin.instashot.analytics.VideoPreviewEvents;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter2.TimelinePresenter;
import com.jalralin.mvp.view.PlayerView;
import com.jalralin.mvp.view.TimelineView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.DialogUtils;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class VideoPreviewFragment extends MvpFragment<TimelineView, TimelinePresenter> implements View.OnClickListener, TimelineView {

    /**
     * Log tag returned by getLogTag and used by the error logging in this class.
     */
    private final String tag = "VideoPreviewFragment";

    /**
     * Preview size computed in onViewCreated (half the screen width by 49dp) and passed to every
     * PageUtils.startPage call here; both stay 0 until onViewCreated runs.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    @BindView(R.id.video_preview_layout)
    View mVideoPreviewLayout;

    @BindView(R.id.preview_close)
    AppCompatImageView mPreviewClose;

    @BindView(R.id.surfaceView_layout)
    View mSurfaceViewLayout;

    @BindView(R.id.preview_replay)
    ImageView mPreviewReplay;

    @BindView(R.id.preview_toggle_play)
    ImageView mPreviewTogglePlay;

    @BindView(R.id.preview_play_progress)
    TextView mPreviewPlayProgress;
    @BindView(R.id.preview_play_duration)
    TextView mPreviewPlayDuration;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.video_ctrl_layout)
    RelativeLayout mVideoCtrlLayout;
    @BindView(R.id.preview_ctrl_layout)
    LinearLayout mPreviewCtrlLayout;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.seekAnimView)
    ImageView mSeekAnimView;

    /**
     * Show/hide animations for the two control bars; they stay null if loading fails in
     * onViewCreated, and setSeeking and setAutoScroll then change visibility without animating.
     */
    private Animation mPreviewCtrlShowAnim;
    private Animation mPreviewCtrlHideAnim;
    private Animation mVideoCtrlShowAnim;
    private Animation mVideoCtrlHideAnim;

    @Override
    protected final TimelinePresenter createPresenter(TimelineView baseView) {
        return new TimelinePresenter((TimelineView) baseView);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_preview_layout;
    }

    @Override
    protected final String getLogTag() {
        return tag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Black status bar only on Lollipop and later, where Window.setStatusBarColor exists;
        // onDestroyView puts back the app's main color.
        if (DeviceInfo.isLollipopOrLater()) {
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }

        ViewUtils.setImageTint(mPreviewReplay, getResources().getColor(R.color.video_ctrl_btn_color));
        ViewUtils.setImageTint(mPreviewTogglePlay, getResources().getColor(R.color.video_ctrl_btn_color));

        // Touch on the video view is disabled here; toggling the controls is done by the click
        // listeners set next.
        mVideoView.setTouchEnabled(false);

        mPreviewClose.setOnClickListener(this);
        mPreviewReplay.setOnClickListener(this);
        mPreviewTogglePlay.setOnClickListener(this);
        mVideoCtrlLayout.setOnClickListener(this);
        mVideoPreviewLayout.setOnClickListener(this);
        mSurfaceViewLayout.setOnClickListener(this);
        // Both bars use the same two animation resources, but each loadAnimation call returns a
        // new instance, so the preview and video control bars can animate at the same time without
        // sharing state.
        try {
            mPreviewCtrlShowAnim = AnimationUtils.loadAnimation(context, R.anim.ctrl_layout_show);
            mPreviewCtrlHideAnim = AnimationUtils.loadAnimation(context, R.anim.ctrl_layout_hide);
            mVideoCtrlShowAnim = AnimationUtils.loadAnimation(context, R.anim.ctrl_layout_show);
            mVideoCtrlHideAnim = AnimationUtils.loadAnimation(context, R.anim.ctrl_layout_hide);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The listener comes from the presenter, so presenter must already exist at this point.
        mSeekBar.setOnSeekBarChangeListener(((TimelinePresenter) presenter).getSeekBarChangeListener());

        // Example: a 1080px-wide screen gives a 540px preview width, and the height is 49dp in
        // pixels, e.g. 147px at density 3. The root view is resized to this, and the same pair is
        // kept for the startPage calls.
        mPreviewWidth = AppUtils.getScreenWidth(context) / 2;
        mPreviewHeight = AppUtils.dpToPx(context, 49.0f);
        PageUtils.setSize(view, mPreviewWidth, mPreviewHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (DeviceInfo.isLollipopOrLater()) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_main));
        }
    }

    /**
     * Close hands off to PageUtils.startPage, replay and play toggling go to the presenter, and a
     * tap on the video control bar, the preview root or the surface layout toggles the controls.
     * Each branch also logs an analytics event; ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_close:
                VideoPreviewEvents.logClickClosePreview();
                PageUtils.startPage(activity, VideoPreviewFragment.class, mPreviewWidth, mPreviewHeight);
                break;
            case R.id.preview_replay:
                ((TimelinePresenter) presenter).replay();
                VideoPreviewEvents.logClickReplay();
                break;
            case R.id.preview_toggle_play:
                ((TimelinePresenter) presenter).togglePlay();
                VideoPreviewEvents.logClickTogglePlay();
                break;
            case R.id.video_ctrl_layout:
            case R.id.video_preview_layout:
            case R.id.surfaceView_layout:
                ((TimelinePresenter) presenter).toggleCtrlLayout();
                VideoPreviewEvents.logClickToggleCtrlLayout();
                break;
        }

    }

    /**
     * Shows or hides the preview control bar from the flag. If both animations loaded, it plays
     * the show animation for true and the hide one for false.
     */
    @Override
    public final void setSeeking(boolean seeking) {
        ViewUtils.setVisible(mPreviewCtrlLayout, seeking);

        if (mPreviewCtrlHideAnim != null && mPreviewCtrlShowAnim != null) {
            ViewUtils.startAnimation(mPreviewCtrlLayout, seeking ? mPreviewCtrlShowAnim : mPreviewCtrlHideAnim);
        }
    }

    @Override
    public final void setScrollable(boolean scrollable) {
        ViewUtils.setVisible(mVideoView, scrollable);
    }

    /**
     * Logs and opens an error dialog with the open-video-failed message. zoom is passed through as
     * the dialog's int argument, together with the listeners from createReportListeners.
     */
    @Override
    public final void setZoom(int zoom) {
        Logger.e(tag, "showVideoInitFailedView");
        DialogUtils.showErrorDialog(activity,
                getString(R.string.open_video_failed_hint), zoom, createReportListeners());
    }

    /**
     * Uses height as a drawable resource id for the play/pause button.
     */
    @Override
    public final void setHeight(int height) {
        ViewUtils.setImageResourceSafe(mPreviewTogglePlay, height);
    }

    /**
     * Puts the given text into the duration label.
     */
    @Override
    public final void setFilePath(String filePath) {
        mPreviewPlayDuration.setText(filePath);
    }

    /**
     * Puts the given text into the progress label.
     */
    @Override
    public final void setName(String progressText) {
        mPreviewPlayProgress.setText(progressText);
    }

    /**
     * Moves the seek bar to the given value, which SeekBar clamps to its 0..max range.
     */
    @Override
    public final void setCurrentIndex(int milliseconds) {
        mSeekBar.setProgress(milliseconds);
    }

    @Override
    public final PlayerView getPlayerView() {
        return mVideoView;
    }

    /**
     * Resizes the video view to the given pixel size by editing its existing layout params and
     * reassigning them, which requests a new layout.
     */
    @Override
    public final void setSelectionRange(int width, int height) {
        ViewGroup.LayoutParams relaPara = mVideoView.getLayoutParams();
        relaPara.width = width;
        relaPara.height = height;
        mVideoView.setLayoutParams(relaPara);
    }

    /**
     * Uses the argument limits only when both Key.Preview.Max.Width and Key.Preview.Max.Height are
     * present; -1 marks a missing value. Example: 720 and 1280 give Rect(0, 0, 720, 1280), while
     * width 720 with no height falls back to AspectRatioUtils.getAspectRect.
     */
    @Override
    public final Rect getBounds() {
        // Key.Preview.Max.Width
        int maxWidth = -1;
        if (getArguments() != null) {
            maxWidth = getArguments().getInt("Key.Preview.Max.Width", -1);
        }

        // Key.Preview.Max.Height
        int maxHeight = -1;
        if (getArguments() != null) {
            maxHeight = getArguments().getInt("Key.Preview.Max.Height", -1);
        }

        if (maxWidth != -1 && maxHeight != -1) {
            return new Rect(0, 0, maxWidth, maxHeight);
        }
        return AspectRatioUtils.getAspectRect(context, false);
    }

    /**
     * Answers from the visibility of the preview control bar, which setSeeking controls.
     */
    @Override
    public final boolean isPlaying() {
        return ViewUtils.isVisible(mPreviewCtrlLayout);
    }

    /**
     * Answers from the visibility of the video control bar, which setAutoScroll controls.
     */
    @Override
    public final boolean isScrolling() {
        return ViewUtils.isVisible(mVideoCtrlLayout);
    }

    /**
     * Both init hooks log and then make the same PageUtils.startPage call as the close button; the
     * size fields are still 0 if this runs before onViewCreated.
     */
    @Override
    protected final void onInitViews() {
        super.onInitViews();
        Logger.e(tag, "onClickReportViewNoButton");
        PageUtils.startPage(activity, VideoPreviewFragment.class, mPreviewWidth, mPreviewHeight);
    }

    @Override
    protected final void onInitData() {
        super.onInitData();
        Logger.e(tag, "onCancelReportView");
        PageUtils.startPage(activity, VideoPreviewFragment.class, mPreviewWidth, mPreviewHeight);
    }

    /**
     * Shows the seek indicator and starts its frame animation for true, or hides it and stops the
     * animation for false. The drawable is fetched before the visibility change, so both branches
     * act on the same instance.
     */
    @Override
    public final void setSnapEnabled(boolean snapEnabled) {
        final AnimationDrawable animationDrawable = ViewUtils.getAnimationDrawable(mSeekAnimView);
        ViewUtils.setVisible(mSeekAnimView, snapEnabled);
        if (snapEnabled) {
            ViewUtils.startAnimationSafely(animationDrawable);
        } else {
            ViewUtils.stopAnimation(animationDrawable);
        }
    }

    /**
     * Makes the same PageUtils.startPage call as the close button.
     */
    @Override
    public final void resetTimeline() {
        PageUtils.startPage(activity, VideoPreviewFragment.class, mPreviewWidth, mPreviewHeight);
    }

    /**
     * Animates the video control bar only when its visibility actually changes: show when hidden,
     * hide when visible. Repeated calls with the same flag therefore don't replay the animation.
     * Visibility is then set to the flag either way, even when the animations failed to load.
     */
    @Override
    public final void setAutoScroll(boolean autoScroll) {
        if (mVideoCtrlHideAnim != null && mVideoCtrlShowAnim != null) {
            if (autoScroll && !ViewUtils.isVisible(mVideoCtrlLayout)) {
                ViewUtils.startAnimation(mVideoCtrlLayout, mVideoCtrlShowAnim);
            }
            else if (!autoScroll && ViewUtils.isVisible(mVideoCtrlLayout)) {
                ViewUtils.startAnimation(mVideoCtrlLayout, mVideoCtrlHideAnim);
            }
        }

        ViewUtils.setVisible(mVideoCtrlLayout, autoScroll);
    }
}
