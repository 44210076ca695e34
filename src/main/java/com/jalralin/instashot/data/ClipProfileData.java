package com.jalralin.instashot.data;

import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved state of MediaClipManager: its scalars and the clip infos, stored as JSON under these
 * field names.
 */
public final class ClipProfileData {
    public double speed = 1.0d;
    public double aspectRatio = -1.0d;
    public boolean loopEnabled = false;
    public boolean enabled = true;
    public long totalDuration = 0;
    public List<MediaClipInfo> clipInfos = new ArrayList<>();

    /**
     * Returns null for empty or unparsable JSON.
     */
    public static ClipProfileData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ClipProfileData.class);
        } catch (Throwable e) {
            Logger.logException("ClipProfileData", "parse failed", e);
            return null;
        }
    }
}
