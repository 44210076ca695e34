package com.jalralin.instashot.render;

import android.opengl.GLES20;

import com.jalralin.instashot.encoder.FramebufferUtils;
import com.jalralin.instashot.encoder.MatrixUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the renderers drawn over an output surface: its size, the projection and view
 * matrices, the full-surface quad and the time of the frame being drawn.
 */
public class BaseRenderer {
    static final float[] TEXTURE_COORDINATES = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    protected int outputWidth;
    protected int outputHeight;
    protected boolean flipVertical;
    protected float[] projectionMatrix = new float[16];
    protected float[] viewMatrix = new float[16];
    protected long timestamp;
    protected FloatBuffer vertexBuffer = toBuffer(FramebufferUtils.fullQuadVertices);
    protected FloatBuffer textureBuffer = toBuffer(TEXTURE_COORDINATES);

    static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The software encoder takes frames bottom up, so its output is drawn flipped. */
    public void setSoftwareEncoder(boolean softwareEncoder) {
        flipVertical = softwareEncoder;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void onSurfaceChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        MatrixUtils.setIdentity(projectionMatrix);
        MatrixUtils.setIdentity(viewMatrix);
    }

    public void onDrawFrame(int texId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Restores the GL state the renderers share: the default framebuffer, no blending. */
    public static void reset() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
