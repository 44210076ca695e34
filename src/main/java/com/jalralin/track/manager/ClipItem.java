/*
 * Wraps one clip info and derives its timeline geometry. The start is clip.totalDuration, the end
 * adds getDuration, and layout fills a Rect using ClipItemHelper's time-to-pixel conversion and
 * spacing values.
 */
package com.jalralin.track.manager;

import android.graphics.Rect;

import com.jalralin.instashot.videoengine.BaseClipInfo;

public abstract class ClipItem<T extends BaseClipInfo>
{
    protected T clip;

    public ClipItem(T clip)
    {
        this.clip = clip;
    }

    public final T getClip()
    {
        return this.clip;
    }

    public final long getEndTime()
    {
        // For example, totalDuration 2000000 with duration 500000 gives an end of 2500000.
        return this.clip.totalDuration + this.clip.getDuration();
    }

    public final long getStartTime()
    {
        return this.clip.totalDuration;
    }

    public final float getStartX()
    {
        // Converts the clip's duration, not its start time, to pixels; computeFillOffset adds this
        // as the segment's width.
        return ClipItemHelper.timeToPixels(this.clip.getDuration());
    }

    public abstract String getTitle();

    public final void layout(Rect rect, long prevEndTime, long rightBound, boolean isFakeRow, int rowIndex)
    {
        // The first clip in a row (no previous end) is pushed right by half the screen plus its
        // own start. A later clip gets only the pixel gap between the previous clip's end and its
        // own start.
        if (prevEndTime <= 0L)
            rect.left = (int)(ClipItemHelper.getHalfScreenLeft() + ClipItemHelper.timeToPixels(this.clip.totalDuration));
        else
            rect.left = (int)ClipItemHelper.timeToPixels(this.clip.totalDuration - prevEndTime);
        // With a right bound, right is half the screen plus the pixels from this clip's end to
        // that bound; otherwise rect.right is left as it was.
        if (rightBound > 0L)
            rect.right = (int)(ClipItemHelper.getHalfScreenRight() + ClipItemHelper.timeToPixels(rightBound - getEndTime()));
        int topSize;
        int bottomSize;
        // Fake rows use the edge width and cell padding, and real rows use the gap width and row
        // padding. Row 0 puts the larger padding at the bottom, row 2 puts it at the top, and any
        // other row uses the smaller value on both sides.
        if (isFakeRow)
        {
            if (rowIndex == 0)
            {
                topSize = ClipItemHelper.getEdgeWidth();
                bottomSize = ClipItemHelper.getCellPadding();
            }
            else if (rowIndex == 2)
            {
                topSize = ClipItemHelper.getCellPadding();
                bottomSize = ClipItemHelper.getEdgeWidth();
            }
            else
            {
                topSize = ClipItemHelper.getEdgeWidth();
                bottomSize = ClipItemHelper.getEdgeWidth();
            }
        }
        else if (rowIndex == 0)
        {
            topSize = ClipItemHelper.getGapWidth();
            bottomSize = ClipItemHelper.getRowPadding();
        }
        else if (rowIndex == 2)
        {
            topSize = ClipItemHelper.getRowPadding();
            bottomSize = ClipItemHelper.getGapWidth();
        }
        else
        {
            topSize = ClipItemHelper.getGapWidth();
            bottomSize = ClipItemHelper.getGapWidth();
        }
        // Each side stores half of its spacing value.
        rect.top = topSize / 2;
        rect.bottom = bottomSize / 2;
    }
}
