/*
 * Clip item over an ImageTrackClip whose title is the text of the clip's item.
 */
package com.jalralin.track.manager;

import com.jalralin.track.clip.ImageTrackClip;

public final class SoundClipItem extends ClipItem<ImageTrackClip>
{
    public SoundClipItem(ImageTrackClip clipInfo)
    {
        super(clipInfo);
    }

    @Override
    public final String getTitle()
    {
        return ((ImageTrackClip)this.clip).item.getText();
    }
}
