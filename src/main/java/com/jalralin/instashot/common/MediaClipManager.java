/*
 * Keeps the ordered clip list for the process as a lazily built singleton, together with a running
 * totalDuration, speed, aspect ratio, and loop and enabled flags. Insert, remove, trim and
 * file-check methods keep totalDuration in step by subtracting a clip's old duration and adding
 * its new one. saveState writes the state as Gson JSON to AppPreferences. getInstance rebuilds the
 * clips from that JSON once through restoreState, while loadState overlays saved values onto clips
 * already in the list.
 */
package com.jalralin.instashot.common;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ClipProfileData;
import com.jalralin.instashot.filter.entity.FilterProperty;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.utils.MediaFileFactory;
import com.google.gson.Gson;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class MediaClipManager {

	/**
	 * volatile so the double-checked read in getInstance sees a fully restored manager.
	 */
	private static volatile MediaClipManager instance = null;
	private long totalDuration = 0;
	private double speed = 1.0d;
	/**
	 * Negative until set; the first inserted clip then fixes it to its width over height.
	 */
	private double aspectRatio = -1.0d;
	private MediaClip currentClip;

	private boolean loopEnabled = false;
	private LinkedList<MediaClip> clips;
	private static final String TAG = "MediaClipManager";
	private Context appContext = null;
	private boolean enabled = true;

	private MediaClipManager(final Context context) {
		clips = new LinkedList<MediaClip>();
		appContext = context;
	}

	public final LinkedList<MediaClip> getClips() {
		return clips;
	}

	/**
	 * Persists copies of every clip plus the manager settings, replacing any earlier saved state.
	 */
	public final void saveState() {
		final ClipProfileData managerInfo = new ClipProfileData();
		managerInfo.speed = speed;
		managerInfo.aspectRatio = aspectRatio;
		managerInfo.loopEnabled = loopEnabled;
		managerInfo.enabled = enabled;
		managerInfo.totalDuration = totalDuration;
		managerInfo.clipInfos = getClipInfos();
		AppPreferences.setMediaClipMgr(appContext, new Gson().toJson(managerInfo));
	}

	public final void restoreState(final ClipProfileData managerInfo) {

		if (managerInfo != null && managerInfo.clipInfos != null) {
			int i = 0;
			// insertClip adds each clip's duration and may set the aspect ratio, but the saved
			// totals and ratio overwrite those just below; enabled keeps its current value.
			for (final MediaClipInfo clipInfo : managerInfo.clipInfos) {
				insertClip(i++, new MediaClip(clipInfo));
			}
			Logger.e(TAG,
					"createMediaClipsFromSavedState: mediaClipInfoList size="
							+ managerInfo.clipInfos.size());

			speed = managerInfo.speed;
			aspectRatio = managerInfo.aspectRatio;
			loopEnabled = managerInfo.loopEnabled;
			totalDuration = managerInfo.totalDuration;
		} else {
			Logger.e(
					TAG,
					"createMediaClipsFromSavedState: managerInfo == null || managerInfo.mMediaClipInfoList == null");
		}
	}

	public final void loadState(final Context context) {
		final ClipProfileData managerInfo = ClipProfileData.parse(AppPreferences.getMediaClipMgr(context));
		// Only overlays when the saved list has the same length as the current one, and matches
		// clips by position, not by file.
		if (clips.size() == 0 || managerInfo == null
				|| clips.size() != managerInfo.clipInfos.size()) {
			return;
		}
		int i = 0;
		for (final MediaClipInfo clipInfo : managerInfo.clipInfos) {
			getClip(i++).copyFrom(clipInfo);
		}
		speed = managerInfo.speed;
        aspectRatio = managerInfo.aspectRatio;
		loopEnabled = managerInfo.loopEnabled;
		enabled = managerInfo.enabled;
		totalDuration = managerInfo.totalDuration;
	}

	public final List<MediaClipInfo> getClipInfos() {
		final List<MediaClipInfo> infos = new ArrayList<MediaClipInfo>();
		for (final MediaClip clip : clips) {
			infos.add(clip.copy());
		}
		return infos;
	}

	public static MediaClipManager getInstance(final Context context) {
		if (instance == null) {
			synchronized (MediaClipManager.class) {
				if (null == instance) {
					// The application context is kept, so the singleton does not hold on to the
					// caller's context. instance is assigned only after restoreState finishes.
					final MediaClipManager manager = new MediaClipManager(context.getApplicationContext());
                    ClipProfileData profile = ClipProfileData.parse(AppPreferences.getMediaClipMgr(context));
					manager.restoreState(profile);
					
					instance = manager;
				}
			}
		}
		return instance;
	}

	/**
	 * Every clip gets the new rate through setPlaybackRate and rebuilds its matrices.
	 */
	public final void setSpeed(final double speed) {

		this.speed = speed;

		for (final MediaClip clip : clips) {
			clip.setPlaybackRate(speed);
			clip.updateMatrix();
		}
	}

	public final double getSpeed() {
		return speed;
	}

	public final boolean addClip(final MediaClip mediaClip) {
		return insertClip(clips.size(), mediaClip);
	}

	public final boolean insertClip(final int index, final MediaClip mediaClip) {
		// index may equal the size to append. A larger index is refused, while a negative one
		// reaches LinkedList.add, which throws.
		if (index > clips.size()) {
			return false;
		}

		clips.add(index, mediaClip);
		if (aspectRatio < 0) {
			// Example: a first clip of 1920 by 1080 sets the ratio to about 1.778.
			aspectRatio = 1.0 * mediaClip.getWidth() / mediaClip.getHeight();
		}
		totalDuration += mediaClip.getDuration();

		return true;
	}

	/**
	 * Subtracts the clip's duration, releases its surface and recycles its bitmap cache before
	 * unlinking it; the thumbnail cache is left alone.
	 */
	public final boolean removeClipAt(int index) {
		if (index < 0 || index >= clips.size()) {
			return false;
		} else {
			final MediaClip clip = clips.get(index);
			totalDuration -= (clip.getDuration());
			clip.releaseSurface();
			clip.recycleBitmaps();
			clips.remove(index);
		}
		return true;
	}

	public final boolean removeClip(final MediaClip mediaClip) {
		final int index = clips.indexOf(mediaClip);
		if (index < 0 || index >= clips.size()) {
			return false;
		}
		return removeClipAt(index);
	}

	/**
	 * index1 is the position after the removal, so moving 0 to 2 in [A, B, C] gives [B, C, A].
	 */
	public final boolean moveClip(final int index0, final int index1) {
		if (index0 < 0 || index1 < 0 || index0 > clips.size() - 1
				|| index1 > clips.size() - 1) {
			return false;
		}

		final MediaClip clip = clips.get(index0);
		clips.remove(index0);
		clips.add(index1, clip);

		return true;
	}

	/**
	 * Mode 3 sets both ranges to the given times, and totalDuration moves by the change in the
	 * clip's duration. The set call puts back the same object.
	 */
	public final boolean trimClip(final MediaClip mediaClip,
			final long timeBefore, final long timeAfter) {
		final int index = clips.indexOf(mediaClip);
		if (index < 0 || index >= clips.size()) {
			return false;
		}
		final MediaClip clip = clips.get(index);
		final long diff = clip.getDuration();
		if (!clip.trim(timeBefore, timeAfter, 3)) {
			return false;
		}
		clips.set(index, clip);
		totalDuration -= diff;
		totalDuration += clip.getDuration();

		return true;
	}

	/**
	 * Mode 1 clamps the times into the existing clip range: a clip range of 1000 to 9000 and a
	 * request of 500 to 8500 leave 1000 to 8500.
	 */
	public final boolean trimClipStart(final MediaClip mediaClip,
			final long timeBefore, final long timeAfter) {
		final int index = clips.indexOf(mediaClip);
		if (index < 0 || index >= clips.size()) {
			return false;
		}

		final MediaClip clip = clips.get(index);

		final long diff = clip.getDuration();
		if (!clip.trim(timeBefore, timeAfter, 1)) {
			return false;
		}
		clips.set(index, clip);
		totalDuration -= diff;
		totalDuration += clip.getDuration();

		return true;
	}

	/**
	 * Mode 4 sets only the visible range; the clip range stays as it was.
	 */
	public final boolean trimClipEnd(final MediaClip mediaClip,
			final long timeBefore, final long timeAfter) {
		final int index = clips.indexOf(mediaClip);
		if (index < 0 || index >= clips.size()) {
			return false;
		}
		final MediaClip clip = clips.get(index);

		final long diff = clip.getDuration();
		if (!clip.trim(timeBefore, timeAfter, 4)) {
			return false;
		}
		clips.set(index, clip);
		totalDuration -= diff;
		totalDuration += clip.getDuration();

		return true;
	}

	/**
	 * Calls setScale with the value and adjusts totalDuration by whatever change that makes to the
	 * clip's duration.
	 */
	public final boolean setClipVolume(final MediaClip mediaClip,
			final float volume) {

		final long diff = mediaClip.getDuration();
		mediaClip.setScale(volume);
		totalDuration -= diff;
		totalDuration += mediaClip.getDuration();

		return true;
	}

	/**
	 * Splits at times[0], the only time read. The original object keeps the first part, and a
	 * clone inserted right after it takes the rest. Both parts use trim mode 2, so each must span
	 * at least 500. Example: a clip range of 0 to 10000 split at 3000 yields 0 to 3000 and 3000 to
	 * 10000.
	 */
	public final List<MediaClip> splitClip(final MediaClip mediaClip,
			long... times) {
		final int index = clips.indexOf(mediaClip);
		if (index < 0) {
			return null;
		}
		final MediaClip mClip = clips.get(index);
		final List<MediaClip> retClips = new ArrayList<MediaClip>();

		mClip.setModeFixed();

		// Snapshot taken after setModeFixed. It is the source for the second part and restores the
		// original when either trim fails.
		final MediaClip baseClip = mClip.cloneClip();

		int successCount = 0;

		for (int i = 0; i < 2; ++i) {
			final MediaClip clip = baseClip.cloneClip();

			if (i == 0) {
				if (mClip.trim(mClip.getClipStart(), times[0], 2)) {
					++successCount;
				}
			} else if (i == 1) {
				if (clip.trim(times[0], clip.getClipEnd(), 2)) {
					++successCount;
				}
			} else {
				if (clip.trim(times[i - 1], times[i], 2)) {
					++successCount;
				}
			}

			if (i == 0) {
				retClips.add(mClip);
			} else {
				retClips.add(clip);
			}
		}

		if (successCount != 2) {
			mClip.copyFrom(baseClip.copy());
			return null;
		}

		for (int i = 0; i < 2; ++i) {

			if (i != 0) {
				clips.add(index + i, retClips.get(i));
			}
		}
		return retClips;
	}

	public final void clearClipBitmaps(int index) {
		clips.get(index).recycleBitmaps();
	}

	public final void clearClipThumbnails(int index) {
		clips.get(index).recycleThumbnails();
	}

	/**
	 * Returns -1 for an index past the end, otherwise the summed durations of the clips before it.
	 * Example: durations 4000 and 6000 put clip 2 at 10000.
	 */
	public final long getClipStartTime(final int index) {

		if (index > clips.size() - 1) {
			return -1;
		}

		long retTime = 0;
		for (int i = 0; i < index; ++i) {
			final MediaClip clip = clips.get(i);

			retTime += clip.getDuration();
		}

		return retTime;
	}

	public final MediaClip getClip(final int index) {
		return index < 0 || index >= clips.size() ? null : clips.get(index);
	}

	public final int indexOfClip(final MediaClip mediaClip) {
		return clips.indexOf(mediaClip);
	}

	public final int getClipCount() {
		return clips.size();
	}

	public final long getTotalDuration() {
		return totalDuration;
	}

	/**
	 * Same sum as getClipStartTime, but an index past the end gives 0 instead of -1.
	 */
	public final long getDurationBefore(int indexOf) {
		long duration = 0;

		if (indexOf <= clips.size() - 1) {
			for (int i = 0; i < indexOf; ++i) {
				duration += clips.get(i).getDuration();
			}
		}

		return duration;
	}

	/**
	 * Resets the list and totals and clears the saved state; loopEnabled and enabled keep their
	 * values.
	 */
	public final void clearAll() {
		releaseClipSurfaces();

		for (int i = 0; i < clips.size(); ++i) {
			final MediaClip clip = clips.get(i);
			clip.recycleBitmaps();
			clip.recycleThumbnails();
		}
		clips.clear();
		totalDuration = 0;
		speed = 1.0d;
		aspectRatio = -1.0d;
		AppPreferences.setMediaClipMgr(appContext, null);
		Logger.e(TAG, "cleanClips");
	}

	public final void releaseClipSurfaces() {
		for (int i = 0; i < clips.size(); ++i) {
			clips.get(i).releaseSurface();
		}
	}

	public final void recreateSurfaces() {

		for (int i = 0; i < clips.size(); ++i) {
			final MediaClip clip = clips.get(i);
			Logger.log(TAG, "clip:" + i + " reCreateSurface");
			clip.recreateSurface();
		}
	}

	public final void setFrameListener(final MediaClip.FrameListener listener) {
		for (int i = 0; i < clips.size(); ++i) {
			final MediaClip clip = clips.get(i);
			clip.setListener(listener);
		}
	}

	public final double getAspectRatio() {
		return aspectRatio;
	}

	public final void setAspectRatio(double aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public final MediaClip getCurrentClip() {
		return currentClip;
	}

	public final void setCurrentClip(MediaClip currentClip) {
		this.currentClip = currentClip;
	}

	/**
	 * Drops clips with no file info or whose path fails MediaFileFactory.isValidFile, releasing
	 * them and taking their durations off the total. Null entries are skipped. Returns whether any
	 * clip is left.
	 */
	public final boolean checkClips() {
		Logger.e(TAG, "checkMediaClips");
		Iterator<MediaClip> it = clips.iterator();
		while(it.hasNext()){
			MediaClip clip = it.next();
			if(clip == null) {
				continue;
			}
			if (clip.getFileInfo() == null
					|| !MediaFileFactory.isValidFile(clip.getFileInfo().getPath())) {
				totalDuration -= clip.getDuration();
				clip.releaseSurface();
				clip.recycleBitmaps();
				it.remove();
				Logger.e(TAG, "checkMediaClips: remove mediaClip");
			}
		}
		return null != clips && clips.size() > 0;
	}
	
	/**
	 * Passes the value to each clip's setSpeed.
	 */
	public final void setVolume(float volume) {
		if (null != clips && clips.size() > 0) {
			int size = clips.size();
			for (int i = 0; i < size; i++) {
				clips.get(i).setSpeed(volume);
			}
		}
		
		Logger.e(TAG, "setClipListVolume:" + volume);
	}
	
	/**
	 * Gives every other clip its own clone of the primary clip's filter, with the same filter id.
	 * Returns false when the primary is null or cloning throws; clips already visited then keep
	 * their new filter.
	 */
	public final boolean syncGpuFilters(MediaClip primaryClip) {
		if (primaryClip == null) {
			return false;
		}

		try {
			final int gpuFilterIndex = primaryClip.getGpuFilter().getFilterId();

			for (final MediaClip videoClip : clips) {
				if (videoClip == primaryClip) {
					continue;
				}

				final FilterProperty newFilter = (FilterProperty) primaryClip
						.getGpuFilter().clone();
				newFilter.setFilterId(gpuFilterIndex);
				videoClip.setGpuFilter(newFilter);
			}
		} catch (CloneNotSupportedException e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}
		return true;
	}
	
	/**
	 * True when some clip has a texture id other than -1 and is not on layer 7.
	 */
	public final boolean hasEffectiveClips() {
		for(final MediaClip clip : clips) {
			if(clip.getTextureId() != -1 && clip.getLayerIndex() != 7) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Re-applies each clip's visible range from startIndex on through trimClip. Mode 3 also makes
	 * that range the clip range and refreshes totalDuration. A startIndex equal to the size is
	 * accepted and does nothing.
	 */
	public final boolean updateClipsFrom(final int startIndex) {
		if(startIndex > clips.size()) {
			return false;
		}
		
		for(int i = startIndex; i < clips.size(); ++i){
			final MediaClip clip = clips.get(i);
			trimClip(clip, clip.getStartTime(), clip.getEndTime());
		}
		return true;
	}
	
	/**
	 * Removes the clip at index and all clips after it, releasing each one; an index at or past
	 * the size does nothing.
	 */
	public final void removeClipsFrom(final int index) {
		if(index < clips.size()) {
			final ListIterator<MediaClip> iter = clips.listIterator(index);
			while(iter.hasNext()) {
				MediaClip clip = iter.next();
				totalDuration -= clip.getDuration();
				clip.releaseSurface();
				clip.recycleBitmaps();
				iter.remove();
			}
		}
	}

	public final boolean isLoopEnabled() {
		return loopEnabled;
	}

	public final void setLoopEnabled(boolean loopEnabled) {
		this.loopEnabled = loopEnabled;
	}

	/**
	 * Unlike setSpeed, only stores the value and leaves the clips untouched.
	 */
	public final void setSpeedValue(double speed) {
		this.speed = speed;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Puts the clip back on the default (no) filter.
	 */
	public final void resetClipFilter(final MediaClip mediaClip) {
		if (mediaClip != null) {
			mediaClip.setGpuFilter(new FilterProperty());
		}
	}
}
