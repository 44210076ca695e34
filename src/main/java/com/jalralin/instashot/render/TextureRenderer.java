/*
 * Draws the final stage onto the default framebuffer at the output size. Callers set the output
 * size, set the background and aspect matrix through setBaseTexture and the clip's matrix through
 * setMatrix, then call draw each frame with the chain's last texture. draw clears the surface and
 * paints the background with an identity render matrix when a background is set. It then paints
 * the frame with renderMatrix equal to clipMatrix times aspectMatrix.
 */
package com.jalralin.instashot.render;

import android.opengl.GLES20;

import com.jalralin.instashot.encoder.FramebufferUtils;
import com.jalralin.instashot.encoder.MatrixUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Final compositor onto the output surface: the clip's background texture over the whole surface,
 * then the frame placed by the clip's matrix and the aspect matrix.
 */
public final class TextureRenderer extends GPUImageFilter {
    /**
     * Rebuilt in draw for each quad. It starts zeroed, but both uses overwrite it before drawing.
     */
    private final float[] renderMatrix = new float[16];
    /**
     * Stays identity, so both quads sample their whole texture.
     */
    private final float[] textureMatrix = new float[16];
    private final float[] aspectMatrix = new float[16];
    private final float[] clipMatrix = new float[16];
    private final FloatBuffer vertexBuffer = BaseRenderer.toBuffer(FramebufferUtils.fullQuadVertices);
    private final FloatBuffer textureBuffer = BaseRenderer.toBuffer(BaseRenderer.TEXTURE_COORDINATES);
    private int renderMatrixLocation;
    private int textureMatrixLocation;
    private int outputWidth;
    private int outputHeight;
    private int inputWidth;
    private int inputHeight;
    private int blendMode = -1;
    /**
     * Starts at -1, so no background is drawn until setBaseTexture supplies one.
     */
    private int baseTexture = -1;

    public TextureRenderer() {
        super(FrameFilter.MATRIX_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        MatrixUtils.setIdentity(textureMatrix);
        MatrixUtils.setIdentity(aspectMatrix);
        MatrixUtils.setIdentity(clipMatrix);
    }

    public final void init() {
        ifNeedInit();
    }

    @Override
    public void onInit() {
        super.onInit();
        renderMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "renderMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "textureMatrix");
    }

    public final void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        onOutputSizeChanged(width, height);
    }

    public final void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    /** baseTexture -1 draws no background; blendMode is the background's blur level. */
    public final void setBaseTexture(int blendMode, float[] aspectMatrix, int baseTexture) {
        this.blendMode = blendMode;
        this.baseTexture = baseTexture;
        MatrixUtils.copyMatrix(this.aspectMatrix, aspectMatrix);
    }

    public final void setMatrix(float[] matrix) {
        MatrixUtils.copyMatrix(clipMatrix, matrix);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(renderMatrixLocation, 1, false, renderMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0);
    }

    public final void draw(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        // Clearing first means that, with no background, any area the frame does not cover shows
        // the clear colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (baseTexture != -1) {
            MatrixUtils.setIdentity(renderMatrix);
            onDraw(baseTexture, vertexBuffer, textureBuffer);
        }
        // This gives clip times aspect, so each vertex is scaled by the aspect matrix first and
        // then moved by the clip matrix. For example, an aspect matrix that scales x by 0.5 halves
        // the quad's width before any clip translation.
        android.opengl.Matrix.multiplyMM(renderMatrix, 0, clipMatrix, 0, aspectMatrix, 0);
        onDraw(texture, vertexBuffer, textureBuffer);
    }
}
