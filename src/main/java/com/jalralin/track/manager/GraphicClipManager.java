/*
 * Holds one lazily created, process-wide manager for VideoTrackClip rows; its placeholders wrap a
 * new TextItem spanning 0 to defaultDuration. Callers holding a TextItem find its clip item by
 * identity in primaryRows. They then route removals and changes through the base listener methods,
 * which pass them to GraphicClipHelperImpl. On bind, the item's computed start and end are copied
 * onto the TextItem.
 */
package com.jalralin.track.manager;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.track.clip.VideoTrackClip;

import java.util.List;
import java.util.Map;

public class GraphicClipManager extends BaseClipManager<VideoTrackClip, GraphicClipItem> {
    private static GraphicClipManager instance = null;

    private GraphicClipManager(Context context) {
        super(context);
    }

    /**
     * The first call creates the instance and keeps the application context of the context it was
     * given; later calls return that instance whatever context they pass.
     */
    public static GraphicClipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GraphicClipManager.class) {
                if (instance == null) {
                    instance = new GraphicClipManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected static GraphicClipItem wrapClipItem(VideoTrackClip clipInfo) {
        return new GraphicClipItem(clipInfo);
    }

    @Override
    protected final ClipItemHelper<VideoTrackClip, GraphicClipItem> createHelper() {
        return new GraphicClipHelperImpl(this);
    }

    @Override
    protected final GraphicClipItem createPlaceholder() {
        TextItem textItem = new TextItem(this.context);
        VideoTrackClip clip = new VideoTrackClip(textItem);
        // Placeholder spans 0 to defaultDuration on the timeline.
        clip.totalDuration = 0L;
        clip.startTime = 0L;
        clip.endTime = GraphicClipHelper.defaultDuration;
        return new GraphicClipItem(clip);
    }

    @Override
    public final void onItemBound(GraphicClipItem clipItem) {
        // Copies the clip item's derived start (totalDuration) and end back onto the TextItem.
        clipItem.clip.item.setStartTime(clipItem.getStartTime());
        clipItem.clip.item.setEndTime(clipItem.getEndTime());
    }

    public final GraphicClipItem findItem(TextItem textItem) {
        for (Map.Entry<Integer, List<GraphicClipItem>> entry : primaryRows.entrySet()) {
            for (GraphicClipItem clipItem : entry.getValue()) {
                // Matches by reference and returns the first hit in the map's iteration order.
                if (clipItem.getClip().item == textItem)
                    return clipItem;
            }
        }
        return null;
    }

    public final void removeItemFor(TextItem textItem) {
        GraphicClipItem clipItem = findItem(textItem);
        // Does nothing when no clip holds this item.
        if (clipItem != null)
            onItemRemoved(clipItem.clip);
    }

    public final void updateItemFor(TextItem textItem) {
        GraphicClipItem clipItem = findItem(textItem);
        if (clipItem != null)
            onItemChanged(clipItem.clip);
    }
}
