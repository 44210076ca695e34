package com.jalralin.event;

/**
 * A drag on the video preview: the moved distance, or the end of the drag (touchEnd).
 */
public class ClipRatioEvent {
    public final boolean touchEnd;
    public final float width;
    public final float height;

    public ClipRatioEvent() {
        this.touchEnd = true;
        this.width = 0;
        this.height = 0;
    }

    public ClipRatioEvent(float width, float height) {
        this.touchEnd = false;
        this.width = width;
        this.height = height;
    }
}
