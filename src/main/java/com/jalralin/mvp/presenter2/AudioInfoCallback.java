/*
 * Listener that passes decoded audio file info to the owning VideoEditPresenter, which applies it
 * through its static useAudio helper with a null third argument.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.AudioConvertHelper;
import com.jalralin.instashot.videoengine.AudioFileInfo;

final class AudioInfoCallback implements AudioConvertHelper.AudioInfoListener {
	final VideoEditPresenter presenter;

	AudioInfoCallback(VideoEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onAudioInfo(AudioFileInfo audioFileInfo) {
		VideoEditPresenter.useAudio(this.presenter, audioFileInfo, null);
	}
}
