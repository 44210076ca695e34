/*
 * Lets the user pick up to 20 videos or images from a folder grid into a horizontal cart strip
 * that can be reordered by drag. Each new pick is validated and handed to the listener as a Uri,
 * and it stays pending (isBusy, pendingPosition) until updateSelectedItem attaches its clip or the
 * pick is undone. Cart position p maps to clip beginIndex + p in the shared MediaClipManager,
 * where beginIndex is set by restoreState. Which items are checked is cached per folder in
 * groupedItems and mirrored between the recents list and each item's parent directory, so checks
 * survive folder switches made through MediaClassifyListViewLayout.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.event.StartCameraEvent;
import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.adapter.GalleryShopCartAdapter;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.widget.GridViewWithHeaderAndFooter;
import com.jalralin.shotgallery.adapter.CartItem;
import com.jalralin.shotgallery.adapter.MediaGridAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.github.clans.fab.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.videostars.starvideos.R;

public class GalleryVideoMultiSelectGroupView extends GalleryBaseGroupView
                                              implements MediaClassifyListViewLayout.FolderSelectListener {

    /**
     * Time in ms of the last accepted toggle; toggles less than 500 ms after it are dropped.
     */
    private long lastClickTime;

    protected View noVideosHint;

    protected ImageView moreButton;

    private GalleryShopCartAdapter cartAdapter;

    private FloatingActionButton confirmButton;

    private TextView hintText;

    private MediaClassifyListViewLayout classifyLayout;

    /**
     * Clip list shared across the app; entries from beginIndex upward belong to this gallery
     * session.
     */
    MediaClipManager cartManager;

    /**
     * Number of clips that existed before this gallery opened, e.g. with 3 earlier clips cart item
     * 0 is clip 3.
     */
    int beginIndex;

    /**
     * True from the moment a new item is selected until its clip arrives or the pick is undone; it
     * blocks any second new selection meanwhile.
     */
    private boolean isBusy;

    // grid position of the item whose clip is still pending
    private int pendingPosition = -1;

    private RecyclerView recyclerView;

    public GalleryVideoMultiSelectGroupView(Context context) {
        super(context);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // The application context keeps the singleton from holding on to this view's context.
        cartManager = MediaClipManager.getInstance(context.getApplicationContext());
    }

    @Override
    protected final void initData() {
        layoutId = R.layout.image_grid_single_select_browse_layout;
    }

    @Override
    protected final void initView(View view) {
        GridViewWithHeaderAndFooter gridView = view.findViewById(R.id.gridView);
        placeholderView = view.findViewById(R.id.btn_gallery_category);
        titleView = view.findViewById(R.id.photo_nav_title);
        moreButton = findViewById(R.id.btn_more_photos);
        iconView = view.findViewById(R.id.btn_photo_classify_icon);
        classifyLayout = view.findViewById(R.id.list_view_layout);
        noVideosHint = view.findViewById(R.id.no_videos_hint);
        ImageView backBtn = findViewById(R.id.icon_back);
        View shootBtn = view.findViewById(R.id.fab_take_video);

        iconView.setColorFilter(Color.WHITE);
        moreButton.setColorFilter(Color.WHITE);
        backBtn.setColorFilter(Color.WHITE);

        backBtn.setOnClickListener(this);
        shootBtn.setOnClickListener(this);
        placeholderView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        int columnNumber = 3;
        if (AppUtils.isTablet(getContext())) {
            columnNumber = 4;
        }

        adapter = new MediaGridAdapter(getContext(), mediaLoader, columnNumber);
        // A tap on the check mark of an item that already has a clip in the cart opens that clip
        // (setCurrentClip then onStart2). It only toggles selection when the item has no cart
        // entry or no clip yet.
        adapter.setOnCheckListener((checkView, position) -> {
            MediaItem item = adapter.getMediaItem(position);
            int index = cartAdapter.findIndex(item);
            if (index < 0) {
                toggleItemSelection((View) checkView.getParent(), position);
                return;
            }

            // Cart index 1 with beginIndex 2 reads clip 2 + 1 = 3.
            MediaClip clip = cartManager.getClip(index + beginIndex);
            if (clip == null) {
                toggleItemSelection((View) checkView.getParent(), position);
                return;
            }

            cartManager.setCurrentClip(clip);
            if (listener != null) {
                listener.onStart2();
            }
        });
        gridView.setNumColumns(columnNumber);
        View footer = new View(getContext());

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(getContext(), 260));
        footer.setLayoutParams(params);

        gridView.addFooterView(footer);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        footerView = findViewById(R.id.video_gallery_shopping_cart);
        recyclerView = findViewById(R.id.gallery_recycler_view);
        hintText = findViewById(R.id.gallery_hint_text);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // Must run after recyclerView is found, since the cart adapter is attached to it.
        initCartAdapter(items);

        confirmButton = findViewById(R.id.video_gallery_confirm);
        confirmButton.setOnClickListener(this);

        // Brings the button and hint in line with the initial cart size.
        updateConfirmButton();
    }

    /**
     * The confirm button is enabled and listening only while the cart is non-empty; with 0 or 1
     * entries the hint asks for a selection, and from 2 entries on it shows the reorder hint.
     */
    private void updateConfirmButton() {
        int size = cartAdapter.getItemCount();
        if (size == 0) {
            confirmButton.setEnabled(false);
            // Dropping the listener as well keeps clicks from reaching onClick while the cart is
            // empty.
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setOnClickListener(this);
        }
        String hint;
        if (size < 2) {
            hint = getResources().getString(R.string.select_videos_to_edit_hint);
        } else {
            hint = getResources().getString(R.string.swap_order_hint);
        }
        hintText.setText(hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleItemSelection(view, position);
    }

    @SuppressWarnings("ConstantConditions")
    private void toggleItemSelection(View mView, int position) {
        // Positions past the media count, such as the footer cell, are ignored.
        if (position >= adapter.getMediaCount()) {
            return;
        }

        // Clicks at 1000 ms and 1300 ms: the second is dropped since 300 < 500. lastClickTime
        // moves only on accepted clicks.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;

        // Only new selections face the 20-item limit and the busy gate; deselecting always gets
        // through, so a pending pick can be undone.
        if (!adapter.isSelected(position)) {
            if (getSelectedCount() >= 20) {
                String hint = getResources().getString(R.string.select_videos_limit_hint);
                AppUtils.showToast(getContext(), hint);
                return;
            }

            // Only one new selection may be pending at a time
            if (isBusy) return;
            // Set before validation, which is why every early return below clears it again.
            isBusy = true;
        }

        MediaItem item = adapter.getMediaItem(position);
        String path = item.getPath();

        // Check if path is valid
        if (TextUtils.equals("image/*", mimeType)) {
            // Images are checked by decoding only the header: a missing file, or a header
            // BitmapFactory can't read, leaves width or height at -1 or the mime type null.
            boolean valid;
            // Check the path is exist
            if (!FileUtils.isFileExists(path)) {
                valid = false;
            }else {
                // Check if the image is broken
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Reads dimensions without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                valid = opts.outHeight != -1 && opts.outWidth != -1
                        && opts.outMimeType != null;
            }
            if (!valid) {
                String hint = getResources().getString(R.string.open_image_failed_hint);
                AppUtils.showToast(getContext(), hint);
                isBusy = false;
                return;
            }
        }

        // A video is rejected for an empty path, a file MediaFileFactory reports invalid, or a
        // zero duration.
        if (TextUtils.equals("video/*", mimeType) && (TextUtils.isEmpty(path)
                || !MediaFileFactory.isValidFile(path) || item.getDuration() == 0)) {
            String hint = getResources().getString(R.string.open_video_failed_hint);
            AppUtils.showToast(getContext(), hint);
            isBusy = false;
            return;
        }

        // Selection bookkeeping uses the item from getOriginalItem, while the checks above and the
        // duration below come from getMediaItem.
        MediaItem originItem = adapter.getOriginalItem(position);
        if (originItem == null) {
            isBusy = false;
            return;
        }

        String originPath = originItem.getPath();
        if (!MediaFileFactory.isValidFile(originPath)) {
            isBusy = false;
            return;
        }

        // Nothing changes without a listener. With one, the selection is flipped in three places:
        // the adapter's selection, the item's own flag and the visible check mark.
        if (listener != null) {
            adapter.toggleSelect(position);
            // update items checked state
            originItem.setSelected(!originItem.isSelected());
            GalleryImageView holderView = mView.findViewById(R.id.gallery_image_view);
            if (holderView != null) {
                holderView.setChecked(!holderView.isChecked());
            }
            adapter.notifyDataSetChanged();

            // Stores the current folder's list so its checks are restored by updateGroup after a
            // folder switch.
            String currentRoot = adapter.getCurrentFolder();
            List<MediaItem> mediaItems = adapter.getItems();
            groupedItems.put(currentRoot, mediaItems);

            // Membership in items means this tap deselects.
            if (items.contains(originItem)) {
                // remove item
                items.remove(originItem);
                // findIndex returns -1 when the cart has no entry for the item; the busy gate and
                // pendingPosition are cleared in that case as well.
                int i = cartAdapter.findIndex(originItem);
                if (i == -1) {
                    // the selection is still pending, so its Uri is released
                    listener.onUriSelected(AppUtils.getUriFromPath(originPath));
                    isBusy = false;
                    pendingPosition = -1;
                }

                // When an entry exists, a Uri-only entry is reported back to the listener and a
                // clip entry has its clip deleted from the manager; either way deselectItem clears
                // the caches and the entry leaves the cart.
                CartItem cartItem = i == -1 ? null : cartAdapter.getItem(i);
                if (cartItem != null) {
                    if (cartItem.isUriItem()) {
                        if (listener != null) {
                            listener.onUriSelected(cartItem.getUri());
                            isBusy = false;
                        }
                    } else {
                        // remove clip item
                        cartManager.removeClip(cartItem.getClip());
                    }
                    deselectItem(cartItem.getMediaItem());
                    cartAdapter.remove(i);
                    updateConfirmButton();
                }
            } else {
                // pendingPosition lets addCapturedVideo and removeSelectedFromCart find this grid
                // item later. The flag is true for durations of 180000 ms (3 minutes) or more.
                items.add(originItem);
                pendingPosition = position;
                if (listener != null) {
                    Uri uri = AppUtils.getUriFromPath(originPath);
                    long duration = item.getDuration();
                    listener.onUriSelectedFlagged(uri, duration >= 180000L);
                    Logger.d("GalleryVideoMultiSelectGroupView", "onItemClick: duration"+ duration);
                }
            }

            // Keeps the other view of the same file in step: in recents the parent directory's
            // list is updated, in a directory the recents list is. Keys are MediaItem(path, 0), so
            // contains and indexOf depend on MediaItem.equals.
            if (TextUtils.equals(currentRoot, recentTitle)) {
                if (adapter.isSelected(position)) {
                    File file = new File(originPath);
                    String parent = file.getParentFile().getAbsolutePath();
                    MediaItem mediaItem = new MediaItem(originPath, 0);
                    if (groupedItems.get(parent) != null) {
                        List<MediaItem> folderMedias = groupedItems.get(parent);
                        if (!folderMedias.contains(mediaItem)) {
                            folderMedias.add(mediaItem);
                        }
                    } else{
                        List<MediaItem> folderMedias = new ArrayList<>();
                        folderMedias.add(mediaItem);
                        groupedItems.put(parent, folderMedias);
                    }
                } else {
                    removeFromFolderCache(originPath);
                }
            } else {
                if (adapter.isSelected(position)) {
                    String rootKey = recentTitle;
                    MediaItem mediaItem = new MediaItem(originPath, 0);
                    if (groupedItems.get(rootKey) != null) {
                        List<MediaItem> folderMedias = groupedItems.get(rootKey);
                        if (!folderMedias.contains(mediaItem)) {
                            folderMedias.add( mediaItem);
                        }
                    } else {
                        List<MediaItem> folderMedias = new ArrayList<>();
                        folderMedias.add(mediaItem);
                        groupedItems.put(rootKey, folderMedias);
                    }
                } else {
                    removeFromCurrentFolderCache(originPath);
                }
            }
        }
    }

    /**
     * Clears only the busy gate; pendingPosition and the cart stay as they are.
     */
    public final void resetBusy() {
        isBusy = false;
    }

    @Override
    protected final void updateGroup(String title, List<MediaItem> medias) {
        String folderName = MediaFileFactory.getFolderName(title);
        titleView.setText(folderName);

        adapter.setItems(title, medias);
        List<MediaItem> items = groupedItems.get(title);
        if (TextUtils.equals(title, recentTitle) && items == null) {
            items = new ArrayList<>();
            for (List<MediaItem> medias1 : groupedItems.values()) {
                for (MediaItem item : medias1) {
                    if (medias.contains(item)) {
                        items.add(item);
                    }
                }
            }
        }
        // May be null for a folder not yet visited.
        adapter.setSelectedItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    final void loadGroups() {
        LinkedList<MediaClip> clips = cartManager.getClips();
        // iterate backwards so that removals keep the remaining indices valid
        for (int i = clips.size() - 1; i >= beginIndex; i--) {
            MediaClip clip = clips.get(i);
            if (!MediaFileFactory.isValidFile(clip.getUri())) {
                cartAdapter.remove(i - beginIndex);
                clips.remove(clip);
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the path from the recents list (key recentTitle), whatever folder is showing.
     */
    private void removeFromCurrentFolderCache(String path) {
        String currentRoot = recentTitle;
        if (groupedItems.get(currentRoot) != null) {
            List<MediaItem> cacheMedias = groupedItems.get(currentRoot);
            int index = cacheMedias.indexOf(new MediaItem(path, 0));
            if (index != -1) {
                cacheMedias.remove(index);
            }
        }
    }

    /**
     * Removes the path from the list keyed by its parent directory's absolute path.
     */
    private void removeFromFolderCache(String path) {
        File file = new File(path);
        String parentDir = file.getParentFile().getAbsolutePath();
        if (groupedItems.get(parentDir) != null) {
            List<MediaItem> cacheMedias = groupedItems.get(parentDir);
            int cacheIndex = cacheMedias.indexOf(new MediaItem(path, 0));
            if (cacheIndex != -1) {
                cacheMedias.remove(cacheIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.icon_back:
                Logger.d("GalleryVideoMultiSelectGroupView", "btn back");
                // isMultiSelect hides an expanded folder list and returns true, so the first back
                // press only closes the list. Otherwise this session's clips (index beginIndex and
                // up) are dropped before onFinish.
                if (!isMultiSelect() && listener != null) {
                    // delete unused clips
                    cartManager.removeClipsFrom(beginIndex);
                    listener.onFinish();
                }
                break;
            case R.id.video_gallery_confirm:
                if (cartAdapter.getItemCount() != 0) {
                    // The listener gets the first session index and the number of cart entries.
                    cartManager.updateClipsFrom(beginIndex);
                    if (listener != null) {
                        listener.onProgress(beginIndex, cartAdapter.getItemCount());
                    }
                }
                break;
            case R.id.btn_more_photos:
                // Same 20-item limit as the grid before handing off through onCancel.
                if (getSelectedCount() >= 20) {
                    String hint = getResources().getString(R.string.select_videos_limit_hint);
                    AppUtils.showToast(getContext(), hint);
                } else if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btn_gallery_category:
                // The icon switches to sign_less on show; onClassifyClosed restores sign_more on
                // hide.
                if (classifyLayout.isExpanded()) {
                    // Hide the MediaClassifyListView
                    if (classifyLayout != null && classifyLayout.isExpanded()) {
                        classifyLayout.hide();
                    }
                } else {
                    Logger.d("TesterLog-Select Video", "showMediaClassifyDialog");

                    if (classifyLayout != null && !classifyLayout.isExpanded()) {
                        iconView.setImageResource(R.drawable.sign_less);
                        classifyLayout.show();
                    }
                }
                Analytics.logEvent(v.getContext(), "Gallery","SwitchFolder", "");
                break;
            // shot a video mode
            case R.id.fab_take_video:
                // Same 20-item limit as the grid; the camera is requested by posting a
                // StartCameraEvent on the default EventBus.
                if (getSelectedCount() >= 20) {
                    String hint = getResources().getString(R.string.select_videos_limit_hint);
                    AppUtils.showToast(getContext(), hint);
                    return;
                }
                Logger.d("GalleryVideoMultiSelectGroupView", "shot video");
                EventBusHelper.getInstance();
                StartCameraEvent shootEvent = new StartCameraEvent();
                EventBus.getDefault().post(shootEvent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onGroupsLoaded(TreeMap<String, List<MediaItem>> groups) {
        if (groups == null || groups.isEmpty()) {
            noVideosHint.setVisibility(VISIBLE);
        } else {
            noVideosHint.setVisibility(GONE);
            // The callback goes in before setFolders, which passes it to the new folder adapter.
            classifyLayout.setCallback(mediaLoader);
            classifyLayout.setFolders(groups);
            classifyLayout.setListener(this);
            if (groups.size() > 0) {
                SharedPreferences preferences = AppPreferences.getPreferences(getContext());
                String initTitle = preferences.getString("RecentVideoFolder", null);
                if (TextUtils.isEmpty(initTitle) || !groups.containsKey(initTitle)) {
                    initTitle = groups.firstKey();
                }
                updateGroup(initTitle, groups.get(initTitle));
            }
            placeholderView.setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onClassifyClosed() {
        iconView.setImageResource(R.drawable.sign_more);
    }

    @Override
    public final void onFolderSelected(String dir, List<MediaItem> medias) {
        Logger.d("GalleryVideoMultiSelectGroupView", "videoRootName " + dir);

        String key = adapter.getCurrentFolder();
        if (key != null) {
            List<MediaItem> items1 = adapter.getItems();
            groupedItems.put(key, items1);
        }

        iconView.setImageResource(R.drawable.sign_more);

        SharedPreferences preferences = AppPreferences.getPreferences(getContext());
        preferences.edit().putString("RecentVideoFolder", dir).apply();

        updateGroup(dir, medias);
    }

    /**
     * Counts cart entries, or 0 before the cart exists; the 20-item limit is tested against it.
     */
    public final int getSelectedCount() {
        return (cartAdapter != null) ? cartAdapter.getItemCount() : 0;
    }

    private void initCartAdapter(List<MediaItem> items) {
        // Wraps each selected item in a CartItem, enables dragging by the thumbnail_item view
        // through ItemTouchHelper, and routes drag, click and child-click events to this view
        // through forwarder objects.
        List<CartItem> cartItems = new ArrayList<>();
        for (MediaItem item : items) {
            cartItems.add(new CartItem(item));
        }

        cartAdapter = new GalleryShopCartAdapter(cartItems);
        recyclerView.setAdapter(cartAdapter);

        // callback
        ItemDragAndSwipeCallback dragAndSwipeCallback = new ItemDragAndSwipeCallback(cartAdapter);

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(dragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        cartAdapter.enableDragItem(mItemTouchHelper, R.id.thumbnail_item, true);
        cartAdapter.setOnItemDragListener(new ItemDragForwarder(this));

        // enable item click
        cartAdapter.setOnItemClickListener(new ItemClickForwarder(this));

        cartAdapter.setOnItemChildClickListener(new ItemChildClickForwarder(this));
    }

    /**
     * Removes nothing: opens the clip at cart position + beginIndex as the current clip and calls
     * onStart2.
     */
    final void removeCartItem(int position) {
        MediaClip clip = cartManager.getClip(position + beginIndex);
        if (clip != null) {
            cartManager.setCurrentClip(clip);
            if (listener != null) {
                listener.onStart2();
            }
        }
    }

    /**
     * Removes cart entry position: a Uri entry is reported to the listener and clears the busy
     * gate, a clip entry deletes its clip, then the grid selection and hint follow.
     */
    final void removeAdapterItem(int position) {
        List<CartItem> cartItems = cartAdapter.getData();
        if (position >= cartItems.size()) {
            return;
        }

        CartItem cartItem = cartItems.get(position);
        if (cartItem == null) {
            return;
        }

        if (cartItem.isUriItem()) {
            if (listener != null) {
                listener.onUriSelected(cartItem.getUri());
                isBusy = false;
            }
        } else {
            cartManager.removeClip(cartItem.getClip());
        }
        deselectItem(cartItem.getMediaItem());
        cartAdapter.remove(position);
        updateConfirmButton();
    }

    /**
     * Removes the item from items, from the adapter's selected list (last matching index) and from
     * the mirrored folder cache. Returns false, leaving the caches untouched, only when the
     * adapter has no selected list.
     */
    private boolean deselectItem(MediaItem item) {
        String path = item.getPath();

        items.remove(item); // remove item
        List<MediaItem> adapterItems = adapter.getSelectedItems(); // get adapter item list
        if (adapterItems == null) {
            return false;
        }
        if (adapterItems.contains(item)) {
            int j = adapterItems.lastIndexOf(item); // return the last index of item
            adapter.removeSelected(j); // remove position
            adapter.notifyDataSetChanged();
        }

        if (TextUtils.equals(adapter.getCurrentFolder(), recentTitle)) {
            removeFromFolderCache(path);
        } else {
            removeFromCurrentFolderCache(path);
        }
        return true;
    }

    /**
     * position is a clip-manager index, e.g. beginIndex 3 and position 4 remove cart entry 1;
     * out-of-range values are ignored. The clip manager itself is not changed here.
     */
    public final void removeSelectedAt(int position) {
        int index = position - beginIndex;
        if (index < 0 || index >= cartAdapter.getItemCount()) {
            return;
        }

        List<CartItem> cartItems = cartAdapter.getData();
        if (index < cartItems.size()) {
            CartItem cartItem = cartItems.get(index);
            if (cartItem != null) {
                deselectItem(cartItem.getMediaItem());
            }
        }
        cartAdapter.remove(index);

        updateConfirmButton();
    }

    public final void updateSelectedItem(int position, MediaClip clip) {
        // Called with a cart position once its clip is ready; attaches the clip, scrolls to the
        // last entry and ends the pending state. A missing entry also ends it.
        CartItem cartItem = cartAdapter.getItem(position);
        if (cartItem == null) {
            isBusy = false;
            pendingPosition = - 1;
            return;
        }

        cartItem.setClip(clip);
        cartItem.refresh();
        cartAdapter.notifyItemChanged(position);

        updateConfirmButton();
        // scroll to the last one
        recyclerView.smoothScrollToPosition(cartAdapter.getItemCount() - 1);

        isBusy = false;
        pendingPosition = -1;
    }

    /**
     * Takes a clip-manager index and converts it to a cart position.
     */
    public final void notifyItemChanged(int position) {
        cartAdapter.notifyItemChanged(position - beginIndex);
    }

    /**
     * Undoes the pending pick: deselects the grid item at pendingPosition and removes cart entry
     * position, but leaves isBusy and pendingPosition set. Without a pending pick it does nothing.
     */
    public final void removeSelectedFromCart(int position) {
        if (pendingPosition < 0) {
            return;
        }

        MediaItem mediaItem = adapter.getOriginalItem(pendingPosition);
        if (mediaItem == null) {
            return;
        }

        items.remove(mediaItem);

        List<MediaItem> selectedItems = adapter.getSelectedItems();
        adapter.removeSelected(selectedItems == null ? -1 : selectedItems.indexOf(mediaItem));
        adapter.notifyDataSetChanged();

        cartAdapter.remove(position);
        updateConfirmButton();
    }

    /**
     * On a fresh start every existing clip predates this gallery. After recreation, clips from the
     * saved index onward are discarded so the session starts empty again.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            beginIndex = cartManager.getClipCount();
        } else {
            beginIndex = savedInstanceState.getInt("GalleryBeginIndex");
            cartManager.removeClipsFrom(beginIndex);
        }
    }

    public final void saveState(Bundle outState) {
        outState.putInt("GalleryBeginIndex", beginIndex);
    }

    /**
     * Discards every clip added since the gallery opened.
     */
    public final void syncBeginIndex() {
        cartManager.removeClipsFrom(beginIndex);
    }

    /**
     * Appends a Uri-only cart entry whose media item is the grid item at pendingPosition when that
     * is in range, else a new item carrying path. isBusy is left unchanged.
     */
    public final void addCapturedVideo(Uri uri, String path) {
        CartItem cartItem = new CartItem(uri);

        MediaItem mediaItem = null;
        if (pendingPosition >= 0 && pendingPosition < adapter.getCount()) {
            mediaItem = adapter.getOriginalItem(pendingPosition);
        }

        if (mediaItem == null) {
            mediaItem = new MediaItem();
            mediaItem.setPath(path);
        }
        cartItem.setMediaItem(mediaItem);
        cartAdapter.addData(cartItem);
    }

    @Override
    public final boolean isMultiSelect() {
        if (classifyLayout.isExpanded()) {
            classifyLayout.hide();
            return true;
        }
        return super.isMultiSelect();
    }
}
