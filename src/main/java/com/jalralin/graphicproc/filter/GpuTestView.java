/*
 * Runs a one-shot GPU probe. start launches a thread named GpuTest that creates an OpenGL ES 2
 * context on a 1x1 off-screen pbuffer, reads GL_RENDERER into gpuModel, and stores the major GLES
 * version in GraphicsPrefs. It then tears EGL down and sends message 8 to the handler, with this
 * view as the message object. The handler can then call getGpuModel. Any failure leaves gpuModel
 * empty, but the message is still sent.
 */
package com.jalralin.graphicproc.filter;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.GraphicsPrefs;

/**
 * Reads the GPU name (GL_RENDERER) in an off-screen OpenGL ES 2 context on a worker thread, records
 * the GLES version, and then posts message 8 with this view to the handler, whatever it read.
 */
public class GpuTestView extends View {
    /**
     * Volatile, so a thread other than the worker sees the worker's write; it stays empty when the
     * probe fails.
     */
    private volatile String gpuModel = "";

    public GpuTestView(Context context) {
        super(context);
    }

    public final String getGpuModel() {
        return gpuModel;
    }

    public final void start(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable rather than Exception means errors thrown by the GL or EGL
                // calls are only logged and never stop the message below.
                try {
                    gpuModel = readRenderer();
                } catch (Throwable t) {
                    Logger.logException("GpuTestView", "GPU test failed", t);
                }
                // The message is sent outside the try, so the handler hears back whether or not
                // the probe threw.
                handler.obtainMessage(8, GpuTestView.this).sendToTarget();
            }
        }, "GpuTest").start();
    }

    private String readRenderer() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY) {
            return "";
        }
        // eglInitialize writes the EGL major version to index 0 and the minor version to index 1;
        // neither value is used afterwards.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            return "";
        }
        EGLContext eglContext = null;
        EGLSurface surface = null;
        try {
            // Asks for a config that can render OpenGL ES 2 and back a pbuffer surface; only the
            // first match is taken.
            int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // The call can succeed and still match nothing, so count[0] is checked as well.
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return "";
            }
            eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // A 1x1 pbuffer is enough, because the surface exists only so the context can be made
            // current; glGetString needs a current context.
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                return "";
            }
            String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            String glVersion = GLES20.glGetString(GLES20.GL_VERSION);
            // "OpenGL ES " is 10 characters, so charAt(10) is the major digit: "OpenGL ES 3.2"
            // gives '3' - '0' = 3. Once a nonzero value is stored, FilterConfig.shouldRunGpuTest
            // returns false.
            if (glVersion != null && glVersion.startsWith("OpenGL ES ")) {
                GraphicsPrefs.setGlesVersion(getContext(), glVersion.charAt(10) - '0');
            }
            return renderer != null ? renderer : "";
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != null) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (eglContext != null) {
                EGL14.eglDestroyContext(display, eglContext);
            }
            EGL14.eglTerminate(display);
        }
    }
}
