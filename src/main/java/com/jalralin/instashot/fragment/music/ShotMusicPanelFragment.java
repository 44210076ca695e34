/*
 * Shows the tracks of the built-in panel in a three-column grid backed by MusicListAdapter, and
 * supplies its layout and log tag. The bottom panel hook does nothing. Row clicks reach the base
 * onItemClick through ItemClickSupport, so playback, selection and the info bar are handled there.
 */
package com.jalralin.instashot.fragment.music;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.instashot.adapter.MusicListAdapter;

import videoeditor.videomaker.videostars.starvideos.R;

public final class ShotMusicPanelFragment extends BaseMusicPanelFragment
    implements ItemClickSupport.ItemClickListener {
  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_shot_music_layout;
  }

  @Override
  protected final String getLogTag() {
    return "ShotMusicPanel";
  }

  @Override
  protected final void setBottomPanelVisible(boolean visible) {
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Must follow super so the base views exist; sets the recyclerView and musicAdapter that the
    // base click handling uses.
    recyclerView = (RecyclerView) view.findViewById(R.id.music_list_view);
    musicAdapter = new MusicListAdapter(getContext());
    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    recyclerView.setAdapter(musicAdapter);
    ItemClickSupport.bind(recyclerView).setOnItemClickListener(this);
    recyclerView.addOnScrollListener(scrollListener);
  }

  public final void onItemClicked(int position) {
    onItemClick(position);
  }
}
