/*
 * Listener interface through which a URI selection reports its start, progress as current of
 * total, each selected Uri alone or with a boolean, and its finish or cancel.
 */
package com.jalralin.instashot.callback;

import android.net.Uri;

public interface UriSelectionCallback {
    void onCancel();

    void onFinish();

    void onProgress(int current, int total);

    void onStart2();

    void onUriSelected(Uri uri);

    void onUriSelectedFlagged(Uri uri, boolean flag);
}
