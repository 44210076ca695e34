/*
 * One stage in a chain of GPUImage filter passes that render into offscreen textures.
 * setOutputSize must run before draw: it sizes the GPUImage output and allocates a framebuffer
 * with a colour texture. draw returns that texture's id so the next stage can take it as input.
 * Each pass loads the renderMatrix and textureMatrix uniforms in onDrawArraysPre, so subclasses
 * move the quad or pick a sub-rectangle of the input by editing those matrices. release frees both
 * the program and the framebuffer.
 */
package com.jalralin.instashot.render;

import android.opengl.GLES20;

import com.jalralin.instashot.encoder.FramebufferUtils;
import com.jalralin.instashot.encoder.MatrixUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One stage of a clip's frame chain: draws its input texture, through the render (vertex) and
 * texture matrices, into a framebuffer texture of its output size and returns that texture.
 */
class FrameFilter extends GPUImageFilter {
    static final String MATRIX_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 renderMatrix;\n"
            + "uniform mat4 textureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = renderMatrix * position;\n"
            + "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n"
            + "}";

    protected final float[] renderMatrix = new float[16];
    protected final float[] textureMatrix = new float[16];
    private final FloatBuffer vertexBuffer = BaseRenderer.toBuffer(FramebufferUtils.fullQuadVertices);
    private final FloatBuffer textureBuffer = BaseRenderer.toBuffer(BaseRenderer.TEXTURE_COORDINATES);
    private int renderMatrixLocation;
    private int textureMatrixLocation;
    /**
     * Holds the result of createFramebufferTexture: index 0 is the framebuffer and index 1 its
     * texture, as draw and deleteFramebuffer use them. It is null until setOutputSize runs.
     */
    private int[] framebuffer;

    FrameFilter() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    FrameFilter(String fragmentShader) {
        super(MATRIX_VERTEX_SHADER, fragmentShader);
        MatrixUtils.setIdentity(renderMatrix);
        MatrixUtils.setIdentity(textureMatrix);
    }

    /**
     * GPUImage's ifNeedInit compiles the program only while the filter is uninitialised, so
     * repeated init calls do not rebuild it.
     */
    public void init() {
        ifNeedInit();
    }

    @Override
    public void onInit() {
        super.onInit();
        renderMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "renderMatrix");
        textureMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "textureMatrix");
    }

    public void setOutputSize(int width, int height) {
        onOutputSizeChanged(width, height);
        // The old framebuffer and texture are deleted first, so a resize does not leave their GL
        // objects allocated.
        deleteFramebuffer();
        framebuffer = FramebufferUtils.createFramebufferTexture(width, height, false);
    }

    public void setRenderMatrix(float[] matrix) {
        MatrixUtils.copyMatrix(renderMatrix, matrix);
    }

    public void setTextureMatrix(float[] matrix) {
        MatrixUtils.copyMatrix(textureMatrix, matrix);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(renderMatrixLocation, 1, false, renderMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0);
    }

    public int draw(int texture) {
        // Requires setOutputSize to have run first, because framebuffer is null until then.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        // The viewport matches the framebuffer texture, for example 540 by 960 after
        // setOutputSize(540, 960).
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        onDraw(texture, vertexBuffer, textureBuffer);
        // Leaves the default framebuffer bound for whatever draws next.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebuffer[1];
    }

    private void deleteFramebuffer() {
        if (framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            // Offset 1 deletes the texture id stored after the framebuffer id.
            GLES20.glDeleteTextures(1, framebuffer, 1);
            framebuffer = null;
        }
    }

    public void release() {
        destroy();
        deleteFramebuffer();
    }
}
