/*
 * Carries one set of engine parameters: output, background and cover paths, canvas size, frame and
 * sample rates, lists of media clips, audio clips and watermarks, and timeline and flag values.
 * toBundle stores the Gson JSON of the whole object under the key kParamInfo, and fromBundle reads
 * that key back through fromJson; toString returns the same JSON.
 */
package com.jalralin.instashot.videoengine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.List;

@SuppressLint({"NewApi"})
public class ParamInfo {
    public int sampleRate;
    public String outputPath;
    public String backgroundPath;
    public int canvasWidth;
    public int canvasHeight;
    public int frameRate;
    public List<MediaClipInfo> mediaClips;

    public List<AudioClipInfo> audioClips;

    public List<ImageSource> watermarks;
    public float aspectRatio;
    public boolean autoPlay = true;
    public boolean repeat = false;
    public int timelineStart, timelineEnd;
    public long durationMs;
    public boolean locked = false;
    public String coverPath;

    @Override
    public String toString() {
        return toJson();
    }

    // The clip lists are serialized through Gson as well, so their MCI_n, ACI_n and BCI_n keys
    // appear nested inside this JSON.
    private String toJson() {
        return new Gson().toJson((Object) this);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("kParamInfo", toJson());
        return bundle;
    }

    // Returns null for a null bundle or a missing key, and fromJson returns null when Gson fails,
    // so parsing errors never reach the caller as exceptions.
    public static ParamInfo fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = bundle.getString("kParamInfo");
        if (string == null) {
            return null;
        }
        return fromJson(string);
    }

    public static ParamInfo fromJson(String json) {
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        ParamInfo paramInfo = null;
        try {
            Log.e("", "json=" + json);
            return gson.fromJson(json, ParamInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return paramInfo;
        }
    }
}
