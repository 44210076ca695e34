/*
 * Stores a video's clip list as a JSON string plus five scalar fields and rebuilds a
 * ClipProfileData from them, parsing clips through a Gson that adds a MediaClipCreator for
 * MediaClipInfo.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.instashot.data.ClipProfileData;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

public class MediaClipConfig extends BaseConfig {
    /**
     * VideoProjectProfile.loadFromCurrent fills these from the clip manager; with no
     * SerializedName, Gson keys them by their field names.
     */
    public double volumeLeft;
    public double volumeRight;
    public long duration;
    public boolean reversed;
    public boolean muted;

    public MediaClipConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(MediaClipInfo.class, new MediaClipCreator(this, context)).create();
    }

    /**
     * Never returns null. Scalars are copied first, so a failed clip parse keeps them and leaves
     * clipInfos as the ClipProfileData constructor set it.
     */
    public final ClipProfileData toClipProfile() {
        ClipProfileData clipProfile = new ClipProfileData();
        try {
            // The pairing matches VideoProjectProfile: volumeLeft to speed, volumeRight to
            // aspectRatio, reversed to loopEnabled and muted to enabled.
            clipProfile.speed = volumeLeft;
            clipProfile.aspectRatio = volumeRight;
            clipProfile.totalDuration = duration;
            clipProfile.loopEnabled = reversed;
            clipProfile.enabled = muted;
            clipProfile.clipInfos = gson.fromJson(configJson, new MediaClipListType(this).getType());
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return clipProfile;
    }
}
