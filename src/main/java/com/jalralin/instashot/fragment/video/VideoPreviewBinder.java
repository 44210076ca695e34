/*
 * Wires twelve views from the preview fragment's layout into the fragment's fields when the binder
 * is constructed, and clears them again in unbind. The constructor looks up each id in source
 * through the ButterKnife Finder, so a layout missing any of these ids fails at bind time rather
 * than later with a null field. The target reference is the binder's only state, and it also
 * serves as the flag that shows whether the views have already been unbound.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.mvp.view.VideoView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Binds the player, seek bar, labels and control layouts of VideoPreviewFragment.
 */
public final class VideoPreviewBinder<T extends VideoPreviewFragment> implements Unbinder {
    /**
     * Fragment whose fields receive the views. unbind sets it to null, which marks the binding as
     * cleared.
     */
    protected T target;

    public VideoPreviewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredView returns a plain View for fields that need no cast. The quoted field
        // name is used in the exception message when the id is absent.
        target.mVideoPreviewLayout = finder.findRequiredView(source, R.id.video_preview_layout, "field 'mVideoPreviewLayout'");
        // findRequiredViewAsType also checks the view's class, so a widget type changed in the
        // layout must still match the fragment's field type.
        target.mPreviewClose = finder.findRequiredViewAsType(source, R.id.preview_close, "field 'mPreviewClose'", AppCompatImageView.class);
        target.mSurfaceViewLayout = finder.findRequiredView(source, R.id.surfaceView_layout, "field 'mSurfaceViewLayout'");
        target.mPreviewReplay = finder.findRequiredViewAsType(source, R.id.preview_replay, "field 'mPreviewReplay'", ImageView.class);
        target.mPreviewTogglePlay = finder.findRequiredViewAsType(source, R.id.preview_toggle_play, "field 'mPreviewTogglePlay'", ImageView.class);
        target.mPreviewPlayProgress = finder.findRequiredViewAsType(source, R.id.preview_play_progress, "field 'mPreviewPlayProgress'", TextView.class);
        target.mPreviewPlayDuration = finder.findRequiredViewAsType(source, R.id.preview_play_duration, "field 'mPreviewPlayDuration'", TextView.class);
        target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mVideoCtrlLayout = finder.findRequiredViewAsType(source, R.id.video_ctrl_layout, "field 'mVideoCtrlLayout'", RelativeLayout.class);
        target.mPreviewCtrlLayout = finder.findRequiredViewAsType(source, R.id.preview_ctrl_layout, "field 'mPreviewCtrlLayout'", LinearLayout.class);
        target.mVideoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
        target.mSeekAnimView = finder.findRequiredViewAsType(source, R.id.seekAnimView, "field 'mSeekAnimView'", ImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind call fails fast instead of nulling the fields of a fragment that may
        // have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoPreviewLayout = null;
        target.mPreviewClose = null;
        target.mSurfaceViewLayout = null;
        target.mPreviewReplay = null;
        target.mPreviewTogglePlay = null;
        target.mPreviewPlayProgress = null;
        target.mPreviewPlayDuration = null;
        target.mSeekBar = null;
        target.mVideoCtrlLayout = null;
        target.mPreviewCtrlLayout = null;
        target.mVideoView = null;
        target.mSeekAnimView = null;
        this.target = null;
    }
}
