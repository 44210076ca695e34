/*
 * RecyclerView adapter for a strip of clip thumbnails that can be reordered, removed and
 * duplicated while one selected clip is tracked. It works on the caller's List<MediaItem> in
 * place, so positions it passes to ClipItemListener match that list. The DragListener methods keep
 * selectedPosition in step with inserts, removals and moves, and pass selection and drag events on
 * to the listener. The selected row is drawn larger, with a selected border, and it is the only
 * row with a ThumbnailTouchListener. Every thumbnail is requested from VideoThumbnailCache2 as a
 * 72 dp square.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.listener.DragListener;
import com.jalralin.recyclerview.ClipItemListener;
import com.jalralin.recyclerview.ItemClickSupport;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.VideoThumbnailCache2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class DragThumbnailAdapter extends RecyclerView.Adapter implements DragListener {

    final ClipItemListener listener;
    final ItemClickSupport.ItemClickListener callback;
    private final List<MediaItem> items;
    /**
     * Index into items of the highlighted clip; it starts at 0 and is changed by the setters,
     * removals, moves and deleteClip.
     */
    int selectedPosition = 0;
    private Context context;
    private int thumbnailSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        MediaItem item = items.get(position);

        // Tags the thumbnail view with the item it is bound to now, because recycled views change
        // items.
        viewHolder.thumbnailView.setTag(R.id.image_worker_task, item);
        VideoThumbnailCache2.getInstance().loadThumbnail(item, thumbnailSize, thumbnailSize, new ThumbnailViewCallback(viewHolder.thumbnailView));
        if (viewHolder != null && viewHolder.thumbnailView != null && viewHolder.borderView != null) {
            // The selected row is 64 dp and the others are 48 dp. The thumbnail and border get the
            // same size so the border frames the image.
            int size = selectedPosition == position ? 64 : 48;
            
            FrameLayout.LayoutParams thumbnailParams = (FrameLayout.LayoutParams) viewHolder.thumbnailView.getLayoutParams();
            thumbnailParams.width = AppUtils.dpToPx(context, size);
            thumbnailParams.height = AppUtils.dpToPx(context, size);
            viewHolder.thumbnailView.setLayoutParams(thumbnailParams);

            FrameLayout.LayoutParams borderParams = (FrameLayout.LayoutParams) viewHolder.borderView.getLayoutParams();
            borderParams.width = AppUtils.dpToPx(context, size);
            borderParams.height = AppUtils.dpToPx(context, size);
            viewHolder.borderView.setLayoutParams(borderParams);
            viewHolder.borderView.setSelected(selectedPosition == position);

            // The duration label sits 17 dp from the bottom and 8 dp from the end on small rows,
            // and 10 dp on both sides on the selected row, so it stays inside the larger
            // thumbnail.
            FrameLayout.LayoutParams flingParams = (FrameLayout.LayoutParams) viewHolder.durationView.getLayoutParams();
            if (selectedPosition != position) {
                flingParams.bottomMargin = AppUtils.dpToPx(context, 17);
                flingParams.setMarginEnd(AppUtils.dpToPx(context, 8 ));
            } else {
                flingParams.bottomMargin = AppUtils.dpToPx(context, 10);
                flingParams.setMarginEnd(AppUtils.dpToPx(context, 10 ));
            }
            viewHolder.durationView.setLayoutParams(flingParams);
        }

        viewHolder.durationView.setText(AppUtils.formatDuration(item.getDuration()));

        // A recycled view that was once selected would keep its old touch listener, so rows that
        // are not selected have it cleared.
        if (selectedPosition == position) {
            viewHolder.thumbnailView.setOnTouchListener(new ThumbnailTouchListener(this, viewHolder));
        } else {
            viewHolder.thumbnailView.setOnTouchListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drag_image_item_layout, parent, false);
        return new ThumbnailViewHolder(view);
    }

    public DragThumbnailAdapter(List<MediaItem> items, ClipItemListener listener, ItemClickSupport.ItemClickListener callback) {
        this.items = items;
        this.listener = listener;
        this.callback = callback;
        this.context = VideoStarApplication.getAppContext();
        this.thumbnailSize = AppUtils.dpToPx(context, 72);
    }

    /**
     * The id is the position, so an item's id changes when it moves or when an item before it is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the same clip highlighted when an earlier one is removed. For example, selected 3 and
     * remove 1 gives selected 2. If the selected last clip is removed (size 4, selected 3, remove
     * 3), the size becomes 3 and selected moves to 2. If a selected clip in the middle is removed,
     * the index stays the same and now points at the next clip.
     */
    @Override
    public void removeItem(int position) {
        items.remove(position);
        if (position < selectedPosition || selectedPosition >= items.size()) {
            selectedPosition--;
        }
        notifyItemRemoved(position);
    }

    /**
     * The selection follows the dragged item only when the dragged item is the selected one. The
     * list is changed with a swap, so each call moves one position pair.
     */
    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        if (fromPosition == selectedPosition) {
            selectedPosition = toPosition;
        }
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSelected(int index) {
        // Only a change of clip is reported, so tapping the already selected clip does nothing.
        if (listener != null && index != selectedPosition) {
            listener.onClipSelected(index);
        }
    }

    @Override
    public void onItemDragged(int fromPosition, int toPosition) {
        if (listener != null) {
            listener.onItemDragged(fromPosition, toPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Inserts a MediaItem.copy of the selected clip just after it. selectedPosition is not
     * changed, so the original stays highlighted.
     */
    public void duplicateClip() {
        if (selectedPosition < items.size()) {
            MediaItem newClip = MediaItem.copy(items.get(selectedPosition));
            items.add(selectedPosition + 1, newClip);
            notifyItemRangeInserted(selectedPosition + 1, 1);
        }
    }

    /**
     * An index out of range is only logged. After a removal the selection returns to 0, and any
     * exception from the list or the notify call is caught and printed.
     */
    public void deleteClip() {
        if (selectedPosition < 0 || selectedPosition > getItemCount() - 1) {
            Logger.e("DragThumbnailAdapter", "delete Clip failed: index out of bounds");
        } else {
            try {
                items.remove(selectedPosition);
                Logger.e("DragThumbnailAdapter", "deleteClip, index=" + selectedPosition
                        + ", size=" + items.size());
                notifyItemRangeRemoved(selectedPosition, 1);
                selectedPosition = 0;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setSelectedPosition(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        protected final ImageView thumbnailView;
        protected final ImageView borderView;
        protected final TextView  durationView;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail_view);
            borderView = (ImageView) view.findViewById(R.id.thumbnail_border);
            durationView = (TextView) view.findViewById(R.id.textview_clip_duration);
        }
    }
}
