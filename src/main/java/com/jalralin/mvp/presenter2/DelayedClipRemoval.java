/*
 * Runnable that removes the clip at a stored index from the import presenter's player when it runs
 * later.
 */
package com.jalralin.mvp.presenter2;

final class DelayedClipRemoval implements Runnable {
  final VideoImportPresenter presenter;
  final int clipIndex;

  DelayedClipRemoval(VideoImportPresenter presenter, int clipIndex) {
    this.presenter = presenter;
    this.clipIndex = clipIndex;
  }

  @Override
  public void run() {
    presenter.videoPlayer.removeClipAt(clipIndex);
  }
}
