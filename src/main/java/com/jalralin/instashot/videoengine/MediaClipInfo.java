/*
 * Holds the settings of one media clip: a VideoFileInfo reference, timing values, speed and
 * playback rate, effect and filter settings, audio flags, layer and draw order, a texture id, a
 * position and two 16-element float matrices. Gson stores each field under its MCI_n key. The copy
 * constructor and copyFrom both run copyFields, which shares the VideoFileInfo but builds a new
 * PointF, clones the effect and filter objects and copies matrix values into this clip's own
 * arrays. The size getters read through fileInfo, so it must be set before getWidth, getHeight or
 * getAspectRatio are called.
 */
package com.jalralin.instashot.videoengine;

import android.graphics.PointF;

import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.instashot.filter.entity.FilterProperty;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;

public class MediaClipInfo {
    @SerializedName("MCI_1")
    protected VideoFileInfo fileInfo;

    @SerializedName("MCI_2")
    protected long startTime = 0;
    @SerializedName("MCI_3")
    protected long endTime = 0;

    @SerializedName("MCI_4")
    protected long originalDuration = 0;
    @SerializedName("MCI_5")
    protected long frozenDuration = 0;

    @SerializedName("MCI_6")
    protected long clipStart = 0;
    @SerializedName("MCI_7")
    protected long clipEnd = 0;
    @SerializedName("MCI_8")
    protected long rawDuration = 0;
    @SerializedName("MCI_9")
    protected long offset = 0;
    /**
     * Keys do not follow field order; changing any key would stop existing JSON from filling that
     * field.
     */
    @SerializedName("MCI_24")
    protected double playbackRate = 1.0;
    @SerializedName("MCI_10")
    protected float speed = 1.0f;
    /**
     * Initialised to new objects so a fresh clip never starts with null effect or filter settings;
     * copyFields replaces them with clones.
     */
    @SerializedName("MCI_11")
    protected ItemAdapter effectProps = new ItemAdapter();
    @SerializedName("MCI_12")
    protected FilterProperty gpuFilter = new FilterProperty();
    @SerializedName("MCI_13")
    protected int layerIndex = 0;
    @SerializedName("MCI_14")
    protected boolean muted = false;
    @SerializedName("MCI_15")
    protected boolean looping = false;
    @SerializedName("MCI_16")
    protected float volume = 1.0f;
    @SerializedName("MCI_17")
    protected int zOrder = 0;
    /**
     * Copied as a plain int, so a copied clip refers to the same GL texture name.
     */
    @SerializedName("MCI_18")
    protected int textureId = -1;
    @SerializedName("MCI_19")
    protected int blendMode = -1;
    @SerializedName("MCI_20")
    protected int filterType = 0;
    @SerializedName("MCI_21")
    protected PointF position = new PointF();
    /**
     * Allocated once per instance; getMatrix and getTextureMatrix return these arrays themselves,
     * so caller writes change the clip, and copyFields fills them in place rather than replacing
     * them.
     */
    @SerializedName("MCI_22")
    protected float[] matrix = new float[16];
    @SerializedName("MCI_23")
    protected float[] textureMatrix = new float[16];

    @SerializedName("MCI_25")
    protected float scale = 1.0f;

    /**
     * Leaves fileInfo null until copyFields or Gson sets it.
     */
    public MediaClipInfo() {
    }

    public MediaClipInfo(MediaClipInfo mediaClipInfo) {
        copyFields(mediaClipInfo);
    }

    public final VideoFileInfo getFileInfo() {
        return this.fileInfo;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getClipStart() {
        return this.clipStart;
    }

    public final long getClipEnd() {
        return this.clipEnd;
    }

    /**
     * Divides rawDuration by scale as float and truncates, e.g. 10,000,000 at scale 2 gives
     * 5,000,000 and at scale 3 gives 3,333,333; a scale of 0 gives Long.MAX_VALUE for a positive
     * rawDuration and 0 when rawDuration is 0.
     */
    public final long getDuration() {
        return (long) (this.rawDuration / this.scale);
    }

    public final long getOffset() {
        return this.offset;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final ItemAdapter getEffectProps() {
        return this.effectProps;
    }

    public final void setEffectProps(ItemAdapter itemAdapter) {
        this.effectProps = itemAdapter;
    }

    public final FilterProperty getGpuFilter() {
        return this.gpuFilter;
    }

    public final void setGpuFilter(FilterProperty gpuFilter) {
        // The filter is stored as passed in, and setLoaded(false) is applied to that same instance the
        // caller still holds.
        this.gpuFilter = gpuFilter;
        this.gpuFilter.setLoaded(false);
    }

    public final int getLayerIndex() {
        return this.layerIndex;
    }

    public final void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final boolean isLooping() {
        return this.looping;
    }

    public final int getZOrder() {
        return this.zOrder;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public final int getTextureId() {
        return this.textureId;
    }

    public final void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public final int getBlendMode() {
        return this.blendMode;
    }

    public final void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public final float[] getMatrix() {
        return this.matrix;
    }

    public final float[] getTextureMatrix() {
        return this.textureMatrix;
    }

    public final int getFilterType() {
        return this.filterType;
    }

    /**
     * Unlike getRotation, which returns 0 when fileInfo is null, these read fileInfo without a
     * check and need it set.
     */
    public final int getWidth() {
        return this.fileInfo.getWidth();
    }

    public final int getHeight() {
        return this.fileInfo.getHeight();
    }

    public final int getRotation() {
        return this.fileInfo != null ? this.fileInfo.getRotation() : 0;
    }

    public final double getPlaybackRate() {
        return this.playbackRate;
    }

    public final void setPlaybackRate(double playbackRate) {
        this.playbackRate = playbackRate;
    }

    public final float getVolume() {
        return this.volume;
    }

    /**
     * Float division of stored width by height, e.g. 1920 by 1080 gives about 1.778; a height of 0
     * gives Infinity, or NaN when width is also 0.
     */
    public float getAspectRatio() {
        return ((float) this.fileInfo.getWidth()) / ((float) this.fileInfo.getHeight());
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Reads position, effectProps, gpuFilter and both matrices of the source without null checks.
     * If a clone throws CloneNotSupportedException, the stack trace is printed and that field
     * keeps its current value, which for a new clip is the object from its initializer. The matrix
     * copies take their length from this clip's 16-element arrays, so a shorter source array makes
     * arraycopy throw IndexOutOfBoundsException.
     */
    private void copyFields(MediaClipInfo mediaClipInfo) {
        this.playbackRate = mediaClipInfo.playbackRate;
        this.fileInfo = mediaClipInfo.fileInfo;
        this.offset = mediaClipInfo.offset;
        this.startTime = mediaClipInfo.startTime;
        this.endTime = mediaClipInfo.endTime;
        this.originalDuration = mediaClipInfo.originalDuration;
        this.frozenDuration = mediaClipInfo.frozenDuration;
        this.clipStart = mediaClipInfo.clipStart;
        this.clipEnd = mediaClipInfo.clipEnd;
        this.rawDuration = mediaClipInfo.rawDuration;
        this.speed = mediaClipInfo.speed;
        this.layerIndex = mediaClipInfo.layerIndex;
        this.muted = mediaClipInfo.muted;
        this.looping = mediaClipInfo.looping;
        this.volume = mediaClipInfo.volume;
        this.zOrder = mediaClipInfo.zOrder;
        this.textureId = mediaClipInfo.textureId;
        this.blendMode = mediaClipInfo.blendMode;
        this.scale = mediaClipInfo.scale;
        this.filterType = mediaClipInfo.filterType;
        this.position = new PointF(mediaClipInfo.position.x, mediaClipInfo.position.y);
        try {
            this.effectProps = (ItemAdapter) mediaClipInfo.effectProps.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            this.gpuFilter = (FilterProperty) mediaClipInfo.gpuFilter.clone();
        } catch (CloneNotSupportedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        System.arraycopy(mediaClipInfo.matrix, 0, this.matrix, 0, this.matrix.length);
        System.arraycopy(mediaClipInfo.textureMatrix, 0, this.textureMatrix, 0, this.textureMatrix.length);
    }

    /**
     * Overwrites an existing clip in place; where a clone fails, that field keeps the value this
     * clip already had.
     */
    public final void copyFrom(MediaClipInfo mediaClipInfo) {
        copyFields(mediaClipInfo);
    }
}
