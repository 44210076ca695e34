/*
 * Describes one audio clip on the timeline: its source path, offset, left and right volume,
 * optional fade lengths and name, on top of the timing and index fields inherited from
 * BaseClipInfo. Gson stores each field under its ACI_n or BCI_n key, and toString returns that
 * JSON. The copy constructor and copyFrom move values field by field from another clip.
 */
package com.jalralin.instashot.videoengine;

import com.jalralin.baseutils.util.Logger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AudioClipInfo extends BaseClipInfo {
    @SerializedName("ACI_1")
    public String path;
    @SerializedName("ACI_2")
    public long offset;

    @SerializedName("ACI_3")
    public float volumeLeft;

    @SerializedName("ACI_4")
    public float volumeRight;

    /**
     * A value of -1 in fadeOut or fadeIn means no fade, and isFadeOut and isFadeIn test
     * for exactly -1.
     */
    @SerializedName("ACI_5")
    public int fadeOut = -1;

    @SerializedName("ACI_6")
    public int fadeIn = -1;

    @SerializedName("ACI_7")
    public String name;

    /**
     * With a null argument the clip gets full volume (1) on both channels, and fades, indices and
     * times keep their field defaults; otherwise every value comes from the source through
     * copyFrom.
     */
    public AudioClipInfo(AudioClipInfo audioClipInfo) {
        if (null != audioClipInfo) {
            copyFrom(audioClipInfo);
        } else {
            volumeLeft = 1;
            volumeRight = 1;
        }
    }

    /**
     * Copies the inherited index and timing fields as well as the audio fields, so the two clips
     * end up sharing only the path and name string references.
     */
    public final void copyFrom(AudioClipInfo audioClipInfo) {
        this.layerIndex = audioClipInfo.layerIndex;
        this.trackIndex = audioClipInfo.trackIndex;
        this.totalDuration = audioClipInfo.totalDuration;
        this.startTime = audioClipInfo.startTime;
        this.endTime = audioClipInfo.endTime;
        this.name = audioClipInfo.name;
        this.path = audioClipInfo.path;
        this.offset = audioClipInfo.offset;
        this.volumeLeft = audioClipInfo.volumeLeft;
        this.volumeRight = audioClipInfo.volumeRight;
        this.fadeOut = audioClipInfo.fadeOut;
        this.fadeIn = audioClipInfo.fadeIn;
    }

    public final boolean isFadeIn() {
        return fadeIn != -1;
    }

    public final boolean isFadeOut() {
        return fadeOut != -1;
    }

    /**
     * Any Throwable from Gson is caught, printed and logged, and null is returned instead, so
     * callers get no exception but must handle a null string.
     */
    @Override
    public String toString() {
        String json = null;
        try {
            return new Gson().toJson(this);
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            Logger.logThrowable(getClass().getSimpleName(), "AudioClipInfo toJson occur exception", throwable);
            return json;
        }
    }
}
