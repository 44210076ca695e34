/*
 * Process-wide holder of audio clips. The list is restored from the "AudioClipMgr" preference on
 * first access and written back as Gson JSON by saveInstanceState. addClip, removeClip, setClip
 * and validateClips report each change to the track listener obtained from MediaClipManager.
 * restoreState and clearClips change the list without per-item notices. Indexes refer to the
 * stored list order. The sorted getters return copies ordered by layer, then totalDuration. Only
 * getInstance is synchronized; the clip list itself has no locking.
 */
package com.jalralin.instashot.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.AudioClipManagerState;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.track.TrackItemListener;
import com.jalralin.track.manager.MediaClipItemHelper;
import com.jalralin.track.manager.MediaClipManager;
import com.jalralin.utils.MediaFileFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AudioClipManager {

    private List<AudioClipItem> clips = new ArrayList<>();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile AudioClipManager instance = null;
    private Context context = null;
    private TrackItemListener<AudioClipItem> clipTrack;

    private AudioClipManager(Context context) {
        this.context = context;
        this.clipTrack = MediaClipManager.getInstance(context);
    }

    public static AudioClipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioClipManager.class) {
                if (instance == null) {
                    // Stores the application context rather than the caller's, so the singleton
                    // does not hold on to an activity.
                    AudioClipManager manager = new AudioClipManager(context.getApplicationContext());
                    String savedInstanceState = AppPreferences.getPreferences(context)
                            .getString("AudioClipMgr", null);
                    // The state is restored before the instance is published. If the preference is
                    // missing or fromJson yields null, restoreState only logs and the list stays
                    // empty.
                    manager.restoreState(AudioClipManagerState.fromJson(savedInstanceState));
                    instance = manager;
                }
            }
        }
        return instance;
    }


    public final void saveInstanceState(Context context) {
        // An empty list is not saved, so the previously stored JSON remains; only clearClips wipes
        // it.
        if (this.clips == null || this.clips.size() == 0) {
            Logger.e("AudioClipManager", "saveInstanceState failed, mClipList == null or mClipList is empty");
        } else {
            AudioClipManagerState managerInfo = new AudioClipManagerState();

            // Saved in sorted order, so after a restore the stored list is ordered by layer, then
            // totalDuration.
            managerInfo.audioClips = getSortedClipInfos();
            String jsonString = new Gson().toJson(managerInfo);
            AppPreferences.setAudioClipMgr(context, jsonString);
        }
    }


    public final void restoreState(AudioClipManagerState managerInfo) {
        if (managerInfo == null || managerInfo.audioClips == null) {
            Logger.e("AudioClipManager", "createAudioClipsFromSavedState: managerInfo == null || managerInfo.mAudioClips == null");
        } else {
            // Replaces the current clips rather than merging with them.
            clips.clear();

            if (clipTrack != null) {
                // The listener only receives onSelectionStart; restored clips are not reported as
                // individual insertions.
                clipTrack.onSelectionStart();
            }

            for (AudioClipInfo info : managerInfo.audioClips) {
                AudioClipItem audioClip = new AudioClipItem(info);
                clips.add(audioClip);
            }
            Logger.e("AudioClipManager", "createAudioClipsFromSavedState finished, mClipList size=" + this.clips.size());
        }
    }

    public final void addClip(AudioClipItem audioClip) {
        clips.add(audioClip);
        if (clipTrack != null) {
            clipTrack.onItemInserted(audioClip);
        }
    }

    /**
     * Shared by both sorted getters. Like the list, it is initialized when the instance is
     * created, wherever it appears in the class.
     */
    private Comparator<AudioClipInfo> comparator = new AudioClipComparator(this);

    /**
     * Drops clips whose path fails MediaFileFactory.isValidFile and tells the listener about each
     * one. Returns true only if at least one clip remains, and false at once for an empty list.
     * Null entries are kept.
     */
    public final boolean validateClips() {
        List<AudioClipItem> audioClips = this.clips;
        TrackItemListener<AudioClipItem> clipHelper = this.clipTrack;

        if (audioClips == null || audioClips.size() <= 0) {
            Logger.e("AudioClipHelper", "checkAudioClips failed, audioClips == null|| audioClips.size() <= 0");
            return false;
        }

        // Iterator.remove lets entries be dropped during the walk without a
        // ConcurrentModificationException.
        for (Iterator<AudioClipItem> iterator = audioClips.iterator(); iterator.hasNext(); ) {
            AudioClipItem audioClip = iterator.next();
            if (audioClip != null && !MediaFileFactory.isValidFile(audioClip.path)) {
                iterator.remove();
                if (clipHelper != null) {
                    clipHelper.onItemRemoved(audioClip);
                }
                Logger.e("AudioClipHelper", "checkAudioClips: remove audioClip");
            }
        }
        Logger.e("AudioClipHelper", "checkAudioClips finished, audio clips size=" + audioClips.size());
        boolean result = audioClips.size() > 0;
        return result;
    }


    /**
     * Sorts a copy, so the stored order that getClip, indexOf and removeClip rely on is untouched.
     */
    public final List<AudioClipItem> getSortedClips() {
        List<AudioClipItem> clipList = new ArrayList<>(this.clips);
        Collections.sort(clipList, this.comparator);
        return clipList;
    }

    /**
     * Same sort as getSortedClips, typed as AudioClipInfo for the saved state.
     */
    public final List<AudioClipInfo> getSortedClipInfos() {
        List<AudioClipInfo> clipList = new ArrayList<>(this.clips);
        Collections.sort(clipList, this.comparator);
        return clipList;
    }

    /**
     * Returns null instead of throwing when the index is out of range.
     */
    public final AudioClipItem getClip(int index) {
        AudioClipItem clipInfo = null;
        if (index < 0 || index >= this.clips.size()) {
            Logger.e("AudioClipManager", "get clip failed, index out of bounds, index=" + index + ", clipList size=" + this.clips.size());
        } else {
            clipInfo = this.clips.get(index);
        }
        return clipInfo;
    }


    public final int indexOf(AudioClipItem audioClip) {
        return this.clips.indexOf(audioClip);
    }

    public final int getClipCount() {
        return this.clips.size();
    }

    /**
     * Also erases the saved JSON, but sends no listener notices for the removed clips.
     */
    public final void clearClips() {
        clips.clear();
        AppPreferences.setAudioClipMgr(context, null);
        Logger.e("AudioClipManager", "cleanClips");
    }

    /**
     * Out-of-range indexes are ignored without a log entry.
     */
    public final void removeClip(int clipIndex) {
        if (clipIndex < 0 || clipIndex > clips.size() - 1)
            return;

        AudioClipItem audioClip = clips.remove(clipIndex);

        if (clipTrack != null && audioClip != null) {
            clipTrack.onItemRemoved(audioClip);
        }
    }

    /**
     * For each layer, keeps the first clip in list order that either covers time (both ends
     * inclusive) or starts less than MediaClipItemHelper.defaultDuration after it. Example: a clip
     * with totalDuration 1000 and duration 500 covers times 1000 to 1500. It is skipped for time
     * 1600. The result holds at most one clip per layer.
     */
    public final List<AudioClipItem> getClipsAtTime(long time) {
        Map<Integer, AudioClipItem> audioMap = new ArrayMap<>();

        for (AudioClipItem audio : clips) {
            if (audio != null && !audioMap.containsKey(audio.layerIndex)) {
                if (audio.totalDuration <= time && time <= audio.totalDuration + audio.getDuration()) {
                    audioMap.put(audio.layerIndex, audio);
                } else if (audio.totalDuration > time
                        && (audio.totalDuration - time < MediaClipItemHelper.defaultDuration)) {
                    audioMap.put(audio.layerIndex, audio);
                }
            }
        }

        return new ArrayList<AudioClipItem>(audioMap.values());
    }

    public final void setClip(AudioClipInfo newClipInfo, int index) {
        if (newClipInfo == null) {
            Logger.e("AudioClipManager", "set audio clip failed, newClipInfo == null");
            return;
        }

        // index must be in range: getClip returns null otherwise, and copyFrom would then be
        // called on null.
        AudioClipItem audioClip = this.getClip(index);
        audioClip.copyFrom(newClipInfo);

        if (clipTrack != null) {
            clipTrack.onItemChanged(audioClip);
        }
    }

}
