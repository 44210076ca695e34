/*
 * Joins VideoPlayer2's three listener types so BaseVideoPresenter2 can register itself for all of
 * them.
 */
package com.jalralin.mvp.presenter2;

public interface PlaybackListener extends VideoPlayer2.ClipProgressListener, VideoPlayer2.PlaybackStateListener, VideoPlayer2.PlaybackEventListener {
}
