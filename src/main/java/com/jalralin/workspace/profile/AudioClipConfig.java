/*
 * Stores audio clips as a JSON string and rebuilds an AudioClipManagerState from it, parsing
 * through a Gson that adds an AudioClipItemCreator for AudioClipInfo to the BaseConfig settings.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.instashot.data.AudioClipManagerState;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

public class AudioClipConfig extends BaseConfig {
    public AudioClipConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(AudioClipInfo.class,
                new AudioClipItemCreator(this, context)).create();
    }

    /**
     * Never returns null. If configJson fails to parse, audioClips stays as the AudioClipManagerState
     * constructor left it.
     */
    public final AudioClipManagerState toAudioProfile() {
        AudioClipManagerState audioProfile = new AudioClipManagerState();
        try {
            // A null configJson parses to null, so in that case audioClips is set to null rather
            // than left at its constructed value.
            audioProfile.audioClips = gson.fromJson(configJson, new AudioListType(this).getType());
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return audioProfile;
    }
}
