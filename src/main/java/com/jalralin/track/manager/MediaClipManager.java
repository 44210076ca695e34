/*
 * Holds one lazily created, process-wide manager for AudioClipItem rows. Its placeholders have no
 * path and run from 0 to defaultDuration, with offset set to the same value. Binding a clip item
 * copies nothing back, unlike the other two managers.
 */
package com.jalralin.track.manager;

import android.content.Context;

import com.jalralin.instashot.common.AudioClipItem;

public class MediaClipManager extends BaseClipManager<com.jalralin.instashot.common.AudioClipItem, MediaClipItem>
{
    private static MediaClipManager instance = null;

    private MediaClipManager(Context context)
    {
        super(context);
    }

    public static MediaClipManager getInstance(Context context)
    {
        if (instance == null)
            synchronized (MediaClipManager.class)
            {
                if (instance == null)
                    instance = new MediaClipManager(context.getApplicationContext());
            }
        return instance;
    }

    protected static MediaClipItem newClipItem(com.jalralin.instashot.common.AudioClipItem clipInfo)
    {
        return new MediaClipItem(clipInfo);
    }

    @Override
    protected final ClipItemHelper<com.jalralin.instashot.common.AudioClipItem, MediaClipItem> createHelper()
    {
        return new MediaClipHelperImpl(this);
    }

    @Override
    protected final MediaClipItem createPlaceholder()
    {
        // Placeholder: null path, starting at 0 and ending at defaultDuration.
        AudioClipItem mediaClip = new AudioClipItem(null);
        mediaClip.path = null;
        mediaClip.totalDuration = 0;
        mediaClip.offset = MediaClipItemHelper.defaultDuration;
        mediaClip.startTime = 0L;
        mediaClip.endTime = MediaClipItemHelper.defaultDuration;
        return new MediaClipItem(mediaClip);
    }

    /**
     * Intentionally does nothing on bind.
     */
    @Override
    public final void onItemBound(MediaClipItem clipItem)
    {
    }
}
