/*
 * Feeds a RecyclerView of filter previews, where each row shows a filter name and a thumbnail
 * rendered from the shared source bitmap. Binding a row looks up a cached thumbnail by prefix plus
 * position. On a miss it starts a ThumbLoadTask on the adapter's executor, which renders under a
 * lock shared by all adapters. The task caches the result and sets it on the view only if that
 * view still belongs to the task. One ImageFilterRenderer is created lazily by the first task and
 * is released by ReleaseFilterTask after cancelLoadingTasks.
 */
package com.jalralin.instashot.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.filter.ImageFilterRenderer;
import com.jalralin.graphicproc.graphicsitems.BaseAsyncTask;
import com.jalralin.instashot.filter.entity.FilterInfo;
import com.jalralin.utils.BitmapCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * 缩略图适配器
 */
public final class FilterThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 滤镜处理锁，同一时间只执行一个任务
    private final static Lock decodeLock = new ReentrantLock();

    private Context context;
    private List<FilterInfo> filters;
    private BitmapCache imageCache;
    /**
     * Tasks started and not yet finished. Each ThumbLoadTask adds itself when constructed and
     * removes itself in onPostExecute, and cancelLoadingTasks cancels whatever remains.
     */
    private List<ThumbLoadTask> loadingTasks;
    private ExecutorService executor;
    private String keyPrefix;

    private Bitmap sourceBitmap;
    /**
     * Package-private so ReleaseFilterTask can release it and set it to null. It is bound to
     * sourceBitmap only when created, so a later setSourceBitmap affects rendering only after that
     * release.
     */
    ImageFilterRenderer imageFilter;
    private int selectedPosition;

    public final void setSourceBitmap(Bitmap srcBitmap) {
        sourceBitmap = srcBitmap;
    }

    private boolean strengthVisible;

    public FilterThumbAdapter(
            Context context, List<FilterInfo> filters,
            Bitmap srcBitmap, BitmapCache cache, String prefix) {
        this.context = context;
        this.filters = filters;
        this.sourceBitmap = srcBitmap;
        this.imageCache = cache;
        this.keyPrefix = prefix;

        this.loadingTasks = new ArrayList<>();
        this.executor = BaseAsyncTask.createExecutor();
    }

    public final List<FilterInfo> getFilters() {
        return filters;
    }

    public final boolean isStrengthVisible() {
        return strengthVisible;
    }

    public final void hideStrength() {
        strengthVisible = false;
    }

    public final void setKeyPrefix(String prefix) {
        this.keyPrefix = prefix;
    }

    /**
     * Does nothing unless called on the main thread. It cancels every pending task and forgets
     * them, then queues ReleaseFilterTask on the same executor.
     */
    public final void cancelLoadingTasks() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (ThumbLoadTask task : this.loadingTasks) {
                if (task != null) {
                    task.cancel();
                }
            }

            this.loadingTasks.clear();
            executor.submit(new ReleaseFilterTask(FilterThumbAdapter.this));
        }
    }

    /**
     * Notifies both the old and the new row so the selection cover moves. The rebinding runs later
     * in the layout pass, by which time selectedPosition holds the new value; moving from 2 to 5
     * redraws rows 2 and 5.
     */
    public final void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            notifyItemChanged(this.selectedPosition);
            notifyItemChanged(position);
            this.selectedPosition = position;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.filter_thumb_item;
        View item = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ThumbViewHolder(item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;

        // 给item赋数据
        FilterInfo filterInfo = filters.get(position);
        viewHolder.name.setText(filterInfo.getName());

        // Cache key for each row: prefix "thumb" and position 3 give "thumb3". Changing keyPrefix
        // makes every row miss the cache and render again.
        String key = keyPrefix + position;
        Bitmap bitmap = imageCache.getBitmap(key);

        // 设置缩略图
        // 取消旧的解码任务
        ThumbLoadTask task = (ThumbLoadTask)viewHolder.thumb.getTag();
        // A recycled view may still carry the task of its previous row. That task is cancelled
        // unless its key ends with the new key, as when the same row is rebound.
        if(task != null && !task.key.endsWith(key)) {
            task.cancel();
            loadingTasks.remove(task);
        }

        // On a cache miss a render starts only while the source bitmap is valid. The tag links the
        // view to its newest task so onPostExecute can detect stale results.
        if(bitmap == null) {
            if (ImageUtils.isBitmapValid(sourceBitmap)) {
                task = new ThumbLoadTask(viewHolder.thumb, key, filterInfo, imageCache);
                viewHolder.thumb.setTag(task);
                task.executeOnExecutor(executor, new Void[0]);
            }
        }

        if(ImageUtils.isBitmapValid(bitmap)) {
            viewHolder.thumb.setImageBitmap(bitmap);
        }

        // 设置选中框可见性
        if (position == selectedPosition) {
            viewHolder.cover.setVisibility(View.VISIBLE);
            viewHolder.name.setBackgroundColor(Color.argb(229, 26, 26, 26));
            viewHolder.name.setTextColor(Color.WHITE);
        } else {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.name.setBackgroundColor(Color.argb(229, 26, 26, 26));
            viewHolder.name.setTextColor(Color.WHITE);
        }

        // The strength label shows only on the selected row, and on row 0 only while
        // strengthVisible is true.
        if ((position == 0 && !strengthVisible) || position != selectedPosition) {
            viewHolder.strength.setVisibility(View.GONE);
        } else {
            viewHolder.strength.setVisibility(View.VISIBLE);
            // getIntensity() times 100, truncated: 0.755 gives 75.
            viewHolder.strength.setText("" + (int)(filterInfo.getFilterProperty().getIntensity() * 100.0F));
        }
    }

    @Override
    public final int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    public final FilterInfo getFilter(int position) {
        return filters == null ? null : filters.get(position);
    }

    /**
     * Empties the BitmapCache given to the constructor, so each thumbnail is rendered again on its
     * next bind.
     */
    public final void release() {
        if(imageCache != null) {
            imageCache.clear();
        }
    }

    /**
     * Inner class so it can reach the adapter's task list, renderer and source bitmap. The view is
     * held weakly so a pending render does not keep a detached ImageView alive.
     */
    private final class ThumbLoadTask extends BaseAsyncTask {

        private final WeakReference<ImageView> viewRef;
        private final String key;
        private final FilterInfo filterInfo;
        private final BitmapCache cache;

        public ThumbLoadTask(ImageView view, String key, FilterInfo filterInfo, BitmapCache imageCache) {
            this.viewRef = new WeakReference<>(view);
            this.key = key;
            this.filterInfo = filterInfo;
            this.cache = imageCache;

            loadingTasks.add(this);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return applyFilter();
        }

        @Override
        protected final void onPostExecute(Object bitmap) {
            final Bitmap currentBitmap = (Bitmap) bitmap;
            new StringBuilder("onPostExecute:").append(key);

            loadingTasks.remove(this);

            // Cancelled or empty results are neither cached nor shown. A result is shown only if
            // the view's tag is still this task, since a recycled view may now belong to another
            // row.
            if (!isCancelled() && currentBitmap != null) {
                cache.putBitmap(key, currentBitmap);
                ImageView imageView = viewRef.get();
                if (imageView != null) {
                    ThumbLoadTask task = (ThumbLoadTask) imageView.getTag();
                    if (task == this) {
                        imageView.setImageBitmap(currentBitmap);
                    }
                }
            }
        }

        private Bitmap applyFilter() {
            new StringBuilder("doInBackground start:").append(key);
            // The static lock spans setting the property and reading the filtered bitmap, so one
            // filter renders at a time across all adapters. Unlocking in finally frees the lock
            // even when rendering throws.
            decodeLock.lock();
            Bitmap bitmap = null;
            try {
                // 这里图片有可能会被释放
                if (ImageUtils.isBitmapValid(sourceBitmap)) {
                    if (imageFilter == null) {
                        imageFilter = new ImageFilterRenderer(context);
                        imageFilter.setBitmap(sourceBitmap);
                    }
                    imageFilter.setFilterProperty(filterInfo.getFilterProperty());
                    bitmap = imageFilter.getFilteredBitmap();
                } else {
                    // The task then returns null, which onPostExecute ignores.
                    Logger.e("", "Bitmap is recycled:" + this.key);
                }
            } finally {
                decodeLock.unlock();
            }
            new StringBuilder("doInBackground end:").append(key);
            return bitmap;
        }
    }

    private static final class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView cover;
        TextView name;
        TextView strength;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            cover = (ImageView) itemView.findViewById(R.id.filter_thumb_cover);
            name = (TextView) itemView.findViewById(R.id.filter_name);
            strength = (TextView) itemView.findViewById(R.id.filter_strength);
        }
    }
}
