/*
 * Android FrameLayout that hosts an OpenGL ES 2.0 surface, which draws frames from its own
 * VideoPlayer only when requestRender is called. Touches on the surface's container feed a gesture
 * detector, and its drag and scale callbacks post ClipRatioEvent and PinchZoomEvent through the
 * default EventBus. Events that carry values are posted during the gesture, and events built with
 * no arguments are posted when the finger lifts or the gesture is cancelled. The isDragging and
 * isScaling flags carry gesture state between those callbacks and onTouch, and scaling takes
 * priority over dragging. Drawing happens on the GL thread under a lock on the class.
 */
package com.jalralin.mvp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.PinchZoomEvent;
import com.jalralin.event.ClipRatioEvent;
import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.graphicproc.gestures.GestureListener;
import com.jalralin.graphicproc.gestures.TouchGestureDetector;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoPlayer;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Hosts a GLSurfaceView that draws VideoPlayer frames on demand. It turns drags and pinches
 * into ClipRatioEvent and PinchZoomEvent posts.
 */
@TargetApi(14)
public class VideoView extends FrameLayout implements View.OnTouchListener, GestureListener, PlayerView {
    /**
     * This is created in code by init rather than inflated, and it is added to surfaceLayout.
     */
    private GLSurfaceView surfaceView;
    /**
     * Each instance creates its own player in init. The GL thread reads it in onDrawFrame, and
     * other code reaches it through getPresenter.
     */
    private VideoPlayer presenter;
    private TouchGestureDetector gestureDetector;
    /**
     * Set by onDrag and cleared only by the up or cancel branch of onTouch after it posts the drag
     * end event.
     */
    private boolean isDragging;
    private boolean isLocked;
    private RelativeLayout surfaceLayout;
    /**
     * While this is true, onDrag ignores movement and the up handler posts a scale end instead of
     * a drag end.
     */
    private boolean isScaling;
    /**
     * Running product of the scale deltas in the current pinch, reset to 1 when the pinch ends.
     * For example, deltas of 1.1 then 1.2 post 1.1 and then 1.32.
     */
    private float scaleFactor = 1.0F;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public VideoView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public VideoView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout must be inflated before findViewById can locate the surface container.
     */
    private void init(Context context) {
        presenter = new VideoPlayer();
        LayoutInflater.from(context).inflate(R.layout.video_player, this);
        gestureDetector = GestureDetectorFactory.create(context, this);
        surfaceLayout = (RelativeLayout) findViewById(R.id.surfaceView_layout);
        surfaceView = new GLSurfaceView(context);
        surfaceLayout.addView(surfaceView);
        surfaceView.setVisibility(View.VISIBLE);
        // GLSurfaceView requires the context version and config chooser to be set before
        // setRenderer, and the render mode only after it.
        surfaceView.setEGLContextClientVersion(2);
        // The config asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and
        // no stencil buffer.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        surfaceView.setRenderer(new SurfaceRenderer());
        // With this mode a frame is drawn only after requestRender, so nothing redraws unless a
        // caller asks.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Touches are taken on the container, not the GL surface itself.
        surfaceLayout.setOnTouchListener(this);
    }

    /**
     * Passing false detaches the listener, so neither onTouch nor the gesture detector sees
     * further events until touch is enabled again.
     */
    public final void setTouchEnabled(boolean enabled) {
        VideoView view = this;
        if (surfaceLayout != null) {
            surfaceLayout.setOnTouchListener(!enabled ? null : view);
        }
    }

    public final void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a down event and an up that ends a drag or scale return true. Returning true on
        // down claims the gesture, so later events keep reaching this listener.
        boolean handled = true;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                {
                    // Finishes a pending drag or scale gesture and posts its end event
                    boolean dragEnded;
                    // A drag ends with a ClipRatioEvent built with no arguments, but only when no
                    // pinch is in progress.
                    if (isDragging && !isScaling) {
                        EventBusHelper.getInstance();
                        ClipRatioEvent translateEvent = new ClipRatioEvent();
                        EventBus.getDefault().post(translateEvent);
                        isDragging = false;
                        dragEnded = true;
                    } else {
                        dragEnded = false;
                    }
                    // A scale end posts a PinchZoomEvent with no arguments and resets the factor,
                    // so the next pinch starts at 1. The break leaves handled true.
                    if (isScaling) {
                        EventBusHelper.getInstance();
                        PinchZoomEvent scaleEvent = new PinchZoomEvent();
                        EventBus.getDefault().post(scaleEvent);
                        isScaling = false;
                        scaleFactor = 1.0F;
                        break;
                    }
                    handled = dragEnded;
                    break;
                }
            default:
                // Moves and pointer changes return false here but still reach the gesture detector
                // below.
                handled = false;
                break;
        }
        // Every event is passed on after the end events above have been posted, including up and
        // cancel.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public final void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    @Override
    public final VideoPlayer getPresenter() {
        return presenter;
    }

    @Override
    public final void onDrag(MotionEvent event, float dx, float dy) {
        // Movement is ignored while a pinch is active. Otherwise isDragging is set even when no
        // event is posted, so the up handler still posts a drag end.
        if (!isScaling) {
            isDragging = true;
            MediaClip clip = presenter.getCurrentClip();
            // No event is posted when there is no current clip or its getLayerIndex() is 7, and
            // the same check applies in onScale.
            if (clip != null && clip.getLayerIndex() != 7) {
                EventBusHelper.getInstance();
                ClipRatioEvent translateEvent = new ClipRatioEvent(dx, dy);
                EventBus.getDefault().post(translateEvent);
            }
        }
    }

    @Override
    public final void onMove(float x, float y) {}

    @Override
    public final void onScale(float scale, float focusX, float focusY) {
        isScaling = true;
        // The factor keeps accumulating even when the clip check below posts no event.
        scaleFactor *= scale;
        MediaClip clip = presenter.getCurrentClip();
        if (clip != null && clip.getLayerIndex() != 7) {
            EventBusHelper.getInstance();
            PinchZoomEvent scaleEvent = new PinchZoomEvent(scaleFactor);
            EventBus.getDefault().post(scaleEvent);
        }
    }

    private final class SurfaceRenderer implements GLSurfaceView.Renderer {
        /**
         * Written in onSurfaceChanged and read in onDrawFrame, and GLSurfaceView calls both on its
         * GL thread.
         */
        int width;
        int height;

        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {}

        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
            Logger.d("VideoView", "width:" + width + ",height:" + height);
            this.width = width;
            this.height = height;
            // The viewport covers the whole surface, using the reported size.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public final void onDrawFrame(GL10 gl) {
            // The lock is on the class, so it is shared by every VideoView instance, and only one
            // of them draws at a time.
            synchronized (VideoView.class) {
                if (VideoView.this.presenter != null) {
                    try {
                        VideoView.this.presenter.drawFrame(width, height);
                    } catch (Exception e) {
                        Logger.e("VideoView", AppUtils.getStackTrace(e));
                        CrashReporter2.report(VideoView.this.getContext(),
                                new Exception("renderFrameException"), false, false);
                    }
                }
            }
        }
    }
}
