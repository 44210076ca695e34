package com.jalralin.instashot.fragment.music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.instashot.adapter.BaseMusicAdapter;
import com.jalralin.instashot.adapter.MusicLibraryAdapter;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.data.MusicItem;
import com.jalralin.shotgallery.media.MediaScanTask;
import com.jalralin.utils.MusicAlbumLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MyMusicPanelFragment extends BaseMusicPanelFragment
    implements ItemClickSupport.ItemClickListener, MediaScanTask.ScanCallback {
  /**
   * Non-null only while a scan may be running; stopScanner nulls it.
   */
  protected MediaScanTask musicScanner;
  protected String scanResult = "audio/*";

  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_my_music_layout;
  }

  @Override
  protected final String getLogTag() {
    return "MyMusicPanel";
  }

  @Override
  public final void onResume() {
    super.onResume();
    // A fresh scan runs every time the panel resumes.
    musicScanner = new MediaScanTask(getContext(), scanResult, this);
    musicScanner.start();
  }

  @Override
  protected final void setBottomPanelVisible(boolean visible) {
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Must follow super so the base views exist; sets the recyclerView and musicAdapter the base
    // relies on.
    recyclerView = (RecyclerView) view.findViewById(R.id.music_list_view);
    musicAdapter = new MusicLibraryAdapter(getContext());
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(musicAdapter);
    ItemClickSupport.bind(recyclerView).setOnItemClickListener(this);
    recyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * The "/Recent" group gets a type-0 entry at index 0 with its items inserted from index 1; any
   * other group first adds one type-2 entry, then appends its items. Keys "/Recent" then "/Music"
   * give [type 0, recent items, type 2, music items].
   */
  @Override
  public final void onGroupsLoaded(TreeMap<String, List<MediaItem>> treeMap) {
    if (treeMap != null) {
      Iterator<String> iterator = treeMap.keySet().iterator();
      ArrayList<MusicItem> arrayList = new ArrayList<>();
      MusicItem galleryItem = MusicItem.ofType(2);
      while (iterator.hasNext()) {
        String next = iterator.next();
        if (TextUtils.equals(next, "/Recent")) {
          arrayList.add(0, MusicItem.ofType(0));
        } else if (!MusicAlbumLoader.containsItem(arrayList, galleryItem)) {
          arrayList.add(galleryItem);
        }
        int size;
        if (TextUtils.equals(next, "/Recent")) {
          size = 1;
        } else {
          size = arrayList.size();
        }
        arrayList.addAll(size, MusicItem.fromMediaItems(treeMap.get(next)));
      }
      // An empty result still yields a list holding only the type-2 entry.
      if (treeMap.size() <= 0 && !MusicAlbumLoader.containsItem(arrayList, galleryItem)) {
        arrayList.add(galleryItem);
      }
      if (musicAdapter != null) {
        // The list is also stored statically in BaseMusicAdapter before the adapter shows it.
        BaseMusicAdapter.setMusicList(arrayList);
        musicAdapter.setData(arrayList);
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    stopScanner();
  }

  @Override
  public final void onStop() {
    super.onStop();
    stopScanner();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    stopScanner();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    BaseMusicAdapter.saveRecentMusics(context);
  }

  public final void onItemClicked(int position) {
    onItemClick(position);
  }

  /**
   * Interrupts and forgets the scanner; repeat calls do nothing.
   */
  private void stopScanner() {
    if (musicScanner != null) {
      musicScanner.interrupt();
      musicScanner = null;
    }
  }
}
