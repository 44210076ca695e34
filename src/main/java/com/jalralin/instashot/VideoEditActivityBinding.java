/*
 * ButterKnife view binding for the video edit screen. The constructor looks up thirty views by id
 * in the given source and writes them into the activity's fields; unbind sets all of those fields
 * back to null. The layout must be in place before construction, because every lookup is required.
 * Unbind may run only once, since a second call throws.
 */
package com.jalralin.instashot;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.track.layouts.TrackPanel;
import com.github.clans.fab.FloatingActionButton;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * The type parameter lets a subclass of VideoEditActivity reuse this binding with the same fields.
 */
public final class VideoEditActivityBinding<T extends VideoEditActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, and a second unbind uses
     * that null to detect the repeat.
     */
    protected T target;

    /**
     * captor is ButterKnife's Finder, which resolves ids against source, an activity or a view;
     * each lookup below is required, so the layout must already be set up.
     */
    public VideoEditActivityBinding(T target, Finder captor, Object source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name only appears in that error message.
        target.mItemView = captor.findRequiredViewAsType(source, R.id.item_view, "field 'mItemView'", ItemView.class);
        target.mBtnBack = captor.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        target.mBtnSave = captor.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
        target.mCurrentPosition = captor.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
        target.mClipsDuration = captor.findRequiredViewAsType(source, R.id.total_clips_duration, "field 'mClipsDuration'", TextView.class);
        target.mSeekAnimView = captor.findRequiredViewAsType(source, R.id.seeking_anim, "field 'mSeekAnimView'", ImageView.class);
        target.mPreviewLayout = captor.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
        target.mVideoView = captor.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoView'", VideoView.class);
        target.mMiddleLayout = captor.findRequiredViewAsType(source, R.id.middle_layout, "field 'mMiddleLayout'", DragFrameLayout.class);
        target.mSurfaceViewLayout = captor.findRequiredViewAsType(source, R.id.surfaceView_layout, "field 'mSurfaceViewLayout'", RelativeLayout.class);
        target.mFabMenu = captor.findRequiredViewAsType(source, R.id.fab_action_menu, "field 'mFabMenu'", FloatingActionButton.class);
        target.mHorizontalClipsSeekBar = captor.findRequiredViewAsType(source, R.id.horizontal_clips_seekbar, "field 'mHorizontalClipsSeekBar'", HorizontalClipsSeekBar.class);
        // This view is bound as a plain View with findRequiredView, so no type check is made for
        // it.
        target.mMultipleTrack = captor.findRequiredView(source, R.id.multiple_track, "field 'mMultipleTrack'");
        target.mEditLayoutView = captor.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayoutView'", VideoEditLayoutView.class);
        target.mImgAlignlineV = captor.findRequiredViewAsType(source, R.id.img_alignline_v, "field 'mImgAlignlineV'", ImageView.class);
        target.mImgAlignlineH = captor.findRequiredViewAsType(source, R.id.img_alignline_h, "field 'mImgAlignlineH'", ImageView.class);
        // Although these ids name view stubs, the four hint views are looked up as
        // NewFeatureHintView with required lookups, so they must already be inflated as that type.
        target.mEditHintView = captor.findRequiredViewAsType(source, R.id.view_stub_swap_clip_hint, "field 'mEditHintView'", NewFeatureHintView.class);
        target.mTrackEditHintView = captor.findRequiredViewAsType(source, R.id.view_stub_track_edit_hint, "field 'mTrackEditHintView'", NewFeatureHintView.class);
        target.mTrackTextHintView = captor.findRequiredViewAsType(source, R.id.view_stub_track_text_edit_hint, "field 'mTrackTextHintView'", NewFeatureHintView.class);
        target.mQAHintView = captor.findRequiredViewAsType(source, R.id.view_stub_new_feature_qa_hint, "field 'mQAHintView'", NewFeatureHintView.class);
        target.mAudioTrackPanel = captor.findRequiredViewAsType(source, R.id.audio_track_panel, "field 'mAudioTrackPanel'", TrackPanel.class);
        // The text and emoji panels bound here are the ones TextTrackLayoutListener and
        // EmojiTrackLayoutListener later select items in.
        target.mTextTrackPanel = captor.findRequiredViewAsType(source, R.id.text_track_panel, "field 'mTextTrackPanel'", TrackPanel.class);
        target.mEmojiTrackPanel = captor.findRequiredViewAsType(source, R.id.emoji_track_panel, "field 'mEmojiTrackPanel'", TrackPanel.class);
        target.mSeekBarLayout = captor.findRequiredViewAsType(source, R.id.video_seekbar_layout, "field 'mSeekBarLayout'", FrameLayout.class);
        target.mTimeLintPointer = captor.findRequiredViewAsType(source, R.id.time_line_pointer, "field 'mTimeLintPointer'", ImageView.class);
        target.mMulticliplayout = captor.findRequiredViewAsType(source, R.id.multiclip_layout, "field 'mMulticliplayout'", RelativeLayout.class);
        // QAHintLayoutListener reads this menu's item width to place the QA hint arrow.
        target.mVideoToolsMenuLayout = captor.findRequiredViewAsType(source, R.id.video_menu_rv, "field 'mVideoToolsMenuLayout'", VideoToolsMenuLayout.class);
        target.mBtnEditCtrlPlay = captor.findRequiredViewAsType(source, R.id.video_edit_play, "field 'mBtnEditCtrlPlay'", ImageButton.class);
        target.mBtnEditCtrlReplay = captor.findRequiredViewAsType(source, R.id.video_edit_replay, "field 'mBtnEditCtrlReplay'", ImageButton.class);
        target.mBtnPreviewZoomIn = captor.findRequiredViewAsType(source, R.id.preview_zoom_in, "field 'mBtnPreviewZoomIn'", ImageView.class);
    }

    @Override
    public final void unbind() {
        // The target is copied to a local so that the null check and the clearing use one
        // reference.
        T t = this.target;
        if (t == null) {
            // A second unbind reaches this line, because the first call left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting each field to null drops the activity's references to its bound views.
        t.mItemView = null;
        t.mBtnBack = null;
        t.mBtnSave = null;
        t.mCurrentPosition = null;
        t.mClipsDuration = null;
        t.mSeekAnimView = null;
        t.mPreviewLayout = null;
        t.mVideoView = null;
        t.mMiddleLayout = null;
        t.mSurfaceViewLayout = null;
        t.mFabMenu = null;
        t.mHorizontalClipsSeekBar = null;
        t.mMultipleTrack = null;
        t.mEditLayoutView = null;
        t.mImgAlignlineV = null;
        t.mImgAlignlineH = null;
        t.mEditHintView = null;
        t.mTrackEditHintView = null;
        t.mTrackTextHintView = null;
        t.mQAHintView = null;
        t.mAudioTrackPanel = null;
        t.mTextTrackPanel = null;
        t.mEmojiTrackPanel = null;
        t.mSeekBarLayout = null;
        t.mTimeLintPointer = null;
        t.mMulticliplayout = null;
        t.mVideoToolsMenuLayout = null;
        t.mBtnEditCtrlPlay = null;
        t.mBtnEditCtrlReplay = null;
        t.mBtnPreviewZoomIn = null;
        // Cleared last, after every field, which makes the double-unbind check above work.
        this.target = null;
    }
}
