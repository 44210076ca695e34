/*
 * Base for a gallery panel that inflates a subclass layout, picks image or video mode, and runs a
 * background media scan whose results subclasses show through a shared adapter. Every constructor
 * funnels into init. init calls the subclass's initData before inflating and initView after it, so
 * initData must set layoutId. startScan and resetScan start and stop a scan and resume or pause
 * the thumbnail loader. release ends both and drops the loader, so it must come last.
 */
package com.jalralin.shotgallery.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.instashot.callback.UriSelectionCallback;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.media.GalleryAdapter;
import com.jalralin.shotgallery.media.GalleryCallback;
import com.jalralin.shotgallery.media.MediaScanTask;
import com.jalralin.shotgallery.config.GalleryConfig;
import com.jalralin.shotgallery.util.ScreenUtils;
import com.jalralin.utils.MediaFileFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import videoeditor.videomaker.videostars.starvideos.R;

public abstract class GalleryBaseGroupView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, MediaScanTask.ScanCallback {

	/**
	 * Media items keyed by group name; updateGroup reads the adapter's list from here, so a group
	 * must be stored before it is shown.
	 */
	protected Map<String, List<MediaItem>> groupedItems = new HashMap<>();

	protected MediaScanTask scanTask;

	protected GalleryAdapter adapter;

	protected String mimeType;
	protected int columnCount;
	protected String recentTitle;
	protected int thumbnailSpacing;
	protected int layoutId;
	protected UriSelectionCallback listener;
	protected GalleryCallback mediaLoader;

	protected List<MediaItem> items = new ArrayList<>();
	protected TextView titleView;
	protected ImageView iconView;
	protected View footerView;
	protected View placeholderView;

	//抽象函数
	protected abstract void initData();
	protected abstract void initView(View paramView);
	abstract void loadGroups();

	public GalleryBaseGroupView(Context context) {
		super(context);
		init(context, null);
	}

	public GalleryBaseGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyle, int defRes) {
		super(context, attrs, defStyle, defRes);
		init(context, attrs);
	}

	@Override
	public void onGroupsLoaded(TreeMap<String, List<MediaItem>> paramTreeMap) {
	}


    /**
     * Shows one group: the formatted folder name goes in the title, and the adapter's list is
     * looked up in groupedItems by name rather than taken from the items argument, so an unknown
     * name hands the adapter null. The name is also saved as the recent video folder.
     */
    protected void updateGroup(String groupName, List<MediaItem> items) {
		String title = MediaFileFactory.formatFolderName(groupName);
		titleView.setText(title);
        adapter.setGroup(groupName, items);
		List<MediaItem> groupItem = this.groupedItems.get(groupName);
        adapter.setItems(groupItem);
        adapter.notifyDataSetChanged();
        AppPreferences.setRecentVideoFolder(getContext(), groupName);
    }

	protected void init(Context mContext, AttributeSet attributeSet) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before inflate, which reads the layoutId that the subclass sets here.
		initData();
		View view = inflater.inflate(layoutId, this);
		this.columnCount = ScreenUtils.calculateColumnCount(mContext);
		this.thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		// The video mode flag decides the mime type used by scans and the video flag passed to the
		// loader below.
		if (GalleryConfig.VideoModeFlag.isEnabled()) {
			this.mimeType = "video/*";
		} else {
			this.mimeType = "image/*";
		}
		this.mediaLoader = new GalleryCallback(getContext(), TextUtils.equals(this.mimeType, "video/*"));
		this.recentTitle = mContext.getResources().getString(R.string.recent);
		// Runs last, once the inflated view and every derived field are ready.
		initView(view);
	}

	public final void resetScan() {
        if (this.scanTask != null) {
			this.scanTask.interrupt();
            this.scanTask = null;
        }
		// Cancels queued thumbnail loads and pauses new ones until startScan resumes them.
		this.mediaLoader.cancelTasks();
		this.mediaLoader.setPauseWork(true);
		this.mediaLoader.flushCache();
    }

	public final void startScan() {
        // A new scan task on each call, with this view receiving its callbacks.
        this.scanTask = new MediaScanTask(getContext(), this.mimeType, this);
		this.scanTask.start();
		this.mediaLoader.setPauseWork(false);
        this.adapter.notifyDataSetChanged();
		loadGroups();
	}

	public final void release() {
		if (this.scanTask != null) {
			this.scanTask.interrupt();
			this.scanTask = null;
		}
		// mediaLoader is null afterwards, so resetScan and startScan must be called before
		// release, not after.
		this.mediaLoader.closeCache();
		this.mediaLoader.clearMemory();
		this.mediaLoader = null;
	}

	/**
	 * Single selection by default; subclasses may override.
	 */
	public boolean isMultiSelect() {
		return false;
	}

	public final void setListener(UriSelectionCallback listener) {
		this.listener = listener;
	}
}
