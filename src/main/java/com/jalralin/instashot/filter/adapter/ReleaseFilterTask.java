/*
 * Runs on the adapter's executor to release its ImageFilterRenderer and clear the field. The next
 * thumbnail task then builds a new renderer bound to the current source bitmap.
 */
package com.jalralin.instashot.filter.adapter;

final class ReleaseFilterTask implements Runnable {
    final FilterThumbAdapter adapter;

    ReleaseFilterTask(FilterThumbAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // 释放滤镜渲染器
        if(adapter.imageFilter != null) {
            adapter.imageFilter.release();
            adapter.imageFilter = null;
        }
    }
}
