/*
 * Observable source that brings a cloud audio Uri into the local music cache and emits its
 * AudioFileInfo for the VideoEditPresenter. The cache file name comes from AudioConvertHelper.md5
 * of the Uri string, so a valid file already at that path is reused instead of copied again. If
 * the copy or the info probe fails, the failure is logged to analytics and the emitter gets a
 * VideoErrorException with a numeric code. AAC audio is converted to an .mp4 file before its info
 * is emitted.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.common.AudioConvertHelper;
import com.jalralin.instashot.videoengine.AudioFileInfo;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MediaFileFactory;

import java.io.File;

final class CloudAudioDownloader implements ObservableOnSubscribe<AudioFileInfo> {
	final Uri uri;
	final VideoEditPresenter presenter;

	CloudAudioDownloader(VideoEditPresenter presenter, Uri uri) {
		this.presenter = presenter;
		this.uri = uri;
	}

	@Override
	public final void subscribe(ObservableEmitter<AudioFileInfo> observableEmitter) throws Exception {
		String str = AudioConvertHelper.md5(this.uri.toString());
		String path = AppUtils.getMusicCacheDir(this.presenter.context) + File.separator + str;
		// Short-circuits, so an existing valid cached file counts as downloaded and the Uri is not
		// read again.
		boolean downloaded = MediaFileFactory.isValidFile(path) || AppUtils.copyUriToFile((Context) this.presenter.context, this.uri, path);
		AudioFileInfo audioInfo = AudioConvertHelper.getAudioInfo(this.presenter.context, path);
		Logger.error("VideoEditPresenter", "Download cloud audio to local, result=" + downloaded);
		if (!downloaded) {
			Analytics.logError(this.presenter.context, "SelectCloudMusic", "Failed", "ERROR_DOWNLOAD_MUSIC_FAILED");
			observableEmitter.onError(new VideoErrorException(4106, "ERROR_DOWNLOAD_MUSIC_FAILED"));
		} else if (audioInfo == null) {
			Analytics.logError(this.presenter.context, "SelectCloudMusic", "Failed", "ERROR_GET_AUDIO_FILE_INFO_FAILED");
			observableEmitter.onError(new VideoErrorException(4107, "ERROR_GET_AUDIO_FILE_INFO_FAILED"));
		} else {
			AppUtils.clearTempFiles();
		}
		// Only info with a volume above zero produces an item; in any other case nothing reaches
		// onNext before onComplete.
		if (audioInfo != null && (long) audioInfo.getVolume() > 0L) {
			String name = audioInfo.getName();
			// The isEmpty check on the literal always passes, so the test is a lower-cased
			// substring match on the name: "Song.AAC" counts, and so does any name containing
			// "aac".
			boolean isAac = !TextUtils.isEmpty(name) && !TextUtils.isEmpty("aac") && name.toLowerCase().contains("aac");
			if (isAac) {
				// AAC audio is converted into an .mp4 container first
				name = AudioConvertHelper.buildOutputPath(this.presenter.context, path, ".mp4");
				// A converted file left at the built path is reused; conversion runs only when
				// that file is missing or not valid.
				if (!MediaFileFactory.isValidFile(name)) {
					name = AudioConvertHelper.convertAudio(this.presenter.context, path, ".mp4");
				}
				if (MediaFileFactory.isValidFile(name)) {
					observableEmitter.onNext(AudioConvertHelper.getAudioInfo(this.presenter.context, name));
				} else {
					observableEmitter.onError(new VideoErrorException(4109, "ERROR_AUDIO_CONVERT_FAILED"));
				}
			} else {
				observableEmitter.onNext(audioInfo);
			}
		}
		// Reached on every path, including the ones that called onError above.
		observableEmitter.onComplete();
	}
}
