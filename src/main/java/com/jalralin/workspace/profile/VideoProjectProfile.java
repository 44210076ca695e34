/*
 * Saves and restores a video project. loadFromCurrent records the shared sections, then the media
 * clip manager's settings and clip list, the audio clips, and each clip's file path as cover data.
 * load parses a saved string into a fresh VideoProjectProfile and copies its fields onto this one.
 * Its Gson adds media and audio clip config creators to the ProjectProfile adapters.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.analytics.WorkspaceEvents;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoProjectProfile extends ProjectProfile {
    @SerializedName("MediaClipConfig")
    public MediaClipConfig mediaClipConfig = new MediaClipConfig(context);

    @SerializedName("AudioClipConfig")
    public AudioClipConfig audioClipConfig = new AudioClipConfig(context);

    public VideoProjectProfile(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        gsonBuilder.registerTypeAdapter(MediaClipConfig.class, new MediaClipConfigCreator(this, context));
        gsonBuilder.registerTypeAdapter(AudioClipConfig.class, new AudioClipCreator(this, context));
        return gsonBuilder.create();
    }

    @Override
    public final boolean load(String json) {
        VideoProjectProfile projectProfile = null;
        try {
            // The VideoProjectProfileCreator registered by ProjectProfile builds the fresh
            // instance, so a failed parse leaves this profile unchanged and a null input yields
            // null.
            projectProfile = gson.fromJson(json, VideoProjectProfile.class);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            // Logged as a failed open with the flag true and code -3.
            WorkspaceEvents.logOpenProfile(true, -3);
            Logger.logException("VideoProjectProfile", "Open image profile occur exception", e);
        }
        if (projectProfile == null) {
            return false;
        } else {
            // Copies section references, so afterwards this profile shares the parsed sections and
            // their Gson instances.
            this.version = projectProfile.version;
            this.coverConfig = projectProfile.coverConfig;
            this.textConfig = projectProfile.textConfig;
            this.emojiConfig = projectProfile.emojiConfig;
            this.stickerConfig = projectProfile.stickerConfig;
            this.animationConfig = projectProfile.animationConfig;

            this.mediaClipConfig = projectProfile.mediaClipConfig;
            this.audioClipConfig = projectProfile.audioClipConfig;
            this.enabledDrawWatermarkLeft = projectProfile.enabledDrawWatermarkLeft;
            this.enabledDrawWatermarkLogo = projectProfile.enabledDrawWatermarkLogo;
            return true;
        }
    }

    @Override
    public final boolean loadFromCurrent(Context context) {
        // The shared sections are written first, so an empty clip list returns false with those
        // already changed.
        super.loadFromCurrent(context);
        MediaClipManager clipManager = MediaClipManager.getInstance(context);
        if (clipManager.getClipCount() <= 0) {
            Logger.e(getClass().getSimpleName(),
                    "create video project profile failed, cancel import first video or "
                            + "other exception");
            return false;
        }
        // The clip manager's speed, aspect ratio, total duration, loop flag and enabled flag go
        // into fields named volumeLeft, volumeRight, duration, reversed and muted;
        // MediaClipConfig.toClipProfile reads them back in the same pairing.
        mediaClipConfig.volumeLeft = clipManager.getSpeed();
        mediaClipConfig.volumeRight = clipManager.getAspectRatio();
        mediaClipConfig.duration = clipManager.getTotalDuration();
        mediaClipConfig.reversed = clipManager.isLoopEnabled();
        mediaClipConfig.muted = clipManager.isEnabled();
        mediaClipConfig.configJson = gson.toJson(clipManager.getClipInfos());
        AudioClipManager mAudioClipManager = AudioClipManager.getInstance(context);
        // Audio clips are stored in the order getSortedClipInfos returns.
        audioClipConfig.configJson = gson.toJson(mAudioClipManager.getSortedClipInfos());
        List<Object> coverPaths = new ArrayList<>();
        // One path per clip, in clip order; for example, three clips give a three-element JSON
        // array of paths.
        for (int i = 0; i < clipManager.getClipCount(); i++) {
            coverPaths.add(clipManager.getClip(i).getFileInfo().getPath());
        }
        coverConfig.configJson = gson.toJson(coverPaths);
        return true;
    }
}
