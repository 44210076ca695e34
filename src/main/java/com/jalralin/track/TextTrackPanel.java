/*
 * Drives the text row of the track timeline on top of TrackController. It maps text items from
 * GraphicItemManager to row items held by GraphicClipManager, and inflates and binds one
 * track_clip_item_layout view per row. It turns the controller's track position into a timeline
 * time through the instashot MediaClipManager. Unselected rows are drawn blank and transparent.
 * The selected row always takes the text colour, and it shows the text icon and title only while
 * dragging.
 */
package com.jalralin.track;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.track.clip.VideoTrackClip;
import com.jalralin.track.layouts.TrackController;
import com.jalralin.track.manager.BaseClipManager;
import com.jalralin.track.manager.ClipItem;
import com.jalralin.track.manager.ClipItemHelper;
import com.jalralin.track.manager.GraphicClipItem;
import com.jalralin.track.manager.GraphicClipManager;
import com.jalralin.track.ui.TrackClipView;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class TextTrackPanel extends TrackController {
    private com.jalralin.instashot.common.MediaClipManager settings;
    private GraphicItemManager textManager;

    @Override
    public final int getClipIndex(BaseClipInfo item) {
        // Matching uses the text item that the VideoTrackClip wraps; any other clip type fails the
        // cast.
        VideoTrackClip itemClip = (VideoTrackClip) item;
        return textManager.indexOfTextItem(itemClip.item);
    }

    @Override
    public final ClipItem getItemAt(int index) {
        // Goes from a position to the text item, then asks the layout manager for its row item;
        // the cast requires dataManager to be a GraphicClipManager.
        TextItem textItem = (TextItem) textManager.getTextItem(index);
        return ((GraphicClipManager) dataManager).findItem(textItem);
    }

    @Override
    protected final BaseClipManager createLayoutManager(Context context) {
        return GraphicClipManager.getInstance(context);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.track_clip_item_layout, parent, false);
        return new XBaseViewHolder(itemView);
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, ClipItem item) {
        XBaseViewHolder helper = (XBaseViewHolder) viewHolder;
        GraphicClipItem clipItem = (GraphicClipItem) item;
        TrackClipView clipView = (TrackClipView) helper.getView(R.id.track_item);
        clipView.setTitle("");
        // The icon is cleared as well, so a recycled view that last showed a selected row loses
        // its text icon.
        clipView.clearIcon();
        clipView.setBackgroundColor(Color.TRANSPARENT);
        int width;
        // While dragging the tick width is used, otherwise the track margin; the chosen value is
        // then applied as the row height.
        if (dragging) {
            width = (int) (float) ClipItemHelper.getTickWidth();
        } else {
            width = (int) ClipItemHelper.getTrackMargin();
        }
        // The row width is the clip's start X truncated to an int, so 250.4 becomes 250.
        helper.setWidth((int) clipItem.getStartX());
        helper.setHeight(width);
    }

    @Override
    public final void bindSelectedItem(BaseViewHolder viewHolder, ClipItem item) {
        XBaseViewHolder helper = (XBaseViewHolder) viewHolder;
        GraphicClipItem clipItem = (GraphicClipItem) item;
        TrackClipView clipView = (TrackClipView) helper.getView(R.id.track_item);
        int width;
        // Only while dragging does the selected row get rounded corners, the text icon and the
        // clip title; otherwise it keeps the text colour with no title.
        if (dragging) {
            clipView.setRounded(true);
            clipView.setIconResource(R.drawable.icon_track_text);
            clipView.setTitle(clipItem.getTitle());
            clipView.setBackgroundColor(context.getResources().getColor(R.color.bg_track_text_color));
            clipView.setTextColor(0xffe67100);
            width = (int) (float) ClipItemHelper.getTickWidth();
        } else {
            clipView.setRounded(false);
            clipView.setTitle("");
            clipView.setBackgroundColor(context.getResources().getColor(R.color.bg_track_text_color));
            width = (int) ClipItemHelper.getTrackMargin();
        }
        // Here the width comes from the controller's offset for the clip rather than from its
        // start X.
        helper.setWidth((int) getItemOffset(clipItem));
        helper.setHeight(width);
    }

    public TextTrackPanel(Context context, TrackPanelCallback callback, TrackLayoutListener layoutListener) {
        super(context, callback, layoutListener);

        // These fields are set only after super returns, so they are still null while the
        // TrackController constructor runs.
        this.settings = MediaClipManager.getInstance(context);
        this.textManager = GraphicItemManager.getInstance();
    }

    @Override
    public final long getCurrentTime() {
        // result[0] is used as a clip index and result[1] as an offset. For example, {3, 200} with
        // getDurationBefore(3) returning 12000 gives 12200; a null array gives 0.
        long[] result = getTrackTimes();
        if (result != null) {
            long durationBefore = settings.getDurationBefore((int) result[0]);
            return result[1] + durationBefore;
        } else {
            return 0;
        }
    }

    @Override
    public final long getMaxTime() {
        return MediaClipManager.getInstance(context).getTotalDuration();
    }

    @Override
    public final int getDefaultHeight() {
        // The value is an ARGB colour int, and its alpha byte 0x80 gives half opacity.
        return Color.parseColor("#80FFD119"); // 50%
    }

    @Override
    public final int getDefaultWidth() {
        // Number of text items in GraphicItemManager.
        return textManager.getTextItemCount();
    }

    @Override
    public final String getTag() {
        return "TextTrackPanelCallbackImpl";
    }
}
