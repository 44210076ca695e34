/*
 * Reads and writes the app's persistent settings and current edit state in one private
 * SharedPreferences store. Each getter and setter pair uses a fixed string key, and the getter's
 * default is what comes back while that key is absent. Every accessor goes through getPreferences,
 * which retries with the application context when the given context throws a NullPointerException.
 * Setters use apply, so a new value is visible to reads at once and is written to disk in the
 * background. List values are kept as single strings and decoded with StringSetParser or Gson, and
 * the recent music and sticker readers leave out entries whose files no longer exist.
 */
package com.jalralin.instashot.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringSetParser;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MediaFileFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class AppPreferences {
    /**
     * Only a NullPointerException from the first lookup triggers the fallback to the application
     * context. Any exception from the fallback is swallowed and leaves null, which is logged
     * together with the given context and then returned.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences("StarVideo ", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Fall back to the application context when the given context is unusable
            try {
                sp = VideoStarApplication.getAppContext().getSharedPreferences("StarVideo ", Context.MODE_PRIVATE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (sp == null) {
                Logger.e("PreferenceException", "getSharedPreferences return null," + context);
            }
        }
        return sp;
    }

    public static int getSharedCount(final Context context) {
        return getPreferences(context).getInt("SharedCount", 0);
    }

    public static void setSharedCount(final Context context, int count) {
        getPreferences(context).edit().putInt("SharedCount", count).apply();
    }

    public static boolean isRated(final Context context) {
        return getPreferences(context).getBoolean("isRated", false);
    }

    public static void setRated(final Context context) {
        getPreferences(context).edit().putBoolean("isRated", true).apply();
    }

    public static int getRateCount(final Context context) {
        return getPreferences(context).getInt("getRateCount", 0);
    }

    public static void setRateCount(final Context context, int count) {
        getPreferences(context).edit().putInt("getRateCount", count).apply();
    }

    /**
     * Returns the empty string when no id has been stored.
     */
    public static String getUuid(final Context context) {
        return getPreferences(context).getString("uuid", "");
    }

    /**
     * Returns -1 while no version has been stored, so any stored version number, including 0, can
     * be told apart from the unset case.
     */
    public static int getNewUserVersion(final Context context) {
        return getPreferences(context).getInt("NewUserVersion", -1);
    }

    public static boolean isDebugMode(final Context context) {
        return getPreferences(context).getBoolean("debugMode", false);
    }

    /**
     * Returns -1 while no language has been stored.
     */
    public static int getLanguage(final Context context) {
        return getPreferences(context).getInt("language", -1);
    }

    /**
     * Falls back to AppUtils.getDefaultSavePath() both when no path is stored and when the stored
     * path no longer exists on disk. For example, a folder that was chosen and later deleted
     * yields the default path, and the stale entry is not removed.
     */
    public static String getSavePath(final Context context) {
        if (getPreferences(context).contains("savePath")) {
            final String path = getPreferences(context).getString("savePath", null);
            if (MediaFileFactory.isFileExists(path)) {
                return path;
            }
        }
        return AppUtils.getDefaultSavePath();
    }

    public static void setVideoCodec(final Context context, int codec) {
        getPreferences(context).edit().putInt("video_codec", codec).apply();
    }

    public static String getGpuModel(final Context context) {
        return getPreferences(context).getString("gpuModel", "");
    }

    public static void setVideoPositionMode(final Context context, int mode) {
        getPreferences(context).edit().putInt("videoPositionMode", mode).apply();
    }

    /**
     * Defaults to true, so an install that never called setNewUser counts as new.
     */
    public static boolean isNewUser(final Context context) {
        return getPreferences(context).getBoolean("isNewUser", true);
    }

    public static void setNewUser(final Context context, boolean isNewUser) {
        getPreferences(context).edit().putBoolean("isNewUser", isNewUser).apply();
    }

    /**
     * The version the app last started with; empty before the first start.
     */
    public static String getLastVersion(final Context context) {
        return getPreferences(context).getString("LastVersion", "");
    }

    public static void setLastVersion(final Context context, String version) {
        getPreferences(context).edit().putString("LastVersion", version).apply();
    }

    public static void setFirstVersionCode(final Context context, int versionCode) {
        getPreferences(context).edit().putInt("FirstVersionCode", versionCode).apply();
    }

    public static void setWhatsNewShownVersion(final Context context, int shownVersion) {
        getPreferences(context).edit().putInt("WhatsNewShownVersion", shownVersion).apply();
    }

    /**
     * Returns 0 while no display time has been stored.
     */
    public static long getLastInterstitialAdDisplayTime(final Context context) {
        return getPreferences(context).getLong("LastInterstitialAdDisplayTime", 0);
    }

    public static void setLastInterstitialAdDisplayTime(final Context context, long time) {
        getPreferences(context).edit().putLong("LastInterstitialAdDisplayTime", time).apply();
    }

    /**
     * Always returns a fresh, non-null list. An absent or empty value gives an empty list. A parse
     * failure or a result of another type is printed and also gives an empty list, because addAll
     * runs only after the parse and cast succeed.
     */
    public static ArrayList<String> getRecentTagsForMoreLikes(final Context context) {
        ArrayList<String> strings = new ArrayList<>();
        String tagsString = getPreferences(context).getString("recentTagsForMoreLikes", null);
        if (tagsString != null && !tagsString.equals("")) {
            try {
                strings.addAll((ArrayList<String>) StringSetParser.parse(tagsString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Stores the id of the calling process from android.os.Process.myPid() rather than a value
     * passed in.
     */
    public static void setPidAfterLastCrashCheck(final Context context) {
        getPreferences(context).edit().putInt("PidAfterLastCrashCheck", android.os.Process.myPid()).apply();
    }

    /**
     * Returns "Unknown" while no source has been stored.
     */
    public static String getVideoUriSource(final Context context) {
        return getPreferences(context).getString("VideoUriSource", "Unknown");
    }

    public static void setVideoUriSource(final Context context, String source) {
        getPreferences(context).edit().putString("VideoUriSource", source).apply();
    }

    /**
     * Returns -1 while no save start time has been stored.
     */
    public static long getVideoStartSaveTime(final Context context) {
        return getPreferences(context).getLong("VideoStartSaveTime", -1);
    }

    public static boolean isNoGA(final Context context) {
        return getPreferences(context).getBoolean("NoGA", false);
    }

    /**
     * Defaults to true, so tags count as on until setTurnOnTags(false) is called.
     */
    public static boolean isTurnOnTags(final Context context) {
        return getPreferences(context).getBoolean("isTurnOnTags", true);
    }

    public static void setTurnOnTags(final Context context, boolean isTurnOnTags) {
        getPreferences(context).edit().putBoolean("isTurnOnTags", isTurnOnTags).apply();
    }

    public static boolean isUseSamsungGalaxyFlag(final Context context) {
        return getPreferences(context).getBoolean("UseSumsungGalaxyFlag", false);
    }

    /**
     * A null info stores null, which the SharedPreferences editor treats as removing the key.
     * Otherwise the string form of the ParamInfo is stored.
     */
    public static void setVideoTransCodeInfo(final Context context, ParamInfo info) {
        getPreferences(context).edit().putString("VideoTransCodeInfo", info == null ? null : info.toString()).apply();
    }

    /**
     * Returns -1 while no app version has been stored for a save.
     */
    public static int getSaveVideoAppVersion(final Context context) {
        return getPreferences(context).getInt("SaveVideoAppVersion", -1);
    }

    public static void setSaveVideoAppVersion(final Context context, int appVersion) {
        getPreferences(context).edit().putInt("SaveVideoAppVersion", appVersion).apply();
    }

    public static void setRecentVideoFolder(final Context context, String path) {
        getPreferences(context).edit().putString("RecentVideoFolder", path).apply();
    }

    /**
     * Entries whose files no longer exist are left out of the result but stay in storage. A parse
     * error or a bad element is caught, and the method returns whatever was collected before it,
     * which may be an empty list.
     */
    public static ArrayList<MediaItem> getRecentMusic(final Context context) {
        ArrayList<MediaItem> musicPathList = new ArrayList<>();
        String recentMusic = getPreferences(context).getString("RecentMusic", "");
        try {
            if (!TextUtils.isEmpty(recentMusic)) {
                // The cast is unchecked, so an element of another type only fails here when it is
                // read as a MediaItem, which the catch below absorbs.
                for (MediaItem path : (ArrayList<MediaItem>) StringSetParser.parse(recentMusic)) {
                    if (MediaFileFactory.isFileExists(path.getPath())) {
                        musicPathList.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicPathList;
    }

    public static boolean isFirstVideoInterstitialFinished(final Context context) {
        return getPreferences(context).getBoolean("isFirstVideoInterstitialFinished", false);
    }

    public static void setFirstVideoInterstitialFinished(final Context context, boolean finished) {
        getPreferences(context).edit().putBoolean("isFirstVideoInterstitialFinished", finished).apply();
    }

    public static int getVideoSaveTimesSinceLastInterstitial(final Context context) {
        return getPreferences(context).getInt("VideoSaveTimesSinceLastInterstitial", 0);
    }

    public static void setVideoSaveTimesSinceLastInterstitial(final Context context, int times) {
        getPreferences(context).edit().putInt("VideoSaveTimesSinceLastInterstitial", times).apply();
    }

    public static void setShowUpdateDlgVersion(final Context context, int version) {
        getPreferences(context).edit().putInt("ShowUpdateDlgVersion", version).apply();
    }

    /**
     * Only URIs that AppUtils treats as file paths are checked. Those whose file exists are kept,
     * while those that fail the check are left out and their resolved path is passed to
     * deleteFile. Other URIs are kept without any check. The stored string is not rewritten, and
     * an exception ends the loop with the entries gathered so far.
     */
    public static ArrayList<Uri> getRecentSticker(final Context context) {
        ArrayList<Uri> stickerPathList = new ArrayList<>();
        String recentSticker = getPreferences(context).getString("RecentSticker", "");
        try {
            if (!TextUtils.isEmpty(recentSticker)) {
                for (String path : (ArrayList<String>) StringSetParser.parse(recentSticker)) {
                    Uri uri = Uri.parse(path);
                    if (uri != null && AppUtils.isFilePath(uri.toString())) {
                        if (MediaFileFactory.isUriFileExists(uri)) {
                            stickerPathList.add(uri);
                        } else {
                            String realPath = AppUtils.getFilePath(uri);
                            MediaFileFactory.deleteFile(realPath);
                        }
                    } else {
                        stickerPathList.add(uri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stickerPathList;
    }

    public static void setAppWallClickedTime(Context context, long appWallClickedTime) {
        getPreferences(context).edit().putLong("appWallClickedTime", appWallClickedTime).apply();
    }


    /**
     * The unset value is -1, the same value that clearEditState writes back.
     */
    public static int getLastBlurLevel(Context context) {
        return getPreferences(context).getInt("lastBlurLevel", -1);
    }

    public static void setLastBlurLevel(Context context, int blurLevel) {
        getPreferences(context).edit().putInt("lastBlurLevel", blurLevel).apply();
    }

    /**
     * Defaults to 0xff000000, opaque black in ARGB, which is also the value clearEditState writes
     * back.
     */
    public static int getLastBackgroundColor(Context context) {
        return getPreferences(context).getInt("lastBackgroundColor", 0xff000000);
    }

    public static void setLastBackgroundColor(Context context, int lastBackgroundColor) {
        getPreferences(context).edit().putInt("lastBackgroundColor", lastBackgroundColor).apply();
    }

    public static void setMediaClipMgr(Context context, String mediaClipJson) {
        getPreferences(context).edit().putString("MediaClipMgr", mediaClipJson).apply();
    }

    /**
     * Returns null while no clip state is stored, including after clearEditState has removed it.
     */
    public static String getMediaClipMgr(Context context) {
        return getPreferences(context).getString("MediaClipMgr", null);
    }

    public static void setAudioClipMgr(Context context, String audioClips) {
        getPreferences(context).edit().putString("AudioClipMgr", audioClips).apply();
    }

    public static void setVideoWorkspace(final Context context, String videoWorkspace) {
        getPreferences(context).edit().putString("VideoWorkspace", videoWorkspace).apply();
    }

    /**
     * Drops the stored state of the current edit (clips, audio, canvas settings, profile and
     * draft), as the main screen does on a fresh start.
     */
    public static void clearEditState(final Context context) {
        // Four keys are reset to explicit values and the other four are removed. The background
        // color and blur level receive the same values their getters return by default. All
        // changes go out in one apply, so a later read in this process sees either none of the
        // reset or all of it.
        getPreferences(context).edit()
                .putFloat("VideoRatio", -1.0F)
                .putInt("lastBackgroundColor", 0xff000000)
                .putInt("lastBlurLevel", -1)
                .putInt("videoPositionMode", 7)
                .remove("MediaClipMgr")
                .remove("AudioClipMgr")
                .remove("ProfilePath")
                .remove("VideoWorkspace")
                .apply();
    }

    /**
     * Unlike the video ratio, which clearEditState sets to -1, the image ratio is reset to 1.00.
     */
    public static void resetImageRatio(Context context) {
        getPreferences(context).edit().putFloat("ImageRatio", 1.00f).apply();
    }

    public static void setVideoRatio(Context context, float ratio) {
        getPreferences(context).edit().putFloat("VideoRatio", ratio).apply();
    }

    public static boolean isSendingSaveNeeded(Context context) {
        return getPreferences(context).getBoolean("sendingSaveNeeded", false);
    }

    public static void setSendingSaveNeeded(Context context, boolean needed) {
        getPreferences(context).edit().putBoolean("sendingSaveNeeded", needed).apply();
    }

    public static void setVideoSize(Context context, int videoSize) {
        getPreferences(context).edit().putInt("videoSize", videoSize).apply();
    }

    /**
     * With nothing stored, the default list from DeviceBlacklist is turned into JSON and parsed
     * back. Both cases therefore go through the same Gson path and return a newly built list. The
     * type token is needed because the List<String> element type is erased at runtime.
     */
    public static List<String> getVideoFilterList(Context context) {
        final Gson gson = new Gson();
        final String result = getPreferences(context).getString("VideoFilterList", gson.toJson(DeviceBlacklist.VIDEO_FILTER_LIST));
        return gson.fromJson(result, new StringListTypeToken().getType());
    }

    /**
     * Returns null until a path is set, and again after clearEditState removes it.
     */
    public static String getProfilePath(Context context) {
        return getPreferences(context).getString("ProfilePath", null);
    }

    public static void setProfilePath(Context context, String path) {
        getPreferences(context).edit().putString("ProfilePath", path).apply();
    }

    public static void setItemCountForVideoGc(Context context, int count) {
        getPreferences(context).edit().putInt("ItemCountForVideoGc", count).apply();
    }

    public static void setShowGdprDialogCount(Context context, int count) {
        getPreferences(context).edit().putInt("ShowGDPRDialogCount", count).apply();
    }

    /**
     * Returns -1 while no count has been stored, which keeps it apart from a stored count of 0.
     */
    public static int getShowGdprDialogCount(Context context) {
        return getPreferences(context).getInt("ShowGDPRDialogCount", -1);
    }
}
