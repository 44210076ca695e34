/*
 * Shows a full-screen playback preview with a seek bar, elapsed and total time, play/pause and a
 * zoom-out button. The orientation comes from a fragment argument; landscape locks the activity to
 * landscape and sizes the canvas with the longer screen side as its width. The control overlay
 * appears on taps and is hidden by hideControlsTask 3000 ms later, and one Handler schedules that
 * task for clicks, seeking and notifyTrackChanged. The seek bar counts whole seconds, and values
 * go to the presenter multiplied by 1000. Teardown restores portrait, resets the background,
 * detaches the surface listeners and posts a ResetPreviewEvent.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.event.ResetPreviewEvent;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoEditPreviewPresenter;
import com.jalralin.mvp.view.TrackView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoEditPreviewFragment extends BaseVideoEditFragment<TrackView, VideoEditPreviewPresenter> implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TrackView {

    @BindView(R.id.video_edit_preview_seek_bar)
    SeekBar mVideoEditPreviewSeekBar;
    @BindView(R.id.video_edit_preview_cur_time)
    TextView mVideoEditPreviewCurTime;
    @BindView(R.id.video_edit_preview_total_time)
    TextView mVideoEditPreviewTotalTime;
    @BindView(R.id.video_edit_preview_zoom_out)
    AppCompatImageView mVideoEditPreviewZoomOut;
    @BindView(R.id.video_edit_preview_play_ctrl)
    AppCompatImageView mVideoEditPreviewPlayCtrl;
    @BindView(R.id.video_edit_preview_ctrl_layout)
    View mPreviewCtrlLayout;

    /**
     * Defaults to portrait and is overwritten from the arguments in onViewCreated.
     */
    private boolean isPortrait = true;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler();
    private GestureDetector gestureDetector;

    @Override
    protected VideoEditPreviewPresenter createPresenter(TrackView view) {
        return new VideoEditPreviewPresenter((TrackView) view);
    }

    @Override
    protected String getLogTag() {
        return "VideoEditPreviewFragment";
    }

    @Override
    protected boolean isVideoRestoreEnabled() {
        return isPortrait;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_preview_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated so the value is already set if the base setup calls
        // isVideoRestoreEnabled; getArguments must not be null here.
        isPortrait = getArguments().getBoolean("Key.Video.Preview.Orientation", true);
        super.onViewCreated(view, savedInstanceState);

        if (!isPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The returned rect is discarded; the call is made because getRect passes the
            // landscape canvas size to the presenter.
            getRect();
        }

        View surfaceLayout = activity.findViewById(R.id.surfaceView_layout);

        ViewUtils.setImageTint(mVideoEditPreviewPlayCtrl, Color.WHITE);
        ViewUtils.setImageTint(mVideoEditPreviewZoomOut, Color.WHITE);
        ViewUtils.setClickListenerSafe(mVideoEditPreviewPlayCtrl, this);
        ViewUtils.setClickListenerSafe(mVideoEditPreviewZoomOut, this);
        ViewUtils.setClickListenerSafe(surfaceLayout, this);
        mVideoEditPreviewSeekBar.setOnSeekBarChangeListener(this);

        getView().setBackgroundColor(0xFF1F1F1F);
        videoView.setTouchEnabled(false);
        // Touches on the surface are passed to the gesture detector; onTouch returns true for
        // them.
        surfaceLayout.setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Decides whether the overlay is shown again and its hide timer restarted: a surface tap
        // while the controls are visible hides them and skips this, a tap while they are hidden
        // shows them, and zoom-out and unknown ids skip it.
        boolean needNotify = true;
        switch (v.getId()) {
            case R.id.surfaceView_layout:
                if (ViewUtils.isVisible(mPreviewCtrlLayout)) {
                    ViewUtils.setVisible(mPreviewCtrlLayout, false);
                    needNotify = false;
                }
                break;
            case R.id.video_edit_preview_play_ctrl:
                ((VideoEditPreviewPresenter) presenter).togglePlayPause();
                break;
            case R.id.video_edit_preview_zoom_out:
                needNotify = false;
                showFragment(VideoEditPreviewFragment.class);
                break;
            default:
                needNotify = false;
                break;
        }
        if (needNotify) {
            notifyTrackChanged();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.surfaceView_layout:
                // Returning true below consumes the event, so the surface's own click listener is
                // not triggered by these touches.
                gestureDetector.onTouchEvent(event);
                break;
        }
        return true;
    }

    /**
     * Field initializers run before onViewCreated, so this listener already exists when the
     * GestureDetector is built.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new PreviewGestureListener(this);

    Runnable hideControlsTask = new HidePreviewCtrlRunnable(this);

    @Override
    public void onDestroyView() {
        // Only a landscape lock is undone; otherwise the requested orientation is left as it is.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getView().setBackgroundColor(0xFFffffff);
        View surfaceLayout = activity.findViewById(R.id.surfaceView_layout);
        surfaceLayout.setOnClickListener(null);
        surfaceLayout.setOnTouchListener(null);
        EventBusHelper.getInstance();
        // Posted before the base teardown runs.
        EventBus.getDefault().post(new ResetPreviewEvent());
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Left empty, so the back press does nothing in this fragment.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public Rect getRect() {
        Rect rect;
        if (isPortrait) {
            rect = ViewUtils.getContentRect(context, false, false, 0.0F);
        } else {
            int screenWidth = AppUtils.getScreenWidth(context);
            int screenHeight = AppUtils.getScreenHeight(context);
            // landscape: the longer screen side becomes the width
            Rect screenRect = new Rect(0, 0, Math.max(screenWidth, screenHeight),
                    Math.min(screenWidth, screenHeight));
            // Example: a 1080x2340 screen gives a 2340x1080 rect.
            rect = new Rect(0, 0, screenRect.width(), screenRect.height());
        }
        ((VideoEditPreviewPresenter) presenter).updateCanvasSize(rect.width(), rect.height());
        return rect;
    }

    @Override
    protected boolean shouldShowEditControls() {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            ((VideoEditPreviewPresenter) presenter).seekPreview(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((VideoEditPreviewPresenter) presenter).pausePlayback();
        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The hide timer is re-armed, then the presenter seeks to the released position and starts
        // playing.
        handler.postDelayed(hideControlsTask, 3000);
        ((VideoEditPreviewPresenter) presenter).seekPreviewAndPlay(seekBar.getProgress() * 1000);
    }

    @Override
    public void setOffset(int resId) {
        // Sets the play control's image from the given resource id.
        ViewUtils.setImageResourceSafe(mVideoEditPreviewPlayCtrl, resId);
    }

    @Override
    public void notifyTrackChanged() {
        // The pending hide is removed before a new one is posted, so at most one is queued.
        handler.removeCallbacks(hideControlsTask);
        ViewUtils.setVisible(mPreviewCtrlLayout, true);
        handler.postDelayed(hideControlsTask, 3000);
    }

    @Override
    public void selectTrack(int count) {
        mVideoEditPreviewSeekBar.setMax(count);
        // count is the length in seconds; the 1000L literal makes the multiplication long, so
        // large counts don't overflow int.
        mVideoEditPreviewTotalTime.setText(AppUtils.formatTime(count * 1000L));
    }

    @Override
    public void setTrackCount(int progress) {
        mVideoEditPreviewSeekBar.setProgress(progress);
        // Updates the bar and the elapsed label together; progress is in seconds.
        mVideoEditPreviewCurTime.setText(AppUtils.formatTime(progress * 1000L));
    }
}
