/*
 * RxJava consumer that casts each emitted item to MediaClip and hands it, with the owning
 * VideoEditPresenter, to that presenter's static onClipLoaded.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;
import com.jalralin.instashot.common.MediaClip;

final class ResultConsumer implements Consumer {
	final VideoEditPresenter presenter;

	ResultConsumer(VideoEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Object obj) throws Exception {
		MediaClip mediaClip = (MediaClip) obj;
		VideoEditPresenter.onClipLoaded(this.presenter, mediaClip);
	}
}
