/*
 * Provides the shared behaviour of the two music list panels, with a static factory that maps a
 * tag to a concrete panel and records it in panelCache. A row click either previews the track
 * through one static AudioPlayer shared by both panels or opens the system audio picker. The
 * current choice lives in the static selectedItem, so whichever panel is shown rebinds the same
 * info bar on resume or when it becomes visible. The select button posts a UseMusicEvent to the
 * activity. Subclasses must set recyclerView and musicAdapter in onViewCreated after calling
 * super.
 */
package com.jalralin.instashot.fragment.music;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.event.UseMusicEvent;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.BaseMusicAdapter;
import com.jalralin.instashot.common.AudioPlayer;
import com.jalralin.instashot.data.MusicItem;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.BaseEditFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.MusicAlbumLoader;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.ViewUtils;

import java.util.HashMap;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class BaseMusicPanelFragment extends BaseEditFragment
    implements View.OnClickListener {
  /**
   * Indexed in parallel with panelTags; getPanelCount takes the smaller length so any counted
   * position is valid in both arrays.
   */
  protected static final int[] titleResIds = {R.string.featured, R.string.my_music};

  /**
   * Keyed by panel tag; selectItem reads it to clear the other panel's highlight, and
   * onDestroyView empties it.
   */
  protected static final HashMap<String, BaseEditFragment> panelCache = new HashMap<>();
  protected static final String[] panelTags = {"ShotMusicPanel", "MyMusicPanel"};
  /**
   * Static, so both panels drive one player and a preview started in one replaces the other's;
   * created lazily in playMusic and nulled by releasePlayer.
   */
  protected static AudioPlayer player;
  protected static MusicItem selectedItem;
  protected BaseMusicAdapter musicAdapter;
  protected ImageView coverImage;
  RecyclerView.OnScrollListener scrollListener = new PanelScrollListener(this);
  protected TextView selectButton;
  protected LinearLayout selectLayout;
  protected TextView titleText;

  protected TextView artistText;
  private AnimationDrawable animation;
  protected RecyclerView recyclerView;

  /**
   * An unknown tag returns null and caches nothing; a known tag overwrites any panel cached
   * earlier under it.
   */
  public static Fragment createPanel(String str) {
    BaseMusicPanelFragment shotMusicPanelFragment = null;
    if (TextUtils.equals(str, panelTags[0])) {
      shotMusicPanelFragment = new ShotMusicPanelFragment();
    } else if (TextUtils.equals(str, panelTags[1])) {
      shotMusicPanelFragment = new MyMusicPanelFragment();
    }
    if (shotMusicPanelFragment != null) {
      panelCache.put(str, shotMusicPanelFragment);
    }
    return shotMusicPanelFragment;
  }

  /**
   * Out-of-range positions fall back to 0, e.g. getPanelTag(5) returns "ShotMusicPanel".
   */
  public static String getPanelTag(int position) {
    if (position < 0 || position >= panelTags.length) {
      position = 0;
    }

    return panelTags[position];
  }

  public static int getTitleRes(int position) {
    if (position < 0 || position >= titleResIds.length) {
      position = 0;
    }

    return titleResIds[position];
  }

  public static int getPanelCount() {
    return Math.min(titleResIds.length, panelTags.length);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);

    selectLayout = (LinearLayout) view.findViewById(R.id.play_music_select_layout);
    titleText = (TextView) view.findViewById(R.id.play_music_name);
    artistText = (TextView) view.findViewById(R.id.play_music_author);
    coverImage = (ImageView) view.findViewById(R.id.play_music_icon);
    selectButton = (TextView) view.findViewById(R.id.play_music_select);
    ImageView animView = (ImageView) view.findViewById(R.id.play_music_anmi);

    ViewUtils.setImageTint(animView,
      getContext().getResources().getColor(R.color.music_play_anim_color));
    animView.setImageResource(R.drawable.musicplay);
    // The cast requires the musicplay resource to be an animation list; bindItemInfo starts and
    // stops this drawable.
    animation = (AnimationDrawable) animView.getDrawable();
    // The cover is a square half a music item wide; the grid panel gets a 12dp left margin and the
    // list panel 20dp.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
    layoutParams.width = ViewUtils.getMusicItemWidth(context) / 2;
    layoutParams.height = ViewUtils.getMusicItemWidth(context) / 2;
    if (this instanceof ShotMusicPanelFragment) {
      layoutParams.leftMargin = AppUtils.dpToPx(getContext(), 12.0f);
    } else {
      layoutParams.leftMargin = AppUtils.dpToPx(getContext(), 20.0f);
    }
    coverImage.setLayoutParams(layoutParams);
    selectButton.setOnClickListener(this);
  }

  protected final void resetSelection() {
    if (musicAdapter != null) {
      musicAdapter.resetSelectedItem(-1, 0);
      musicAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Types 1 and 3 are previewed through selectItem, type 2 opens the picker, and other types do
   * nothing.
   */
  public final void onItemClick(int position) {
    MusicItem musicItem = musicAdapter.getItem(position);
    if (musicItem != null) {
      int type = musicItem.getType();
      if (type == 3) {
        selectItem(position);
        Logger.e("TesterLog-Music", "Click user music:" + musicItem.getPath());
      } else if (type == 1) {
        selectItem(position);
        Logger.e("TesterLog-Music", "Click youcut music:" + musicItem.getPath());
      } else if (type == 0) {

      } else if (type == 2) {
        notifyParentFragment();
        Analytics.sendEvent(context, "VideoEdit", "Music/Source", "FromGallery");
        ReportLogger.appendLog("BaseMusicPanel:selectAudioFromGallery");
        // The picker result goes to the activity under request code 4096; a failed launch is only
        // logged, and VideoAddMusicFragment is removed either way.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("audio/*");
        try {
          getActivity().startActivityForResult(intent, 4096);
          Analytics.sendFlowEvent(context, "SelectMusic", "Start", "");
        } catch (ActivityNotFoundException e) {
          ThrowableExtension.printStackTrace(e);
          ReportLogger.appendLog("selectAudioFromGallery/ActivityNotFoundException");
        } catch (SecurityException e) {
          ThrowableExtension.printStackTrace(e);
          ReportLogger.appendLog("selectAudioFromGallery/SecurityException");
        }
        FragmentFactory.removeFragment(activity, VideoAddMusicFragment.class);
        Logger.e("TesterLog-Music", "Click to select music from the media database");
      }
    }
  }

  /**
   * Returns true only when the call ends with play(). If the same URI is already loaded, state 5
   * pauses (false) and any other state plays (true); a different URI releases the player, loads
   * the new one and plays. URIs are compared as strings.
   */
  private boolean playMusic(String path) {
    boolean play = false;
    if (player == null) {
      player = new AudioPlayer(context);
    }
    if (player == null || TextUtils.isEmpty(path)) {
      return false;
    }
    Uri selectUri = AppUtils.getUriFromPath(path);
    Uri curUri = player.getUri();
    if (curUri != null && curUri.toString().equals(selectUri.toString())) {
      if (player.getState() == 5) {
        player.pause();
      } else {
        player.play();
        play = true;
      }
    } else {
      player.release();
      player.setUri(selectUri);
      player.initPlayer();
      player.play();
      play = true;
    }
    return play;
  }

  private static void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  /**
   * Acts only when the parent is a VideoAddMusicFragment, asking it to show itself.
   */
  private void notifyParentFragment() {
    Fragment fragment = getParentFragment();
    if (fragment != null && fragment instanceof VideoAddMusicFragment) {
      ((VideoAddMusicFragment) fragment).showFragment(VideoAddMusicFragment.class);
    }
  }

  /**
   * Clears the other panel's highlight so only one row across both panels is marked, then stores
   * the choice in the shared selectedItem.
   */
  private void selectItem(int position) {
    MyMusicPanelFragment myMusicPanelFragment = (MyMusicPanelFragment) panelCache.get("MyMusicPanel");
    ShotMusicPanelFragment shotMusicPanelFragment = (ShotMusicPanelFragment) panelCache.get("ShotMusicPanel");
    if (shotMusicPanelFragment != null && (this instanceof MyMusicPanelFragment)) {
      shotMusicPanelFragment.resetSelection();
    } else if (myMusicPanelFragment != null && (this instanceof ShotMusicPanelFragment)) {
      myMusicPanelFragment.resetSelection();
    }
    MusicItem item = musicAdapter.getItem(position);
    selectedItem = item;

    boolean isPlay = false;
    // Type 1 resolves its file from the item name; type 3 uses its stored path; other types leave
    // isPlay false.
    if (item.getType() == 1) {
      // built-in music
      String path = MusicAlbumLoader.getTrackFilePath(context, item.getName());
      Integer.valueOf(musicAdapter.getSelectedPosition());

      isPlay = playMusic(path);
    } else if (item.getType() == 3) {
      // select my music
      String path = item.getPath();
      Integer.valueOf(musicAdapter.getSelectedPosition());

      isPlay = playMusic(path);
    }
    // The row is marked with key 1 while playing and key 2 when paused or not played.
    int showKey = isPlay ? 1 : 2;
    musicAdapter.setSelectedItem(position, showKey);
    musicAdapter.notifyDataSetChanged();
    bindItemInfo(item);

    // With zero or one recent track, a click at position 4 scrolls to 6; with two it scrolls to 5;
    // a target past the item count is skipped.
    if (item.getType() == 3 && BaseMusicAdapter.recentMusics.size() < 3) {
      int scrollPosition;
      if (BaseMusicAdapter.recentMusics.size() <= 1) {
        scrollPosition = position + 2;
      } else {
        scrollPosition = position + 1;
      }
      if (scrollPosition < musicAdapter.getItemCount()) {
        recyclerView.smoothScrollToPosition(scrollPosition);
      }
    }
  }

  /**
   * Does nothing until the views exist; the bar is faded in only the first time it is shown.
   */
  private void bindItemInfo(MusicItem item) {
    if (item == null || selectLayout == null) {
      return;
    }
    if (!ViewUtils.isVisible(selectLayout)) {
      ViewUtils.setVisible(selectLayout, true);
      ViewUtils.fadeInView(context, selectLayout);
    }
    artistText.setText(item.getArtist());
    titleText.setText(MusicAlbumLoader.stripExtension(item.getName()));
    if (item.getType() == 1) {
      coverImage.setImageResource(item.getCoverResId());
    } else {
      String album = item.getAlbum();
      long albumId = item.getAlbumId();
      // A null or "<unknown>" album loads album id -1 instead of the item's album id.
      boolean defaultAlbumArt = album != null && !album.equals("<unknown>") ? false : true;
      MusicAlbumLoader.getInstance().loadImage(Long.valueOf(defaultAlbumArt ? -1L : albumId), coverImage,
        MusicAlbumLoader.getInstance().getThumbSize(),
        MusicAlbumLoader.getInstance().getDefaultThumbSize());
    }

    // The animation runs only while the player is in state 5, and is stopped when there is no
    // player.
    if (player == null) {
      animation.stop();
    } else if (player.getState() == 5) {
      if (!animation.isRunning()) {
        animation.start();
      }
    } else {
      animation.stop();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (selectedItem != null) {
      bindItemInfo(selectedItem);
    } else {
      ViewUtils.setVisible(selectLayout, false);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    releasePlayer();
    resetSelection();
    animation.stop();
  }

  @Override
  public void onDestroyView() {
    // Clears the cache and the shared selection for both panels, since both are static.
    super.onDestroyView();
    panelCache.clear();
    ItemClickSupport.unbind(recyclerView);

    selectedItem = null;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      Logger.e("TesterLog-Music", this + "setUserVisibleHint");
      if (selectedItem != null) {
        bindItemInfo(selectedItem);
      } else {
        ViewUtils.setVisible(selectLayout, false);
      }
    }
  }

  /**
   * Only the select button is handled; with no selection it just shows the parent fragment.
   */
  @Override
  public void onClick(View view) {
    if (view == selectButton) {
      if (selectedItem != null) {
        MusicItem useMusic;
        UseMusicEvent event;
        // select Music
        useMusic = MusicItem.copy(selectedItem); // clone
        // The copy is what goes into the recent list and the event, and the preview player is
        // released before the parent is shown and the event posted.
        BaseMusicAdapter.addRecentMusic(useMusic);
        event = new UseMusicEvent(useMusic.getPath());
        releasePlayer();

        notifyParentFragment();
        EventBusHelper.getInstance().postToTarget(activity, event);
        Logger.e("TesterLog-Music", "use music：" + useMusic.getPath());
      } else {
        // no Music
        notifyParentFragment();
      }
    }
  }
}
