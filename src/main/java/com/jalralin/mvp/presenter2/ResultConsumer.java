package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

final class ResultConsumer implements a.b.d.d {
	final VideoEditPresenter presenter;

	ResultConsumer(VideoEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void a(Object obj) throws Exception {
		MediaClip mediaClip = (MediaClip) obj;
		this.presenter.addClipToPlayer(mediaClip);
	}
}
