/*
 * FutureTask around AsyncWorker. Its done() hook runs on the pool thread when the work ends and
 * turns the outcome into a handler message: what 1 with the result, or what 3 on cancellation.
 */
package com.jalralin.instashot.common;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
    final AdAsyncTask task;

    TaskFuture(AdAsyncTask adAsyncTask, Callable callable) {
        super(callable);
        this.task = adAsyncTask;
    }

    @Override
    protected final void done() {
        Object obj = null;
        try {
            // get() does not block here, because done() runs only after the future has completed.
            obj = this.get();
        } catch (InterruptedException e) {
            // After an interrupt, obj stays null and is still posted as the result.
            Log.w("AdAsyncTask", e);
        } catch (ExecutionException e2) {
            // An exception from doInBackground is rethrown, wrapped, on the pool thread and no
            // message is sent. onPostExecute is then never called and the status stays RUNNING.
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e2.getCause());
        } catch (CancellationException e3) {
            // Cancellation carries no data: the handler calls onCancelled and does not set
            // FINISHED.
            AdAsyncTask.handler.obtainMessage(3, new AdAsyncTask.TaskResult(this.task, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable th) {
            throw new RuntimeException("An error occured while executing doInBackground()", th);
        }
        AdAsyncTask.handler.obtainMessage(1, new AdAsyncTask.TaskResult(this.task, new Object[] { obj })).sendToTarget();
    }
}
