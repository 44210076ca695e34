/*
 * Shared timing and placement fields for clip types, stored by Gson under BCI_n keys; layer and
 * track indices start at -1, and getDuration subtracts start from end, e.g. 2,000 to 5,000 gives
 * 3,000.
 */
package com.jalralin.instashot.videoengine;

import com.google.gson.annotations.SerializedName;

public abstract class BaseClipInfo {
    @SerializedName("BCI_1")
    public int layerIndex = -1;

    @SerializedName("BCI_2")
    public int trackIndex = -1;

    @SerializedName("BCI_4")
    public long startTime;

    @SerializedName("BCI_5")
    public long endTime;

    @SerializedName("BCI_3")
    public long totalDuration;

    public final long getDuration() {
        return this.endTime - this.startTime;
    }

    public void setTrackIndex(int i) {
        this.trackIndex = i;
    }

    public void setLayerIndex(int i) {
        this.layerIndex = i;
    }
}
