/*
 * Simple holder for an audio file's path, volume and name with plain getters and setters; Gson
 * reads and writes the private fields directly under the AFI_n keys, so the accessors play no part
 * in JSON.
 */
package com.jalralin.instashot.videoengine;

import com.google.gson.annotations.SerializedName;

public final class AudioFileInfo {
    @SerializedName("AFI_1")
    private String path;
    @SerializedName("AFI_2")
    private double volume = 0;
    @SerializedName("AFI_3")
    private String name;

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final double getVolume() {
        return this.volume;
    }

    public final void setVolume(double volume) {
        this.volume = volume;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
