/*
 * GL-thread task that latches a given clip's newest frame into its texture and records it as
 * consumed; it does nothing when getSurfaceTexture returns null.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

final class TextureUpdateTask implements Runnable {
    final VideoPlayer owner;
    final MediaClip clip;

    TextureUpdateTask(VideoPlayer owner, MediaClip clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public final void run() {
        if (clip.getSurfaceTexture() != null) {
            clip.getSurfaceTexture().updateTexImage();
            clip.onFrameConsumed();
        }
    }
}
