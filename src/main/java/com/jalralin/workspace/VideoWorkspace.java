/*
 * Video-editing workspace: open rebuilds media clips, audio clips and graphic items from the
 * profile loaded by the base constructor. saveItemCount fills the profile from the current state
 * and writes it as JSON to preferences and, unless disabled, to the profile file. open returns 1
 * on success or a negative code (-1, -2, -6) that WorkspaceErrors names. The clip managers are
 * assigned only after the base constructor has already loaded the profile.
 */
package com.jalralin.workspace;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.controls.ItemRestoreInfo;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.AudioClipManagerState;
import com.jalralin.instashot.data.ClipProfileData;
import com.jalralin.instashot.analytics.WorkspaceEvents;
import com.jalralin.utils.AniStickerImageCache;
import com.jalralin.utils.AppUtils;
import com.jalralin.workspace.profile.ProjectProfile;
import com.jalralin.workspace.profile.VideoProjectProfile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extends the raw base type, so profile is typed as ProjectProfile and each use below casts it to
 * VideoProjectProfile.
 */
public final class VideoWorkspace extends BaseWorkspace {

    private MediaClipManager mediaClipManager;
    private AudioClipManager audioClipManager;

    @Override
    public final ProjectProfile createProfile() {
        // Runs inside the base constructor, where only the inherited context is already set.
        return new VideoProjectProfile(context);
    }

    public VideoWorkspace(Context context) {
        super(context);
        mediaClipManager = MediaClipManager.getInstance(context);
        audioClipManager = AudioClipManager.getInstance(context);
    }

    @Override
    public final int open() {
        try {
            // No media config, or an empty config JSON, means there is nothing to restore: code
            // -1.
            if (((VideoProjectProfile) profile).mediaClipConfig == null
                    || TextUtils.isEmpty(((VideoProjectProfile) profile).mediaClipConfig.configJson)) {
                Logger.log("VideoWorkspace", "Open video workspace failed: mMediaClipConfig == null || mConfigJson == null");
                WorkspaceEvents.logOpenVideoWorkspace(-1);
                return -1;
            }
            // Restore media clips
            ClipProfileData clipProfileData = ((VideoProjectProfile) profile).mediaClipConfig.toClipProfile();
            mediaClipManager.restoreState(clipProfileData);
            // When the media clip check fails, the stored config and item count are cleared before
            // returning -2, so a later open does not retry the same data.
            if (!mediaClipManager.checkClips()) {
                clearConfig();
                Logger.log("VideoWorkspace", "Open video workspace failed, There is no need to restore the video scene: check media clips path failed");
                WorkspaceEvents.logOpenVideoWorkspace(-2);
                return -2;
            }
            // Restore audio clips
            AudioClipManagerState audioClipManagerState = ((VideoProjectProfile) profile).audioClipConfig.toAudioProfile();
            audioClipManager.restoreState(audioClipManagerState);
            // Failed audio validation is only logged; opening goes on and can still return 1.
            if (!audioClipManager.validateClips()) {
                Logger.log("VideoWorkspace", "Open audio clips failed, check audio clips path failed");
            }
            // Restore graphic items
            ItemRestoreInfo itemRestoreInfo = new ItemRestoreInfo();
            itemRestoreInfo.textItems = ((VideoProjectProfile) profile).textConfig.loadTexts();
            itemRestoreInfo.emojiItems = ((VideoProjectProfile) profile).emojiConfig.loadEmojis();
            itemRestoreInfo.stickerItems = ((VideoProjectProfile) profile).stickerConfig.loadStickers();
            itemRestoreInfo.animationItems = ((VideoProjectProfile) profile).animationConfig.loadAnimationItems();
            // Animated image items get their decoder before restoreItems hands them to the item
            // manager.
            for (GraphicItem item : itemRestoreInfo.animationItems) {
                if (item instanceof ImageItem) {
                    ((ImageItem) item).setDecoder(AniStickerImageCache.getInstance(context));
                }
            }
            itemManager.restoreItems(context, itemRestoreInfo);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            WorkspaceEvents.logOpenVideoWorkspace(-6);
            Logger.logException("VideoWorkspace", "Open video workspace occur exception", th);
            return -6;
        }
        WorkspaceEvents.logOpenVideoWorkspace(1);
        return 1;
    }

    @Override
    public final boolean saveItemCount() {
        super.saveItemCount();

        boolean ret;
        try {
            // When the profile cannot be filled from the current state, the stored workspace JSON
            // is cleared.
            if (((VideoProjectProfile) profile).loadFromCurrent(context)) {
                String json = gson.toJson(profile);
                AppPreferences.setVideoWorkspace(context, json);
                // The file copy is skipped when profile files are disabled; the preferences copy
                // is still written.
                if (!AppUtils.isProfileFileDisabled(context)) {
                    String currentTime = profilePath;
                    OutputStreamWriter outputStreamWriter = null;
                    try {
                        try {
                            File file = new File(currentTime);
                            // A directory at the path is removed (File.delete fails on a non-empty
                            // one) and an empty file created; errors are printed and the write
                            // below is still attempted.
                            if (file.exists() && file.isDirectory()) {
                                file.delete();
                            }
                            if (!file.isFile()) {
                                file.createNewFile();
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        // FileOutputStream truncates any earlier content; the writer uses the
                        // platform default charset.
                        outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(currentTime)));
                        outputStreamWriter.write(json);
                        outputStreamWriter.close();
                    } catch (IOException e2) {
                        Logger.log("Exception", "File write failed: " + e2.toString());
                    } finally {
                        // Closes the writer if the write threw before its own close call.
                        if (outputStreamWriter != null) {
                            try {
                                outputStreamWriter.close();
                            } catch (IOException e3) {
                                ThrowableExtension.printStackTrace(e3);
                            }
                        }
                    }
                }
            } else {
                AppPreferences.setVideoWorkspace(context, null);
            }
            // Still true when the file write failed, since IOException is caught inside; false
            // only when something else throws.
            ret = true;
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            WorkspaceEvents.logCreateVideoWorkspace();
            Logger.logException(getClass().getSimpleName(), "create Video workspace failed, occur exception", th);
            ret = false;
        }
        return ret;
    }

    @Override
    public final String getProfilePath() {
        // The path is created once with a timestamped name (Video_ plus the yyyyMMdd_HHmmssSSS
        // pattern, ending in .profile) and reused from preferences afterwards.
        if (TextUtils.isEmpty(AppPreferences.getProfilePath(context))) {
            AppPreferences.setProfilePath(context, AppUtils.getProfileFolder(context) + "/Video_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".profile");

        }
        return AppPreferences.getProfilePath(context);
    }

    @Override
    public final String readConfigJson() {
        // Null when nothing is stored; the base constructor treats that as no config and keeps a
        // fresh profile.
        return AppPreferences.getPreferences(context).getString("VideoWorkspace", null);
    }

    @Override
    public final void clearConfig() {
        // -1 is the value needsRestoreFromGc reads as no stored count.
        AppPreferences.setItemCountForVideoGc(context, -1);
        AppPreferences.setVideoWorkspace(context, null);
    }
}
