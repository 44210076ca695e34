/*
 * Base adapter for the music lists: it keeps the item list and selection state and maps each
 * item's type to a view holder. Binding and moving are left to subclasses, since neither
 * onBindViewHolder nor onItemMove is implemented here. moveItem reorders the list and notifies the
 * view in one step. A static recent list, shared by every adapter, is rebuilt from a scanned list
 * by setMusicList, updated by addRecentMusic and written to preferences by saveRecentMusics.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringSetParser;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.data.MusicItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Base of the music lists. The view type is the item type (see MusicItem): 0 recent header,
 * 1 built-in track, 2 gallery entry, 3 device track, 4 footer. Tracks show as grid cells when the
 * list uses a GridLayoutManager and as rows otherwise. selectedPosition is the highlighted row
 * and playState 1 means its preview is playing.
 */
public abstract class BaseMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tracks used recently, newest first; saved under "RecentMusic".
     */
    public static List<MusicItem> recentMusics = new ArrayList<>();

    protected Context context;
    /**
     * setData replaces this with the caller's own list object, not a copy; getItemCount and
     * getItem treat null as empty.
     */
    protected List<MusicItem> musicItems = new ArrayList<>();
    protected int playState;
    /**
     * -1 lies outside every index, so no row is selected until setSelectedItem or
     * resetSelectedItem sets one.
     */
    protected int selectedPosition = -1;

    public BaseMusicAdapter(Context context) {
        this.context = context;
    }

    public abstract void onItemMove(int fromPosition, int toPosition);

    /**
     * Moves one item by swapping neighbours, so the items in between shift by one: moving 1 to 3
     * in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B]. Equal positions swap nothing but still notify.
     */
    protected final void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(musicItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(musicItems, i, i - 1);
            }
        }
        // One move notification covers the whole shift, so the RecyclerView animates a single move
        // instead of rebinding every row.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, which onCreateViewHolder switches on.
        return musicItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return musicItems != null ? musicItems.size() : 0;
    }

    public final MusicItem getItem(int position) {
        // Out-of-range positions, including -1 when nothing is selected, and a null list give null
        // instead of throwing.
        return musicItems != null && position >= 0 && position < musicItems.size() ? musicItems.get(position) : null;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the values; rows change only after the caller notifies the adapter.
     */
    public final void setSelectedItem(int position, int playState) {
        this.selectedPosition = position;
        this.playState = playState;
    }

    public final void resetSelectedItem(int position, int playState) {
        this.selectedPosition = position;
        this.playState = playState;
    }

    public final void setData(List<MusicItem> items) {
        this.musicItems = items;
        // The whole list is rebound, since nothing is known about what changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new MusicRecentViewHolder(inflater.inflate(R.layout.music_recent_item, parent, false));
            case 2:
                return new MusicOpenFromViewHolder(inflater.inflate(R.layout.music_open_from_item, parent, false));
            case 4:
                return new FooterViewHolder(inflater.inflate(R.layout.music_footer_item, parent, false));
            default:
                // Types 1 and 3, and any unknown type, land here. The RecyclerView passes itself
                // as parent, so its layout manager picks grid cells for a GridLayoutManager and
                // rows otherwise.
                if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
                    return new MusicYouCutItemViewHolder(inflater.inflate(R.layout.music_youcut_item, parent, false));
                }
                return new MusicLibraryItemViewHolder(inflater.inflate(R.layout.music_library_item, parent, false));
        }
    }

    /**
     * Takes the recent tracks from a scanned list: the tracks that follow the recent header.
     */
    public static void setMusicList(List<MusicItem> items) {
        // The list is emptied first, so a scan with no recent header leaves no recent tracks.
        recentMusics.clear();
        int header = -1;
        // Only the first header counts: for types [2,0,1,3,1,4] the header is at 1, and the tracks
        // at 2, 3 and 4 are taken before the footer stops the walk.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 0) {
                header = i;
                break;
            }
        }
        if (header < 0) {
            return;
        }
        for (int i = header + 1; i < items.size(); i++) {
            MusicItem item = items.get(i);
            // Any item that is not a track, such as a footer or a gallery entry, ends the recent
            // section.
            if (item.getType() != 1 && item.getType() != 3) {
                break;
            }
            recentMusics.add(item);
        }
    }

    /**
     * Puts the track first, removing an older entry with the same path.
     */
    public static void addRecentMusic(MusicItem item) {
        // Walking backwards keeps indices valid while removing, so every entry with the same path
        // goes, not just the first; entries with a null path are never removed.
        for (int i = recentMusics.size() - 1; i >= 0; i--) {
            String path = recentMusics.get(i).getPath();
            if (path != null && path.equals(item.getPath())) {
                recentMusics.remove(i);
            }
        }
        // There is no size limit, so each new path grows the list by one.
        recentMusics.add(0, item);
    }

    public static void saveRecentMusics(Context context) {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (MusicItem item : recentMusics) {
            // Only the path is kept, as a media item of type 2; the other track fields are not
            // passed on.
            mediaItems.add(new MediaItem(item.getPath(), 2));
        }
        try {
            // apply writes the preferences in the background and reports no failure; if
            // serializing fails, the error is logged and nothing is written.
            AppPreferences.getPreferences(context).edit()
                    .putString("RecentMusic", StringSetParser.serialize(mediaItems)).apply();
        } catch (IOException e) {
            Logger.e("BaseMusicAdapter", "saveRecentMusics failed: " + e.getMessage());
        }
    }

    public static final class MusicRecentViewHolder extends RecyclerView.ViewHolder {
        TextView mMusicRecent;

        MusicRecentViewHolder(View itemView) {
            super(itemView);
            // The fields are filled through Butter Knife from itemView rather than by
            // findViewById.
            ButterKnife.bind(this, itemView);
        }
    }

    public static final class MusicOpenFromViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMusicOpenFrom;

        MusicOpenFromViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static final class MusicYouCutItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mMusicIconIvLayout;
        ImageView mMusicIconIv;
        ImageView mMusicStatusIv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;

        MusicYouCutItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static final class MusicLibraryItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mMusicUseTv;
        ImageView mMusicIconIv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;

        MusicLibraryItemViewHolder(View itemView) {
            super(itemView);
            // This holder looks its views up directly and has no Butter Knife binder below.
            mMusicUseTv = (ImageView) itemView.findViewById(R.id.music_use_btn);
            mMusicIconIv = (ImageView) itemView.findViewById(R.id.music_icon);
            mMusicNameTv = (TextView) itemView.findViewById(R.id.music_name_tv);
            mMusicAuthorTv = (TextView) itemView.findViewById(R.id.music_author_tv);
        }
    }

    static final class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Butter Knife entry points for the holders above.
     */
    public static final class MusicRecentViewHolder_ViewBinder implements ViewBinder<MusicRecentViewHolder> {
        @Override
        public final Unbinder bind(Finder finder, MusicRecentViewHolder target, Object source) {
            // Each binder only builds an unbinder of the matching type from the target holder, the
            // finder and the source.
            return new MusicRecentViewHolderUnbinder<>(target, finder, source);
        }
    }

    public static final class MusicOpenFromViewHolder_ViewBinder implements ViewBinder<MusicOpenFromViewHolder> {
        @Override
        public final Unbinder bind(Finder finder, MusicOpenFromViewHolder target, Object source) {
            return new MusicOpenFromViewHolderUnbinder<>(target, finder, source);
        }
    }

    public static final class MusicYouCutItemViewHolder_ViewBinder implements ViewBinder<MusicYouCutItemViewHolder> {
        @Override
        public final Unbinder bind(Finder finder, MusicYouCutItemViewHolder target, Object source) {
            return new MusicYouCutItemViewHolderUnbinder<>(target, finder, source);
        }
    }
}
