/*
 * BaseMusicAdapter subclass that fills the inherited musicItems with the recent music stored in
 * AppPreferences, converted by MusicItem.fromMediaItems. Binding handles only view types 1 and 3.
 * The inherited selectedPosition and playState decide which row shows the stop icon and a
 * scrolling title. Covers come from a bundled resource for items of type 1, and from album art
 * loaded through MusicAlbumLoader for all other items.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.MusicItem;
import com.jalralin.utils.MusicAlbumLoader;

import java.util.ArrayList;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicLibraryAdapter extends BaseMusicAdapter {

    public MusicLibraryAdapter(Context context) {
        super(context);

        // Clearing first makes musicItems hold only the recent entries added next.
        musicItems.clear();

        ArrayList<MusicItem> recentMusic = MusicItem.fromMediaItems(
                AppPreferences.getRecentMusic(context)
        );
        musicItems.addAll(recentMusic);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Drag reordering is handled entirely by the inherited moveItem.
        moveItem(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        final MusicItem item = musicItems.get(position);

        // Only these two view types are cast to MusicLibraryItemViewHolder; rows of any other type
        // are left as they are.
        if (type == 1 || type == 3) {
            MusicLibraryItemViewHolder itemViewHolder = (MusicLibraryItemViewHolder) holder;

            // selectedPosition -1 means nothing is playing. The playing row shows the stop icon
            // when playState is 1 and the play icon otherwise.
            if (selectedPosition != -1 && selectedPosition == position) {
                int res = playState == 1 ? R.drawable.icon_music_stop : R.drawable.icon_music_play;
                itemViewHolder.mMusicUseTv.setImageResource(res);
                itemViewHolder.mMusicNameTv.setSelected(true);
                // A TextView's marquee scrolls only while the view is selected, so
                // setSelected(true) is set together with MARQUEE, and rows that are not playing go
                // back to end ellipsis.
                itemViewHolder.mMusicNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                itemViewHolder.mMusicNameTv.setSelected(false);
                itemViewHolder.mMusicNameTv.setEllipsize(TextUtils.TruncateAt.END);
                itemViewHolder.mMusicUseTv.setImageResource(R.drawable.icon_music_play);
            }

            // Stores the item on the play/stop icon view so code that reads the view's tag can
            // find the row's item.
            itemViewHolder.mMusicUseTv.setTag(item);
            itemViewHolder.mMusicNameTv.setText(
                    MusicAlbumLoader.stripExtension(item.getName())
            );
            itemViewHolder.mMusicAuthorTv.setText(item.getArtist());

            // Type 1 items carry a drawable resource id for their cover, while other items have
            // their album art loaded by album id.
            if (item.getType() == 1) {
                itemViewHolder.mMusicIconIv.setImageResource(item.getCoverResId());
            } else {
                String path = item.getPath();
                long albumId = item.getAlbumId();
                // Unknown paths load the cover with id -1
                boolean isUnknownPath = path == null || path.equals("<unknown>");
                MusicAlbumLoader.getInstance().loadImage(isUnknownPath ? -1L : albumId, itemViewHolder.mMusicIconIv, MusicAlbumLoader.getInstance().getThumbSize(), MusicAlbumLoader.getInstance().getDefaultThumbSize());
            }
        }
    }

}
