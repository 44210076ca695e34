/*
 * Hosts the video editor screen and acts as the view side of its presenter. It binds the views,
 * wires the clip strip, the three track panels and the item overlay to presenter callbacks, and
 * loads clips from a restored draft, from passed file paths, or from clips the gallery already
 * placed in the clip manager. Event-bus subscribers, overlay callbacks and view-interface methods
 * mostly forward to the presenter or to the shared strip and track helpers. The presenter and
 * those singletons hold the editing state, while this class lays it out and shows it.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.clans.fab.FloatingActionButton;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.event.AudioClipChangeEvent;
import com.jalralin.event.AudioClipDuplicateEvent;
import com.jalralin.event.AudioClipEvent;
import com.jalralin.event.AudioClipRemoveEvent;
import com.jalralin.event.DiscardEvent;
import com.jalralin.event.EditFragmentClosedEvent;
import com.jalralin.event.EnableEditEvent;
import com.jalralin.event.FilterApplyAllEvent;
import com.jalralin.event.MenuClickEvent;
import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.event.ResetPreviewEvent;
import com.jalralin.event.ResumeEvent;
import com.jalralin.event.SeekEvent;
import com.jalralin.event.ShowDialogEvent;
import com.jalralin.event.TimestampEvent;
import com.jalralin.event.TrackStateEvent;
import com.jalralin.event.UseMusicEvent;
import com.jalralin.event.VideoClipEvent;
import com.jalralin.event.VideoImportEvent;
import com.jalralin.event.VideoQualityEvent;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.BaseEditMvpFragment;
import com.jalralin.instashot.fragment.video.ChooseVideoQualityDialogFragment;
import com.jalralin.instashot.fragment.video.ResultPageFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.mvp.presenter2.VideoEditPresenter;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.track.AudioTrackPanel;
import com.jalralin.track.EmojiTrackPanel;
import com.jalralin.track.TextTrackPanel;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.layouts.TrackPanel;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.DialogUtils;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * The editor: preview, play controls, timeline strip with the text, emoji and music tracks, and
 * the tool bar. It opens the edit panels the presenter and the panels ask for.
 */
public class VideoEditActivity extends BaseMvpActivity<VideoEditView, VideoEditPresenter>
        implements VideoEditView, View.OnClickListener, ItemView.ItemActionListener {
    private static final String TAG = "VideoEditActivity";

    /**
     * These fields are filled in by VideoEditActivityBinding during onCreate and released by
     * unbind in onDestroy, so they are usable only in between.
     */
    ItemView mItemView;
    ImageView mBtnBack;
    TextView mBtnSave;
    TextView mCurrentPosition;
    TextView mClipsDuration;
    ImageView mSeekAnimView;
    FrameLayout mPreviewLayout;
    VideoView mVideoView;
    DragFrameLayout mMiddleLayout;
    RelativeLayout mSurfaceViewLayout;
    FloatingActionButton mFabMenu;
    HorizontalClipsSeekBar mHorizontalClipsSeekBar;
    View mMultipleTrack;
    VideoEditLayoutView mEditLayoutView;
    ImageView mImgAlignlineV;
    ImageView mImgAlignlineH;
    NewFeatureHintView mEditHintView;
    NewFeatureHintView mTrackEditHintView;
    NewFeatureHintView mTrackTextHintView;
    NewFeatureHintView mQAHintView;
    TrackPanel mAudioTrackPanel;
    TrackPanel mTextTrackPanel;
    TrackPanel mEmojiTrackPanel;
    FrameLayout mSeekBarLayout;
    ImageView mTimeLintPointer;
    RelativeLayout mMulticliplayout;
    VideoToolsMenuLayout mVideoToolsMenuLayout;
    ImageButton mBtnEditCtrlPlay;
    ImageButton mBtnEditCtrlReplay;
    ImageView mBtnPreviewZoomIn;

    private Unbinder unbinder;
    /**
     * Set by startProcessing and cleared by stopProcessing or hideProgress; isProcessing returns
     * it.
     */
    private boolean processing;

    @Override
    protected final VideoEditPresenter createPresenter(VideoEditView view) {
        return new VideoEditPresenter(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strip and the tracks start empty; the clips and items are put back below.
        HorizontalClipsHelper.getInstance().release();
        TrackClipsHelper.getInstance().release();
        setContentView(R.layout.activity_video_edit);
        // Fills the view fields; every line below depends on them.
        unbinder = new VideoEditActivityBinding<>(this, Finder.ACTIVITY, this);

        // The presenter is attached to the VideoView field here, not to this activity.
        presenter.attachView(mVideoView);
        mItemView.setActionListener(this);
        // Drags on the middle layout and seeks on the strip go to listener objects that the
        // presenter supplies.
        mMiddleLayout.setStateListener(presenter.getDragListener());
        mHorizontalClipsSeekBar.setSeekListener(presenter.getSeekBarListener());

        // The strip is the timeline of the three tracks: their controllers scroll with it.
        TrackClipsHelper.getInstance().setSeekBar(mHorizontalClipsSeekBar);
        // Each panel gets a track layout built on the same strip, plus the presenter callback for
        // music, text or emoji changes.
        mAudioTrackPanel.setTrackLayout(new AudioTrackPanel(this, mHorizontalClipsSeekBar, presenter.getMusicTrackCallback()));
        mTextTrackPanel.setTrackLayout(new TextTrackPanel(this, mHorizontalClipsSeekBar, presenter.getTextTrackCallback()));
        mEmojiTrackPanel.setTrackLayout(new EmojiTrackPanel(this, mHorizontalClipsSeekBar, presenter.getEmojiTrackCallback()));
        // Panels are registered in the order audio, text, emoji; reset() later relies on the
        // helper's track count and change notices for them.
        TrackClipsHelper.getInstance().addPanel(mAudioTrackPanel);
        TrackClipsHelper.getInstance().addPanel(mTextTrackPanel);
        TrackClipsHelper.getInstance().addPanel(mEmojiTrackPanel);

        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnEditCtrlPlay.setOnClickListener(this);
        mBtnEditCtrlReplay.setOnClickListener(this);
        mBtnPreviewZoomIn.setOnClickListener(this);
        mFabMenu.setOnClickListener(this);
        // The listener runs on every layout pass of the Q&A hint view; the holder passes it this
        // activity.
        mQAHintView.getViewTreeObserver().addOnGlobalLayoutListener(new QAHintLayoutListener(new QAHintHolder(this)));

        // On recreation the intent is not read again and nothing is reloaded; the presenter only
        // reselects a clip.
        if (savedInstanceState != null) {
            presenter.selectClip();
            return;
        }
        // The sources are tried in order: the restore flag wins over paths, and paths win over
        // clips already in the manager. With none of them, the editor opens empty.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("Key.File.Paths");
        if (getIntent().getBooleanExtra("Key.From.Restore.Action", false)) {
            // The home screen opened the draft into the managers already.
            presenter.restoreDefaultState();
        } else if (paths != null && !paths.isEmpty()) {
            for (String path : paths) {
                // Each path is parsed as a Uri and handed to the presenter in list order.
                presenter.onSourceChanged(Uri.parse(path));
            }
        } else if (presenter.hasClips()) {
            // The gallery loaded the picked clips into the timeline before starting the editor; the
            // clip its loader marked as current is dropped, so the tools follow the playhead.
            MediaClipManager.getInstance(this).setCurrentClip(null);
            presenter.refreshFromClip(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter decides whether playback actually needs pausing.
        presenter.pausePlayerIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Editing is torn down only when the editor goes away; the draft was saved on pause.
        presenter.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after unbind keeps the bindings from being released twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter whatever the request code, so requests started here
        // must be recognised there.
        presenter.processActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Back goes to the top edit panel first, which closes or cancels itself; then to the pages on
     * the back stack; then asks whether to keep or discard the edit.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Scans from the end of the fragment list, so the most recently added edit panel gets the
        // back press and no other fragment does.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseEditMvpFragment) {
                ((BaseEditMvpFragment) fragments.get(i)).onBackPressed();
                return;
            }
        }
        // Reached only when no edit panel is open.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // showDialogFragment finds an existing copy by tag, so repeated presses show only one
        // prompt.
        showDialogFragment(ResultPageFragment.class, null);
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button reuses onBackPressed, so both follow the same order.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                presenter.onSaveClicked();
                break;
            case R.id.video_edit_play:
                presenter.togglePlayPause();
                break;
            case R.id.video_edit_replay:
                presenter.restartPlayer();
                break;
            case R.id.preview_zoom_in:
                presenter.openPreview();
                break;
            case R.id.fab_action_menu:
                // The presenter is told before the gallery opens; the clips picked there come back
                // later as a sticky VideoImportEvent.
                presenter.onAddClipClicked();
                Intent intent = new Intent(this, VideoGalleryActivity.class);
                intent.putExtra("KEY_FROM_EDIT_PAGE", true);
                startActivity(intent);
                break;
        }
    }

    private void showDialogFragment(Class<?> cls, Bundle args) {
        // The class name is the tag, so only one dialog of each class shows at a time; a request
        // made while one is showing is ignored.
        if (getSupportFragmentManager().findFragmentByTag(cls.getName()) != null) {
            return;
        }
        // cls must name a DialogFragment subclass, or this cast throws ClassCastException.
        DialogFragment dialog = (DialogFragment) Fragment.instantiate(this, cls.getName(), args);
        dialog.show(getSupportFragmentManager(), cls.getName());
    }

    /*Events the tool bar, the panels and the dialogs post*/
    @Subscribe
    public void onEvent(MenuClickEvent event) {
        presenter.onSwitchMenuEvent(event);
    }

    @Subscribe
    public void onEvent(OpenFragmentEvent event) {
        // If a fragment of that class is already open, the event is dropped and the open one is
        // left as it is.
        if (FragmentFactory.findFragment(this, event.fragmentClass) != null) {
            return;
        }
        if (!event.isPanel) {
            FragmentFactory.showFragment(this, event.fragmentClass, event.bundle);
            return;
        }
        // A panel goes into the bottom_layout container, tagged with its class name.
        // commitAllowingStateLoss lets the add run even after state is saved, but the add can then
        // be lost if the activity is recreated.
        Fragment fragment = Fragment.instantiate(this, event.fragmentClass.getName(), event.bundle);
        // Panels close themselves (FragmentFactory.removeFragment), so they stay off the back stack.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bottom_layout, fragment, event.fragmentClass.getName())
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(ShowDialogEvent event) {
        showDialogFragment(event.dialogClass, event.bundle);
    }

    /**
     * For example, a 4000 kbps choice reaches the save as 4,000,000 bits per second.
     */
    @Subscribe
    public void onEvent(VideoQualityEvent event) {
        // The quality dialogs give the bit rate in kbps; the save takes bits per second.
        presenter.beginSaveVideo(event.size, event.width, event.height, event.bitRate * 1000);
    }

    @Subscribe
    public void onEvent(EditFragmentClosedEvent event) {
        // A closing panel may have changed clip lengths or items, so the total, the preview and
        // the item overlay (flag 1) are all refreshed.
        setTotalTime(AppUtils.formatDuration(MediaClipManager.getInstance(this).getTotalDuration()));
        presenter.refreshView();
        requestRender(1);
    }

    @Subscribe
    public void onEvent(EnableEditEvent event) {
        setEnabled(event.enabled);
    }

    @Subscribe
    public void onEvent(ResetPreviewEvent event) {
        // Recomputes track visibility and the timeline sizes from what the managers hold now.
        reset();
    }

    @Subscribe
    public void onEvent(ResumeEvent event) {
        // This event is handled by the same pause call that onPause uses.
        presenter.pausePlayerIfNeeded();
    }

    @Subscribe
    public void onEvent(SeekEvent event) {
        // A trim or split panel reports the new total length; the panel seeks on its own.
        setTotalTime(AppUtils.formatDuration(event.duration));
    }

    @Subscribe
    public void onEvent(TimestampEvent event) {
        presenter.seekTo(event.timestamp);
    }

    @Subscribe
    public void onEvent(DiscardEvent event) {
        // The presenter discards the draft first; then returnToMainActivity, inherited from the
        // base class, leaves the editor.
        presenter.discardDraft();
        returnToMainActivity();
    }

    @Subscribe
    public void onEvent(FilterApplyAllEvent event) {
        // The manager is given the presenter's current clip as the source to sync every clip's
        // filters with, and the preview is then redrawn.
        MediaClipManager.getInstance(this).syncGpuFilters(presenter.getCurrentClip());
        presenter.refreshView();
    }

    @Subscribe
    public void onEvent(UseMusicEvent event) {
        presenter.addMusicFromPath(event);
    }

    @Subscribe
    public void onEvent(AudioClipEvent event) {
        presenter.onTrackItemAdded(event);
    }

    @Subscribe
    public void onEvent(VideoClipEvent event) {
        presenter.onTextItemEvent(event);
    }

    @Subscribe
    public void onEvent(AudioClipChangeEvent event) {
        presenter.onClipChanged(event);
    }

    @Subscribe
    public void onEvent(AudioClipRemoveEvent event) {
        presenter.onClipRemoved(event);
    }

    @Subscribe
    public void onEvent(AudioClipDuplicateEvent event) {
        presenter.onClipDuplicated(event);
    }

    /**
     * 1: a track is dragged, so the play position follows the strip; 2: the drag ended; 3: the
     * track stopped scrolling, so the position is sought for good.
     */
    @Subscribe
    public void onEvent(TrackStateEvent event) {
        // Element 0 reaches the presenter as an int and element 1 as a long; a null array drops
        // the event.
        long[] timestamp = mHorizontalClipsSeekBar.getTimestamps();
        if (timestamp == null) {
            return;
        }
        // Only state 3 calls onSeekEnd; states 1, 2 and any other value go through onSeekBegin.
        if (event.state == 3) {
            presenter.onSeekEnd((int) timestamp[0], timestamp[1]);
        } else {
            presenter.onSeekBegin((int) timestamp[0], timestamp[1]);
        }
    }

    /**
     * The gallery, opened by "add clip", has appended the new clips to the timeline; the event
     * carries the index of the first of them. The gallery's mark on the last of them is dropped,
     * so the tools follow the playhead.
     */
    @Subscribe(sticky = true)
    public void onEvent(VideoImportEvent event) {
        // A sticky event stays on the bus and would be delivered again to the next subscriber, so
        // it is removed first so that the import applies once.
        EventBus.getDefault().removeStickyEvent(event);
        MediaClipManager.getInstance(this).setCurrentClip(null);
        presenter.addClipAt(event.count);
    }

    /*ItemView.ItemActionListener*/
    @Override
    public void onEditItem(View view, GraphicItem item) {
        presenter.onItemEditRequest(view, item);
    }

    @Override
    public void onSwapItems(View view, GraphicItem oldItem, GraphicItem newItem) {
        presenter.onItemSwitched(view, oldItem, newItem);
    }

    @Override
    public void onItemSelected(GraphicItem item) {
        presenter.onItemFocused(item);
    }

    @Override
    public void onSelectionChanged(GraphicItem oldItem, GraphicItem newItem) {
        presenter.onItemSelectionChanged(oldItem, newItem);
    }

    @Override
    public void onItemDragEnd(View view, GraphicItem item) {
        // The end of a drag only redraws the item overlay (flag 1); the presenter is not told.
        requestRender(1);
    }

    @Override
    public void onItemLongPressed(GraphicItem item) {
        // A long press focuses the item exactly as onItemSelected does.
        presenter.onItemFocused(item);
    }

    @Override
    public void onItemAction(int action) {
        requestRender(1);
    }

    @Override
    public void onDeleteItem(View view, GraphicItem item) {
        // Deletion goes through the presenter's item click handler; this activity removes nothing
        // itself.
        presenter.onItemClick(view, item);
    }

    /*EditView*/
    @Override
    public void setBottomBarVisible(boolean visible) {
        // The bottom tool bar is looked up by id on each call rather than kept in a field.
        ViewUtils.setVisible(findViewById(R.id.video_menu_layout), visible);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        mEditLayoutView.setProgressVisible(visible);
    }

    @Override
    public void setLoadingProgress(int progress) {
        // The value is shown as a percentage with no clamping, for example 40 becomes "40%".
        ViewUtils.setTextIfNotEmpty((TextView) findViewById(R.id.progress_title), progress + "%");
    }

    @Override
    public void setPanelVisible(boolean visible) {
        ViewUtils.setVisible(mMulticliplayout, visible);
    }

    @Override
    public Rect getRect() {
        // The rectangle is in the preview layout's own coordinates, so it starts at 0,0; before
        // layout it is empty.
        return new Rect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // The edit layout and the video view both get the same width and height, in pixels.
        mEditLayoutView.setContentSize(width, height);
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
    }

    @Override
    public void showFragment(Class fragment) {
        // Closes any open fragment of the given class.
        FragmentFactory.closeFragment(this, fragment);
    }

    @Override
    public boolean hasFragment(Class fragment) {
        return FragmentFactory.findFragment(this, fragment) != null;
    }

    @Override
    public boolean isRemoving() {
        return isFinishing();
    }

    /*BaseView*/
    @Override
    public void reset() {
        // Each track row is visible only when its manager holds at least one clip or item;
        // otherwise it is GONE and takes no space.
        mAudioTrackPanel.setVisibility(AudioClipManager.getInstance(this).getClipCount() > 0 ? View.VISIBLE : View.GONE);
        mTextTrackPanel.setVisibility(GraphicItemManager.getInstance().getTextItems().size() > 0 ? View.VISIBLE : View.GONE);
        mEmojiTrackPanel.setVisibility(GraphicItemManager.getInstance().getEmojiItems().size() > 0 ? View.VISIBLE : View.GONE);
        // The item overlay is unlocked on every reset.
        mItemView.setLocked(false);
        // The panels are notified only after their visibility has been set above.
        TrackClipsHelper.getInstance().notifyPanelsChanged();

        // The timeline grows with the tracks in use as BaseVideoEditFragment.reset() sizes it
        // (ViewUtils.computeGridHeight); the preview takes what is left.
        int trackCount = TrackClipsHelper.getInstance().getTrackCount();
        // With no tracks, the layout is the grid height for 0 plus 70 dp, the track block is 0 dp
        // tall with margins of 0 and 5 dp, and the pointer is 50 dp tall at 5 dp from the top.
        int gridHeight = ViewUtils.computeGridHeight(trackCount);
        boolean noTrack = trackCount == 0;
        ViewGroup.LayoutParams params = mMulticliplayout.getLayoutParams();
        // With tracks and a grid height of g dp, the layout is g + 70 dp, the track block is g − 7
        // dp with 6 and 1 dp margins, and the pointer is g + 44 dp tall at 7 dp from the top.
        params.height = AppUtils.dpToPx(this, gridHeight + 70);
        mMulticliplayout.setLayoutParams(params);
        RelativeLayout.LayoutParams trackParams = (RelativeLayout.LayoutParams) mMultipleTrack.getLayoutParams();
        trackParams.setMargins(0, AppUtils.dpToPx(this, noTrack ? 0 : 6), 0, AppUtils.dpToPx(this, noTrack ? 5 : 1));
        trackParams.height = AppUtils.dpToPx(this, noTrack ? 0 : gridHeight - 7);
        mMultipleTrack.setLayoutParams(trackParams);
        RelativeLayout.LayoutParams pointerParams = (RelativeLayout.LayoutParams) mTimeLintPointer.getLayoutParams();
        pointerParams.topMargin = AppUtils.dpToPx(this, noTrack ? 5 : 7);
        pointerParams.height = AppUtils.dpToPx(this, noTrack ? 50 : gridHeight + 44);
        mTimeLintPointer.setLayoutParams(pointerParams);
        // Posting runs after the layout pass that the new sizes trigger, so the preview's new
        // measured size is read. Zero sizes, or a field already cleared by unbind, are skipped.
        mPreviewLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPreviewLayout != null && mPreviewLayout.getWidth() > 0 && mPreviewLayout.getHeight() > 0) {
                    presenter.updateCanvasSize(mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
                }
            }
        });
    }

    @Override
    public void showToast(String warning) {
        Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRange(int from, int to) {
        HorizontalClipsHelper.getInstance().exchangeClips(from, to);
    }

    @Override
    public void setCount(int count) {
        HorizontalClipsHelper.getInstance().refreshClip(count);
    }

    @Override
    public void setTitle(String title) {
        ViewUtils.setTextIfNotEmpty(mCurrentPosition, title);
    }

    @Override
    public void setTrackTime(int index, long time) {
        mHorizontalClipsSeekBar.seekTo(index, time);
    }

    /**
     * False while the player seeks or loads: the seeking animation shows until it is true again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        ViewUtils.setVisible(mSeekAnimView, !enabled);
    }

    @Override
    public void setClip(MediaClip clip) {
        // The total is read from the clip manager, not the strip, so the manager must already hold
        // the clip for it to count.
        HorizontalClipsHelper.getInstance().addClip(clip);
        setTotalTime(AppUtils.formatDuration(MediaClipManager.getInstance(this).getTotalDuration()));
    }

    @Override
    public void setClipAt(int position, MediaClip clip) {
        HorizontalClipsHelper.getInstance().insertClip(position, clip);
        setTotalTime(AppUtils.formatDuration(MediaClipManager.getInstance(this).getTotalDuration()));
    }

    @Override
    public void setPosition(long offset) {
        mItemView.updatePosition(offset);
    }

    @Override
    public void setVisible(boolean visible) {
        // Only touch on the video view follows the flag; nothing is hidden.
        mVideoView.setTouchEnabled(visible);
    }

    @Override
    public void dismiss() {
        // Resets the tracks but, unlike clearTracks, does not notify the panels.
        TrackClipsHelper.getInstance().resetTracks();
    }

    /**
     * Takes the clip at the given index off the strip.
     */
    @Override
    public void setVisibility(int visibility) {
        HorizontalClipsHelper.getInstance().deleteClip(visibility);
        setTotalTime(AppUtils.formatDuration(MediaClipManager.getInstance(this).getTotalDuration()));
    }

    @Override
    public int getSelectedIndex() {
        return mHorizontalClipsSeekBar.getSelectedClipIndex();
    }

    /**
     * The play button's icon.
     */
    @Override
    public void setOffset(int offset) {
        ViewUtils.setImageResourceSafe(mBtnEditCtrlPlay, offset);
    }

    @Override
    public void refresh() {
        HorizontalClipsHelper.getInstance().refresh();
    }

    @Override
    public void requestRender(int flag) {
        // The edit layout checks the flag itself. Bit 1 also redraws the item overlay; for
        // example, flag 3 has it set and flag 2 does not.
        mEditLayoutView.invalidateIfFlagSet(flag);
        if ((flag & 1) == 1) {
            mItemView.invalidate();
            // hidePlayer() hides the play row while a text or emoji is selected; with no panel
            // open, the render that follows a cleared selection brings it back.
            if (GraphicItemManager.getInstance().getCurrentItem() == null
                    && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ViewUtils.setVisible(findViewById(R.id.video_edit_ctrl_layout), true);
            }
        }
    }

    /*VideoEditView*/
    @Override
    public void setInteractive(boolean operation) {
        // All six controls switch together, so none stays usable while the others are off.
        mBtnSave.setEnabled(operation);
        mBtnBack.setEnabled(operation);
        mBtnEditCtrlPlay.setEnabled(operation);
        mBtnEditCtrlReplay.setEnabled(operation);
        mFabMenu.setEnabled(operation);
        mVideoToolsMenuLayout.setEnabled(operation);
    }

    @Override
    public void showDialog(String log) {
        DialogUtils.showMessageDialog(this, log, null);
    }

    /**
     * Activates the text (2) or emoji (4) track and selects its item at the given index once the
     * track is laid out.
     */
    @Override
    public void setTimelineSize(int type, int index) {
        // reset() first updates visibility and sizes; the listener then waits for the panel's next
        // layout before selecting the item at the index.
        reset();
        TrackClipsHelper.getInstance().activatePanelForType(type);
        // Any type other than 4 or 2 only activates the panel, and no item is selected.
        if (type == 4) {
            mEmojiTrackPanel.getViewTreeObserver().addOnGlobalLayoutListener(new EmojiTrackLayoutListener(this, index));
        } else if (type == 2) {
            mTextTrackPanel.getViewTreeObserver().addOnGlobalLayoutListener(new TextTrackLayoutListener(this, index));
        }
    }

    /**
     * A clip has been loaded from a picked file: the import panel, opened when loading began, now
     * trims it.
     */
    @Override
    public void setCurrentClip(MediaClip currentClip) {
        setTotalTime(AppUtils.formatDuration(MediaClipManager.getInstance(this).getTotalDuration()));
        // Without an open import panel, the clip is not passed on and only the total time changes.
        Fragment importPanel = FragmentFactory.findFragment(this, VideoImportFragment.class);
        if (importPanel instanceof VideoImportFragment) {
            ((VideoImportFragment) importPanel).onVideoLoaded(currentClip);
        }
    }

    @Override
    public void showSaveResult(boolean saveSucceed, String savePath, int saveError) {
        Logger.e(TAG, "showSaveResult: " + saveSucceed + ", " + saveError);
        // The error dialog is shown with the path and error code whatever saveSucceed is.
        DialogUtils.showErrorDialog(this, savePath, saveError);
    }

    /**
     * The export parameters are stored; the result page runs the save and shows it.
     */
    @Override
    public void setPreviewConfig(boolean playEnable, ParamInfo defaultProfile) {
        // A null profile stops here and the result page is not opened; playEnable is not read.
        if (defaultProfile == null) {
            return;
        }
        startActivity(new Intent(this, VideoResultActivity.class));
    }

    @Override
    public void seekTo(long time) {
        presenter.seekTo(time);
    }

    @Override
    public void refreshPreview() {
        presenter.refreshView();
    }

    @Override
    public View getRootView() {
        // Returns the window's decor view, the top of the whole view tree, not the content view.
        return getWindow().getDecorView();
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public void hidePlayer() {
        // The row is looked up by id; showPreview, and requestRender with no current item and no
        // back stack, bring it back.
        ViewUtils.setVisible(findViewById(R.id.video_edit_ctrl_layout), false);
    }

    /**
     * Asks for the quality to save with; the choice comes back as a VideoQualityEvent.
     */
    @Override
    public void showEditor() {
        // The tag check in showDialogFragment stops repeated taps from opening a second quality
        // dialog.
        showDialogFragment(ChooseVideoQualityDialogFragment.class, null);
    }

    @Override
    public void stopProcessing() {
        processing = false;
        mEditLayoutView.setProgressVisible(false);
    }

    @Override
    public void startProcessing() {
        processing = true;
        mEditLayoutView.setProgressVisible(true);
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public void showPreview() {
        ViewUtils.setVisible(findViewById(R.id.video_edit_ctrl_layout), true);
        // Shows the play controls and turns touch off on the video view.
        mVideoView.setTouchEnabled(false);
    }

    @Override
    public void showTimeline() {
        ViewUtils.setVisible(mMulticliplayout, true);
        ViewUtils.setVisible(mMultipleTrack, true);
    }

    @Override
    public void showPanel() {
        ViewUtils.setVisible(findViewById(R.id.video_menu_layout), true);
    }

    @Override
    public boolean isProcessing() {
        return processing;
    }

    @Override
    public void hideProgress() {
        // Same as stopProcessing: clears the flag and hides the progress.
        stopProcessing();
    }

    @Override
    public void showLoadError(int errorCode) {
        // Load failures reuse the unsupported-file message together with the error code.
        DialogUtils.showErrorDialog(this, getString(R.string.file_not_support), errorCode);
    }

    @Override
    public void clearTracks() {
        TrackClipsHelper.getInstance().resetTracks();
        TrackClipsHelper.getInstance().notifyPanelsChanged();
    }

    @Override
    public void setTotalTime(String totalTime) {
        // A null or empty time leaves the old label; otherwise the label is the total string, a
        // space, then the time.
        if (!TextUtils.isEmpty(totalTime)) {
            ViewUtils.setTextIfNotEmpty(mClipsDuration, getString(R.string.total) + " " + totalTime);
        }
    }

    @Override
    public void prepareAudioTrack() {
        // Only pauses playback through the presenter; no track is shown here.
        presenter.pausePlayerIfNeeded();
    }

    @Override
    public void showAudioTrack() {
        ViewUtils.setVisible(mAudioTrackPanel, true);
        // Type 1 is activated with the music panel just shown; setTimelineSize uses 2 for text and
        // 4 for emoji.
        TrackClipsHelper.getInstance().activatePanelForType(1);
    }
}
