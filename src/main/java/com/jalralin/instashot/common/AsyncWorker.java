/*
 * Callable run on a pool thread. It lowers the thread to background priority (10) and calls the
 * task's doInBackground with the params that execute stored.
 */
package com.jalralin.instashot.common;

final class AsyncWorker extends AdAsyncTask.WorkerCallable {

    final AdAsyncTask task;

    AsyncWorker(AdAsyncTask adAsyncTask) {
        task = adAsyncTask;
    }

    @Override
    public final Object call() throws Exception {
        android.os.Process.setThreadPriority(10);
        return this.task.doInBackground(this.params);
    }
}
