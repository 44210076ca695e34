/*
 * Drives the emoji row of the track timeline on top of TrackController. It maps emoji items from
 * GraphicItemManager to row items held by SoundClipManager, and inflates and binds one
 * track_clip_item_layout view per row. It turns the controller's track position into a timeline
 * time through the instashot MediaClipManager. Unselected rows are drawn transparent and untitled.
 * The selected row always takes the emoji colour, and while dragging it shows the title in an
 * emoji font.
 */
package com.jalralin.track;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.track.clip.ImageTrackClip;
import com.jalralin.track.layouts.TrackController;
import com.jalralin.track.manager.BaseClipManager;
import com.jalralin.track.manager.ClipItem;
import com.jalralin.track.manager.ClipItemHelper;
import com.jalralin.track.manager.SoundClipItem;
import com.jalralin.track.manager.SoundClipManager;
import com.jalralin.track.ui.TrackClipView;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.videostars.starvideos.R;

public final class EmojiTrackPanel extends TrackController {
    private com.jalralin.instashot.common.MediaClipManager settings;
    private GraphicItemManager emojiManager;

    @Override
    public final int getClipIndex(BaseClipInfo item) {
        // Matching uses the emoji item that the ImageTrackClip wraps; any other clip type fails
        // the cast.
        ImageTrackClip itemClip = (ImageTrackClip) item;
        return emojiManager.indexOfEmojiItem(itemClip.item);
    }

    @Override
    public final ClipItem getItemAt(int index) {
        // Goes from a position to the emoji item, then asks the layout manager for its row item;
        // the cast requires dataManager to be a SoundClipManager.
        EmojiItem emojiItem = (EmojiItem) emojiManager.getEmojiItem(index);
        return ((SoundClipManager) dataManager).findItem(emojiItem);
    }

    @Override
    protected final BaseClipManager createLayoutManager(Context context) {
        return SoundClipManager.getInstance(context);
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
        SoundClipItem clipItem = (SoundClipItem) item;
        TrackClipView clipView = (TrackClipView) helper.getView(R.id.track_item);
        clipView.setTitle("");
        // Unlike the text and audio panels, this path never clears the icon, so only the title and
        // background are reset.
        clipView.setBackgroundColor(Color.TRANSPARENT);
        int width;
        // While dragging the tick width is used, otherwise the track margin; the chosen value is
        // then applied as the row height.
        if (dragging) {
            width = (int) (float) ClipItemHelper.getTickWidth();
        } else {
            width = (int) ClipItemHelper.getTrackMargin();
        }
        // The row width is the clip's start X truncated to an int, so 88.9 becomes 88.
        helper.setWidth((int) clipItem.getStartX());
        helper.setHeight(width);
    }

    @Override
    public final void bindSelectedItem(BaseViewHolder viewHolder, ClipItem item) {
        XBaseViewHolder helper = (XBaseViewHolder) viewHolder;
        SoundClipItem clipItem = (SoundClipItem) item;
        TrackClipView clipView = (TrackClipView) helper.getView(R.id.track_item);
        int width;
        if (dragging) {
            // Only while dragging does the selected row get rounded corners, the title, its text
            // colour and the emoji font; no icon is set in either branch.
            clipView.setRounded(true);
            clipView.setTitle(clipItem.getTitle());
            clipView.setBackgroundColor(context.getResources().getColor(R.color.bg_track_emoji_color));
            clipView.setTextColor(0xff088669);
            // The font is looked up in TypefaceCache by asset file name, and the text size is
            // reset after the switch.
            clipView.setTypeface(TypefaceCache.get(context, "NotoColorEmojiCompat.ttf"));
            clipView.resetTextSize();
            width = (int) (float) ClipItemHelper.getTickWidth();
        } else {
            clipView.setRounded(false);
            clipView.setTitle("");
            clipView.setBackgroundColor(context.getResources().getColor(R.color.bg_track_emoji_color));
            width = (int) ClipItemHelper.getTrackMargin();
        }
        // Here the width comes from the controller's offset for the clip rather than from its
        // start X.
        helper.setWidth((int) getItemOffset(clipItem));
        helper.setHeight(width);
    }

    public EmojiTrackPanel(Context context, TrackPanelCallback callback, TrackLayoutListener layoutListener) {
        super(context, callback, layoutListener);

        // These fields are set only after super returns, so they are still null while the
        // TrackController constructor runs.
        this.settings = MediaClipManager.getInstance(context);
        this.emojiManager = GraphicItemManager.getInstance();
    }

    @Override
    public final long getCurrentTime() {
        // result[0] is used as a clip index and result[1] as an offset. For example, {1, 400} with
        // getDurationBefore(1) returning 3000 gives 3400; a null array gives 0.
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
        return Color.parseColor("#8066DFB5"); // 50%
    }

    @Override
    public final int getDefaultWidth() {
        // The default width is the number of emoji items in GraphicItemManager.
        return emojiManager.getEmojiItemCount();
    }

    @Override
    public final String getTag() {
        return "EmojiTrackPanelCallbackImpl";
    }
}
