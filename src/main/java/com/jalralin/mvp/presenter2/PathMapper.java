package com.jalralin.mvp.presenter2;

final class PathMapper implements a.b.d.e {

    final VideoEditPresenter presenter;

    PathMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object a(Object value) throws Exception {
        // The value must be a String path.
        String path = (String) value;
        return presenter.loadFileInfo(path);
    }
}
