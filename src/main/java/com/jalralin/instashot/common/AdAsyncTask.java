/*
 * Runs a subclass's doInBackground once on a shared pool of three threads and delivers the outcome
 * through one static Handler. execute stores the parameters on the AsyncWorker, which TaskFuture
 * wraps and submits. When the future completes, TaskFuture posts message 1 (result) or 3
 * (cancelled) to the handler. The handler then calls onPostExecute or onCancelled. Status moves
 * from PENDING to RUNNING to FINISHED, and execute succeeds only while the task is PENDING.
 */
package com.jalralin.instashot.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class AdAsyncTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory = new AsyncThreadFactory();
    /**
     * Shared by every task, so at most three doInBackground calls run at once and later ones wait
     * in the pool's unbounded queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, threadFactory);
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, so all callbacks run on that thread.
     */
    static final InternalHandler handler = new InternalHandler();
    private final FutureTask<Result> future;
    private final WorkerCallable<Params, Result> worker;
    /**
     * volatile because the handler thread writes FINISHED while execute reads the value on the
     * caller's thread.
     */
    private volatile int status = Status.PENDING;

    protected static void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... paramsArr);

    protected static void onCancelled() {
    }

    protected void onPostExecute(Result result) {
    }

    public final AdAsyncTask<Params, Progress, Result> execute(Params... paramsArr) {
        int intValue = this.status;
        if (intValue != Status.PENDING) {
            switch (intValue) {
                case Status.RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case Status.FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // Set before the future is submitted, so a second execute call throws even while the first
        // is still queued.
        this.status = Status.RUNNING;
        WorkerCallable<Params, Result> workerCallable = this.worker;
        // Must be stored before submission, because AsyncWorker.call reads params on the pool
        // thread.
        workerCallable.params = paramsArr;
        executor.execute(this.future);
        return this;
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        WorkerCallable() {
        }
    }

    public static final class Status {
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        /**
         * values() returns a clone, so callers cannot change this shared array.
         */
        private static final int[] allStates = {PENDING, RUNNING, FINISHED};

        public static int[] values() {
            return allStates.clone();
        }

        protected Status() {
        }
    }

    static final class TaskResult<Data> {
        final AdAsyncTask task;
        final Data[] data;

        TaskResult(AdAsyncTask adAsyncTask, Data... dataArr) {
            task = adAsyncTask;
            data = dataArr;
        }
    }

    static final class InternalHandler extends Handler {
        InternalHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            TaskResult taskResult = (TaskResult) message.obj;
            switch (message.what) {
                case 1:
                    // A cancelled future passes null in place of the computed value.
                    taskResult.task.onPostExecute(taskResult.task.future.isCancelled() ? null : taskResult.data[0]);
                    // Set only after onPostExecute returns, and only on this result path; a
                    // cancellation message leaves the status unchanged.
                    taskResult.task.status = Status.FINISHED;
                    return;
                case 2:
                    onPreExecute();
                    return;
                case 3:
                    onCancelled();
                    return;
                default:
            }
        }
    }

    public AdAsyncTask() {
        // The worker is created first because TaskFuture needs it as the Callable it runs.
        this.worker = new AsyncWorker(this);
        this.future = new TaskFuture(this, this.worker);
    }
}
