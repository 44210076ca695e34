package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.instashot.data.ClipProfileData;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.google.b.a.a.a.a.a_2;
import com.google.gson.Gson;

/**
 * Keeps the clip list as JSON in configJson, with scalar fields serialized beside it.
 */
public class MediaClipConfig extends BaseConfig {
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
     * clips as the ClipProfileData constructor set it.
     */
    public final ClipProfileData toClipProfile() {
        ClipProfileData clipProfile = new ClipProfileData();
        try {
            clipProfile.volumeLeft = volumeLeft;
            clipProfile.volumeRight = volumeRight;
            clipProfile.duration = duration;
            clipProfile.reversed = reversed;
            clipProfile.muted = muted;
            clipProfile.clips = gson.fromJson(configJson, new MediaClipListType(this).getType());
        } catch (Throwable e) {
            a_2.a(e);
        }
        return clipProfile;
    }
}
