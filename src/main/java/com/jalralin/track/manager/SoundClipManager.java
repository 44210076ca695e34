/*
 * Holds one lazily created, process-wide manager for ImageTrackClip rows; its placeholders wrap a
 * new EmojiItem spanning 0 to defaultDuration. Callers holding an EmojiItem find its clip item by
 * identity in primaryRows. They then route removals and changes through the base listener methods,
 * which pass them to SoundClipHelperImpl. On bind, the item's computed start and end are copied
 * onto the EmojiItem.
 */
package com.jalralin.track.manager;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.track.clip.ImageTrackClip;

import java.util.List;
import java.util.Map;

public class SoundClipManager extends BaseClipManager<ImageTrackClip, SoundClipItem> {
    private static SoundClipManager instance = null;

    private SoundClipManager(Context context) {
        super(context);
    }

    /**
     * The first call creates the instance with the application context of the given context; later
     * calls return that instance.
     */
    public static SoundClipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundClipManager.class) {
                if (instance == null) {
                    instance = new SoundClipManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected static SoundClipItem wrapClipItem(ImageTrackClip clipInfo) {
        return new SoundClipItem(clipInfo);
    }

    @Override
    protected final ClipItemHelper<ImageTrackClip, SoundClipItem> createHelper() {
        return new SoundClipHelperImpl(this);
    }

    @Override
    protected final SoundClipItem createPlaceholder() {
        EmojiItem emojiItem = new EmojiItem(this.context);
        ImageTrackClip clip = new ImageTrackClip(emojiItem);
        // Placeholder spans 0 to defaultDuration on the timeline.
        clip.totalDuration = 0L;
        clip.startTime = 0L;
        clip.endTime = SoundClipHelper.defaultDuration;
        return new SoundClipItem(clip);
    }

    @Override
    public final void onItemBound(SoundClipItem clipItem) {
        // Copies the clip item's derived start (totalDuration) and end back onto the EmojiItem.
        clipItem.clip.item.setStartTime(clipItem.getStartTime());
        clipItem.clip.item.setEndTime(clipItem.getEndTime());
    }

    public final SoundClipItem findItem(EmojiItem emojiItem) {
        for (Map.Entry<Integer, List<SoundClipItem>> entry : primaryRows.entrySet()) {
            for (SoundClipItem clipItem : entry.getValue()) {
                // Matches by reference and returns the first hit in the map's iteration order.
                if (clipItem.getClip().item == emojiItem)
                    return clipItem;
            }
        }
        return null;
    }

    public final void removeItemFor(EmojiItem emojiItem) {
        SoundClipItem clipItem = findItem(emojiItem);
        // Does nothing when no clip holds this item.
        if (clipItem != null)
            onItemRemoved(clipItem.clip);
    }

    public final void updateItemFor(EmojiItem emojiItem) {
        SoundClipItem clipItem = findItem(emojiItem);
        if (clipItem != null)
            onItemChanged(clipItem.clip);
    }
}
