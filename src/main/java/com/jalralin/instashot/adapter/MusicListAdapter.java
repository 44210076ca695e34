/*
 * Grid adapter for the built-in music list, loaded once at construction from MusicAlbumLoader.
 * Binding handles only view type 1. It sizes each cell from ViewUtils, shows a play or stop icon
 * from the inherited selectedPosition and playState, and loads the cover resource through Glide,
 * resized to the cell width.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jalralin.instashot.data.MusicItem;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MusicAlbumLoader;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicListAdapter extends BaseMusicAdapter {

    public MusicListAdapter(Context context) {
        super(context);
        musicItems = MusicAlbumLoader.getStarVideoItems(context);
        // Appends a type-4 item only when the last loaded item is not already type 4, so the list
        // ends with a single such item.
        if (musicItems != null && musicItems.get(musicItems.size() - 1).getType() != 4) {
            musicItems.add(MusicItem.ofType(4));
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Drag moves are delegated to the inherited moveItem.
        moveItem(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any other view type are left as they were created.
        if (getItemViewType(position) == 1) {
            MusicYouCutItemViewHolder musicYouCutItemViewHolder = (MusicYouCutItemViewHolder) holder;
            int margin = (int) context.getResources().getDimension(R.dimen.music_gridview_margin);

            LinearLayout mMusicIconIvLayout = musicYouCutItemViewHolder.mMusicIconIvLayout;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) mMusicIconIvLayout.getLayoutParams();
            int musicItemWidth = ViewUtils.getMusicItemWidth(context);
            layoutParams.width = musicItemWidth;
            // Each cell gets half the margin on both sides, so neighbours are a full margin apart.
            // For example, 10px gives 5 + 5 between two cells.
            layoutParams.leftMargin = margin / 2;
            layoutParams.rightMargin = margin / 2;
            mMusicIconIvLayout.setLayoutParams(layoutParams);

            //set play status
            MusicItem musicItem = musicItems.get(position);
            // -1 means no selection. On the selected row, playState 1 shows the stop drawable and
            // any other value shows play. Marking the name as selected lets the MARQUEE ellipsize
            // scroll. The else branch resets all three properties because rows are recycled.
            if (selectedPosition != -1 && selectedPosition == position) {
                int musicRes = R.drawable.icon_music_play;
                if (playState == 1) {
                    musicRes = R.drawable.icon_music_stop;
                }
                musicYouCutItemViewHolder.mMusicStatusIv.setImageResource(musicRes);
                musicYouCutItemViewHolder.mMusicNameTv.setSelected(true);
                musicYouCutItemViewHolder.mMusicNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                musicYouCutItemViewHolder.mMusicStatusIv.setImageResource(R.drawable.icon_music_play);
                musicYouCutItemViewHolder.mMusicNameTv.setSelected(false);
                musicYouCutItemViewHolder.mMusicNameTv.setEllipsize(TextUtils.TruncateAt.END);
            }
            //set music name
            musicYouCutItemViewHolder.mMusicNameTv.setText(musicItem.getName());
            //set music author
            musicYouCutItemViewHolder.mMusicAuthorTv.setText(musicItem.getArtist());
            AppUtils.applyTextStyle(musicYouCutItemViewHolder.mMusicNameTv, context);
            //set music icon
            Glide.with(context).load(Integer.valueOf(musicItem.getCoverResId())).override(musicItemWidth,
                    musicItemWidth).centerCrop().into(musicYouCutItemViewHolder.mMusicIconIv);
        }
    }
}
