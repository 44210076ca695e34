package com.jalralin.event;

/**
 * A pinch on the video preview: the scale since the pinch began, or the end of the pinch (touchEnd).
 */
public class PinchZoomEvent {
    public final boolean touchEnd;
    public final float scale;

    public PinchZoomEvent() {
        this.touchEnd = true;
        this.scale = 1.0F;
    }

    public PinchZoomEvent(float scale) {
        this.touchEnd = false;
        this.scale = scale;
    }
}
