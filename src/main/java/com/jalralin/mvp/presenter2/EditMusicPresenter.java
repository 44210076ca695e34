/*
 * Presenter for editing one audio clip. It plays a copy of the clip at editingIndex in a local
 * player and lets the view change volume, fades and trim range on that copy. For delete, duplicate
 * and apply it posts events rather than changing the clip manager itself. ProgressRunnable is
 * posted to the handler on resume and removed on stop; it polls the player to drive progress,
 * fades and looping. Delete and apply exclude each other: once one has been clicked, the other is
 * refused.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.AudioClipChangeEvent;
import com.jalralin.event.AudioClipDuplicateEvent;
import com.jalralin.event.AudioClipRemoveEvent;
import com.jalralin.instashot.common.AudioClipLimits;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.view.MediaItemView;
import com.jalralin.playback.LocalPlayback;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;

public final class EditMusicPresenter extends BasePresenter<MediaItemView> implements tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener {
	private AudioClipManager audioClipManager;
	LocalPlayback audioPlayer;
	AudioClipInfo audioClip;
	/**
	 * -1 means no clip is selected.
	 */
	private int editingIndex;
	private boolean isApplyClicked;
	private boolean isDeleteClicked;
	/**
	 * While true, ProgressRunnable stops clamping the position to the clip start.
	 */
	boolean isDragging;
	/**
	 * Last fade factor applied by ProgressRunnable; the start value of 10 lies outside 0..1, so
	 * the first tick always sets the volume.
	 */
	float lastVolumeFraction;
	Runnable progressRunnable;

	public EditMusicPresenter(MediaItemView view) {
		super(view);
		this.editingIndex = -1;
		this.lastVolumeFraction = 10.0f;
		this.isDeleteClicked = false;
		this.isApplyClicked = false;
		this.progressRunnable = new ProgressRunnable(this);
		this.audioClipManager = AudioClipManager.getInstance(this.context);
	}

	void setVolume(float volume) {
		if (this.audioPlayer != null) {
			this.audioPlayer.setVolume2(volume);
		}
	}

	public final void deleteAudio() {
		this.isDeleteClicked = true;
		if (this.isApplyClicked) {
			Logger.error("VideoEditMusicPresenter", "You have clicked on application edit and cannot delete audio");
		} else {
			Logger.error("VideoEditMusicPresenter", "delete audio clip, mEditingAudioClipIndex=" + this.editingIndex);
			EventBusHelper.getInstance();
			AudioClipRemoveEvent event = new AudioClipRemoveEvent(this.editingIndex);
			org.greenrobot.eventbus.EventBus.getDefault().post(event);
		}
	}

	public final void editAudio() {
		EventBusHelper.getInstance();
		AudioClipDuplicateEvent event = new AudioClipDuplicateEvent(this.audioClip, this.editingIndex);
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final String getTag() {
		return null;
	}

	@Override
	public final boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
		super.onCreate(intent, savedInstanceState, args);
		// The index is loaded only while unset, so a value already held by this instance is kept.
		if (this.editingIndex == -1) {
			if (savedInstanceState != null) {
				this.editingIndex = savedInstanceState.getInt("Key.Selected.Music.Index", -1);
			} else {
				this.editingIndex = -1;
			}
		}
		// The edits below change this new AudioClipInfo, not the manager's clip directly, until
		// applyEdit posts it.
		if (this.editingIndex != -1 && this.audioClip == null) {
			this.audioClip = new AudioClipInfo(this.audioClipManager.getClip(this.editingIndex));
		}
		if (this.audioPlayer == null) {
			this.audioPlayer = new LocalPlayback();
			this.audioPlayer.setCompletionListener(this);
			this.audioPlayer.initPlayer();
		}
		// audioClip must be set by this point, so onCreate needs a valid index.
		this.audioPlayer.setSourceAndPrepare(this.audioClip.path, this.audioClip.offset);
		this.audioPlayer.seekTo(this.audioClip.startTime);
		updateMediaInfo();
		return true;
	}

	public final void updateMediaInfo() {
		if (this.audioClip != null) {
			((MediaItemView) this.view).setMediaInfo(this.audioClip);
			((MediaItemView) this.view).showMediaInfo(this.audioClip);
		}
	}

	public final boolean openVideoEditMusic() {
		((MediaItemView) this.view).startPage(VideoEditMusicFragment.class);
		return true;
	}

	public final boolean applyEdit() {
		this.isApplyClicked = true;
		if (this.isDeleteClicked) {
			Logger.error("VideoEditMusicPresenter", "You have clicked delete audio and cannot continue to apply edits");
			return false;
		}
		Logger.error("VideoEditMusicPresenter", "apply edit for audio clip, mEditingAudioClipIndex=" + this.editingIndex);
		EventBusHelper.getInstance();
		AudioClipChangeEvent event = new AudioClipChangeEvent(this.editingIndex, this.audioClip);
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
		return true;
	}

	@Override
	public final boolean onResume() {
		super.onResume();
		this.handler.post(this.progressRunnable);
		if (this.audioPlayer != null) {
			this.audioPlayer.start();
		}
		return true;
	}

	@Override
	public final boolean onStop() {
		super.onStop();
		this.handler.removeCallbacks(this.progressRunnable);
		if (this.audioPlayer != null) {
			this.audioPlayer.pause();
		}
		return true;
	}

	@Override
	public final boolean onDestroy() {
		super.onDestroy();
		if (this.audioPlayer != null) {
			this.audioPlayer.release();
		}
		return false;
	}

	/**
	 * progress is a 0..100 slider value; 50 gives volumeLeft 0.5, which is applied to the player
	 * at once.
	 */
	public final void setVolumeProgress(int progress) {
		this.audioClip.volumeLeft = (1.0f * ((float) progress)) / 100.0f;
		setVolume(this.audioClip.volumeLeft);
		((MediaItemView) this.view).setTrackIndex(progress);
	}

	/**
	 * Both fade flags go to AudioClipLimits, with the other flag passed through unchanged.
	 */
	public final void setFadeIn(boolean checked) {
		if (this.audioClip != null) {
			AudioClipLimits.applyClipLimits(this.audioClip, checked, this.audioClip.isFadeOut());
		}
	}

	public final void setFadeOut(boolean checked) {
		if (this.audioClip != null) {
			AudioClipLimits.applyClipLimits(this.audioClip, this.audioClip.isFadeIn(), checked);
		}
	}

	/**
	 * type 0 moves the start handle, 2 moves the end handle, and any other value moves both. For
	 * types 0 and 2, a range shorter than 1,000,000 is widened at the moved handle and the handles
	 * are repositioned as fractions of audioClip.offset: start 4,500,000 with end 5,000,000
	 * becomes start 4,000,000. No minimum is applied for other types.
	 */
	public final void setCutRange(int type, long start, long end) {
		if (type == 0) {
			if (end - start < 1000000) {
				start = end - 1000000;
				((MediaItemView) this.view).setPositionXY(((1.0f * ((float) start)) / ((float) this.audioClip.offset)), ((1.0f * ((float) end)) / ((float) this.audioClip.offset)));
			}
			((MediaItemView) this.view).setLabels(AppUtils.formatTime(start), "");
		} else if (type == 2) {
			if (end - start < 1000000) {
				end = start + 1000000;
				((MediaItemView) this.view).setPositionXY(((1.0f * ((float) start)) / ((float) this.audioClip.offset)), ((1.0f * ((float) end)) / ((float) this.audioClip.offset)));
			}
			((MediaItemView) this.view).setLabels("", AppUtils.formatTime(end));
		} else {
			((MediaItemView) this.view).setLabels(AppUtils.formatTime(start), AppUtils.formatTime(end));
		}
		this.audioClip.startTime = start;
		this.audioClip.endTime = end;
		((MediaItemView) this.view).setSeekTime(end - start);
	}

	public final void startDragging() {
		this.isDragging = true;
	}

	/**
	 * Playback restarts from the trimmed start once a drag ends.
	 */
	public final void stopDragging() {
		this.isDragging = false;
		if (this.audioPlayer != null && this.audioClip != null) {
			this.audioPlayer.seekTo(this.audioClip.startTime);
			this.audioPlayer.start();
		}
	}

	@Override
	public final void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer) {
		this.audioPlayer.seekTo(this.audioClip.startTime);
		this.audioPlayer.start();
	}
}
