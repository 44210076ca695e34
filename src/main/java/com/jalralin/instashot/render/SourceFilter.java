/*
 * Entry stage that samples the decoder's external OES texture with a samplerExternalOES shader. It
 * writes the result through FrameFilter into an ordinary 2D framebuffer texture that later stages
 * can read.
 */
package com.jalralin.instashot.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * First stage: reads the decoder's external (OES) texture into a 2D texture.
 */
final class SourceFilter extends FrameFilter {
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private int sourceTexture;

    SourceFilter() {
        super(OES_FRAGMENT_SHADER);
    }

    @Override
    public int draw(int texture) {
        // Stored because onDrawArraysPre receives no texture argument.
        sourceTexture = texture;
        return super.draw(texture);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // GPUImage binds the input to GL_TEXTURE_2D, which an external sampler cannot read, so the
        // same texture is bound again to the OES target just before drawing.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, sourceTexture);
    }
}
