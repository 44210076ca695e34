/*
 * Rx mapping step that takes a path string and returns VideoEditPresenter.loadVideoFileInfo for it
 * and the presenter. A non-String value fails the cast.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

final class PathMapper implements Function {

    final VideoEditPresenter presenter;

    PathMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        String path = (String) value;
        return VideoEditPresenter.loadVideoFileInfo(presenter, path);
    }
}
