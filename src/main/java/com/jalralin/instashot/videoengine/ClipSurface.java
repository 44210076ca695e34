/*
 * Owns one GL texture name together with a SurfaceTexture and a Surface built on it, so frames
 * rendered into the Surface can be sampled through textureId. setup releases whatever is held,
 * then generates a texture and wraps it; release frees the Surface, the SurfaceTexture and the
 * texture name and resets textureId to -1. Both make GL calls, so they need a current GL context
 * on the calling thread.
 */
package com.jalralin.instashot.videoengine;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

@TargetApi(14)
public final class ClipSurface {
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId = -1;

    public ClipSurface() {
        setup();
    }

    /**
     * Because release runs first and always resets textureId to -1, the check below always passes,
     * so each call to setup creates a new texture name and replaces the previous surface rather
     * than reusing it.
     */
    public final void setup() {
        Log.i("ClipSurface", "SurfaceSetup");
        release();
        if (this.textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.textureId = textures[0];
        }
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surface = new Surface(this.surfaceTexture);
    }

    public final Surface getSurface() {
        return this.surface;
    }

    public final SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public final int getTextureId() {
        return this.textureId;
    }

    /**
     * Requires setup to have run; after release, surfaceTexture is null.
     */
    public final void setFrameListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        this.surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
    }

    /**
     * Every step is guarded by a null or -1 check, so a second call in a row only logs.
     */
    public final void release() {
        Log.i("ClipSurface", "mSurface && mSurTexture release!");
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        }
        this.textureId = -1;
    }
}
