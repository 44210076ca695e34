package com.jalralin.instashot.filter.entity;

/**
 * Filter settings of one clip: which filter, its lookup image, strength and overlay state.
 */
public class FilterProperty implements Cloneable {

    /**
     * The "no filter" setting, shown when the original is compared.
     */
    public static final FilterProperty DEFAULT = new FilterProperty();

    private int filterId;
    private String lookupImageName;
    private float intensity = 1.0f;
    private transient float frameTime;
    private transient float overlayScale = 1.0f;
    private transient boolean loaded;

    public final int getFilterId() {
        return filterId;
    }

    public final void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public final String getLookupImageName() {
        return lookupImageName;
    }

    public final void setLookupImageName(String lookupImageName) {
        this.lookupImageName = lookupImageName;
    }

    public final float getIntensity() {
        return intensity;
    }

    /**
     * True for the "no filter" setting: id 0 and no lookup image.
     */
    public final boolean isDefault() {
        return filterId == 0 && (lookupImageName == null || lookupImageName.isEmpty());
    }

    /**
     * Play position in seconds, for filters that change over time.
     */
    public final float getFrameTime() {
        return frameTime;
    }

    public final void setFrameTime(float frameTime) {
        this.frameTime = frameTime;
    }

    public final float getOverlayScale() {
        return overlayScale;
    }

    public final void setOverlayScale(float overlayScale) {
        this.overlayScale = overlayScale;
    }

    /**
     * Set to false when the property is given to a clip, so the renderer loads it again.
     */
    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "FilterProperty{id=" + filterId + ", lookup=" + lookupImageName + ", intensity=" + intensity + '}';
    }
}
