package com.jalralin.event;

/**
 * The save quality was chosen: video size, base width and height, and bit rate.
 */
public class VideoQualityEvent {
    public final int size;
    public final int width;
    public final int height;
    public final int bitRate;

    public VideoQualityEvent(int size, int width, int height, int bitRate) {
        this.size = size;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }
}
