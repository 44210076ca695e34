package com.jalralin.instashot.encode;

/**
 * Start, progress (0-100) and result code of one save run by EncodeTask.
 */
public interface EncodeCallback {
    void onEncodeStart();

    void onEncodeProgress(int progress);

    void onEncodeResult(int result);
}
