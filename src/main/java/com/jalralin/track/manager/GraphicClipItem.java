/*
 * Clip item over a VideoTrackClip whose title is the text of the clip's item.
 */
package com.jalralin.track.manager;

import com.jalralin.track.clip.VideoTrackClip;

public final class GraphicClipItem extends ClipItem<VideoTrackClip>
{
    public GraphicClipItem(VideoTrackClip clipInfo)
    {
        super(clipInfo);
    }

    @Override
    public final String getTitle()
    {
        return ((VideoTrackClip)this.clip).item.getText();
    }
}
