package com.jalralin.instashot.widget;

/**
 * One item of the timeline thumbnail strip. Type 16 is a frame of a clip; types 4 and 8 are the
 * empty head and tail of the strip.
 */
public class ClipThumbnail {
    private String path;
    private int type;
    private int clipIndex;
    private long offsetUs;
    private int rotation;
    private float ratio;
    private float style = 1.0f;
    private float volume = -1.0f;
    private float thumbOffset;
    private float width;
    private float height;
    private float gap;

    public ClipThumbnail setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public ClipThumbnail setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Index of the clip the item belongs to.
     */
    public ClipThumbnail setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
        return this;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    /**
     * Time of the frame, in microseconds from the clip start.
     */
    public ClipThumbnail setOffsetUs(long offsetUs) {
        this.offsetUs = offsetUs;
        return this;
    }

    public long getOffsetUs() {
        return offsetUs;
    }

    public ClipThumbnail setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Width over height of the clip's frames.
     */
    public ClipThumbnail setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * The clip's zoom scale, drawn by TimestampClipView.
     */
    public ClipThumbnail setStyle(float style) {
        this.style = style;
        return this;
    }

    public float getStyle() {
        return style;
    }

    /**
     * Clip volume shown on the item; negative hides the label.
     */
    public ClipThumbnail setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Visible width of the frame; it is also the item width until setWidth changes it.
     */
    public ClipThumbnail setThumbOffset(float thumbOffset) {
        this.thumbOffset = thumbOffset;
        this.width = thumbOffset;
        return this;
    }

    public float getOffset(float value, int index) {
        return thumbOffset;
    }

    /**
     * Empty space at the end of the item, inside its width: the gap between two clips.
     */
    public void setGap(float gap) {
        this.gap = gap;
    }

    public float getGap() {
        return gap;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public ClipThumbnail setHeight(float height) {
        this.height = height;
        return this;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Head and tail items show no frame.
     */
    public boolean isPlaceholder() {
        return type == 4 || type == 8;
    }

    public boolean isEmpty() {
        return false;
    }
}
