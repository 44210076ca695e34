/*
 * Polling task for EditMusicPresenter that reschedules itself every 50 ms while the view is not
 * being removed and both the player and the clip exist. Each tick clamps the player position to
 * the clip's trimmed range and reports it as a fraction of the clip's offset. It then scales the
 * volume for fade-in and fade-out, and seeks back to the start once the end is reached.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.mvp.view.MediaItemView;

final class ProgressRunnable implements Runnable {
	final EditMusicPresenter presenter;

	ProgressRunnable(EditMusicPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		if (((MediaItemView) this.presenter.view).isRemoving()
				|| this.presenter.audioPlayer == null
				|| this.presenter.audioClip == null) {
			this.presenter.handler.removeCallbacks(this.presenter.progressRunnable);
			return;
		}
		this.presenter.handler.postDelayed(this.presenter.progressRunnable, 50);
		long position = this.presenter.audioPlayer.getCurrentPosition2();
		if (!this.presenter.isDragging) {
			position = Math.max(this.presenter.audioClip.startTime, position);
		}
		long current = Math.min(this.presenter.audioClip.endTime, position);
		((MediaItemView) this.presenter.view).setVolume(((float) current) / ((float) this.presenter.audioClip.offset));
		// Fade the volume near the clip's start and end
		float f = 1.0f;
		AudioClipInfo clip = this.presenter.audioClip;
		long duration = this.presenter.audioClip.getDuration();
		long offset = current - this.presenter.audioClip.startTime;
		// With fadeIn 2,000,000 and a position 500,000 past the start, the factor is 0.25, so the
		// volume becomes 0.25 times volumeLeft.
		if (offset < clip.fadeIn) {
			if (clip.isFadeIn() && clip.fadeIn != 0) {
				f = ((float) offset) / ((float) clip.fadeIn);
			}
		} else if (offset > duration - clip.fadeOut) {
			f = ((float) (duration - offset)) / ((float) clip.fadeOut);
		}
		f = Math.max(0.0f, Math.min(1.0f, f));
		// The volume is only pushed when the factor moved by more than 0.01, so the player is not
		// called on every tick.
		if (Math.abs(f - this.presenter.lastVolumeFraction) > 0.01d) {
			this.presenter.setVolume(f * clip.volumeLeft);
			this.presenter.lastVolumeFraction = f;
		}
		// Loop back to the start once the end of the selected range is reached
		if (this.presenter.audioPlayer != null && this.presenter.audioClip != null && current >= this.presenter.audioClip.endTime) {
			this.presenter.audioPlayer.seekTo(this.presenter.audioClip.startTime);
			this.presenter.audioPlayer.start();
		}
	}
}
