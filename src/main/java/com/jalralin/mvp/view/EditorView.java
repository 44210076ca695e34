/*
 * Editor contract for BaseVideoPresenter subtypes, built on EditRectView. It receives picked media
 * as a Uri with a label, and it takes index, status, loading, clip and size updates.
 */
package com.jalralin.mvp.view;

import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.editview.EditRectView;
import com.jalralin.mvp.presenter2.BaseVideoPresenter;

public interface EditorView<P extends BaseVideoPresenter> extends EditRectView<P> {

    void onMediaPicked(Uri uri, String label);

    void setSelectedIndex(int index);

    void setStatus(int status);

    void setLoading(boolean execute);

    void updateClip(int index, MediaClip item);

    void updateSize(int width, int height);

}
