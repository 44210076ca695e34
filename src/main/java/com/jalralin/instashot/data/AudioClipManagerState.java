package com.jalralin.instashot.data;

import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved state of AudioClipManager: its clips, stored as JSON.
 */
public final class AudioClipManagerState {
    public List<AudioClipInfo> audioClips = new ArrayList<>();

    /**
     * Returns null for empty or unparsable JSON.
     */
    public static AudioClipManagerState fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AudioClipManagerState.class);
        } catch (Throwable e) {
            Logger.logException("AudioClipManagerState", "fromJson failed", e);
            return null;
        }
    }
}
