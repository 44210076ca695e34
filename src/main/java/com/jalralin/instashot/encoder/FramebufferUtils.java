/*
 * Creates an offscreen render target, an RGBA texture attached to a new framebuffer, and holds the
 * corners of a full-viewport quad in clip space.
 */
package com.jalralin.instashot.encoder;

import static android.opengl.GLES20.*;

public final class FramebufferUtils {
    /**
     * The x,y pairs (-1,-1), (1,-1), (-1,1), (1,1) are in the order a triangle strip needs to
     * cover the viewport.
     */
    public final static float[] fullQuadVertices = {
        -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
    };

    /**
     * Needs a current GL context. It allocates the texture without pixel data and attaches it as
     * colour attachment 0. Both bindings are then reset to 0, and the method returns {framebuffer,
     * texture}.
     */
    public static int[] createFramebufferTexture(int width, int height, boolean mipmap) {
        int[] fb = new int[1], tex = new int[1];

        glGenFramebuffers(1, fb, 0);
        int framebuffer = fb[0];
        glGenTextures(1, tex, 0);
        int texture = tex[0];

        glBindTexture(GL_TEXTURE_2D, texture);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // Only the min filter changes here; no mip levels are generated.
        if (mipmap) {
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        } else {
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        }
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        return new int[]{framebuffer, texture};
    }
}
