/*
 * Minimal async task. execute stores the parameters in an AsyncWorker, submits a TaskFuture to a
 * single-thread executor, and the worker runs doInBackground there. When the future completes,
 * TaskFuture posts a message to a main-looper handler, which calls onPostExecute or onCancelled;
 * publishProgress posts progress the same way. status moves from PENDING to RUNNING on execute,
 * and to FINISHED only after onPostExecute, so each instance runs once.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class BaseAsyncTask<Params, Progress, Result> {
  private static final ThreadFactory threadFactory = new TaskThreadFactory();
  /**
   * One shared thread, so tasks started with execute run one at a time in submission order.
   */
  private static final ExecutorService executor =
      Executors.newFixedThreadPool(1, BaseAsyncTask.threadFactory);
  /**
   * Callbacks run on the main thread.
   */
  static final InternalHandler handler = new InternalHandler();

  private volatile int status = TaskStatus.PENDING;

  private final WorkerCallable<Params, Result> worker;
  private final FutureTask<Result> future;

  public BaseAsyncTask() {
    worker = new AsyncWorker(this);
    future = new TaskFuture(this, worker);
  }

  /**
   * Returns a fresh single-thread executor, for callers that should not queue behind the shared
   * one.
   */
  public static ExecutorService createExecutor() {
    return Executors.newFixedThreadPool(1, threadFactory);
  }

  protected abstract Result doInBackground(Params... params);

  protected void onPostExecute(Result result) {}

  protected void onProgressUpdate(Progress... progress) {}

  protected void onCancelled() {}

  public final boolean isCancelled() {
    return future.isCancelled();
  }

  public final boolean cancel() {
    return future.cancel(true);
  }

  public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
    return executeOnExecutor(executor, params);
  }

  public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService exec,
      Params... params) {
    // A second call throws. A cancelled task stays RUNNING, since only the result message sets
    // FINISHED.
    if (status != TaskStatus.PENDING) {
      switch (status) {
        case TaskStatus.RUNNING:
          throw new IllegalStateException("Cannot execute task:"
              + " the task is already running.");
        case TaskStatus.FINISHED:
          throw new IllegalStateException("Cannot execute task: "
              + "the task has already been executed "
              + "(a task can be executed only once)");
        default:
          break;
      }
    }

    status = TaskStatus.RUNNING;

    // Params are stored before submission so the worker sees them when it runs.
    worker.params = params;
    exec.execute(future);

    return this;
  }

  protected final void publishProgress(Progress... values) {
    // What 2 routes the values to onProgressUpdate on the main thread.
    handler.obtainMessage(2, new TaskMessage<>(this, values)).sendToTarget();
  }

  public static final class TaskStatus {
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    private static final int[] VALUES = {PENDING, RUNNING, FINISHED};

    public static int[] values() {
      return VALUES.clone();
    }

    protected TaskStatus() {}
  }

  abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
    Params[] params;
  }

  static final class InternalHandler extends Handler {
    private InternalHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
      TaskMessage taskMessage = (TaskMessage) msg.obj;
      // Message codes: 1 result, 2 progress, 3 cancelled.
      switch (msg.what) {
        case 1:
          // data[0] is the single result wrapped by TaskMessage's varargs constructor; a cancelled
          // future yields null instead.
          Object data = taskMessage.task.future.isCancelled() ? null : taskMessage.data[0];
          taskMessage.task.onPostExecute(data);
          taskMessage.task.status = TaskStatus.FINISHED;
          break;
        case 2:
          taskMessage.task.onProgressUpdate(taskMessage.data);
          break;
        case 3:
          taskMessage.task.onCancelled();
          break;
        default:
          break;
      }
    }
  }

  static final class TaskMessage<Data> {
    final BaseAsyncTask task;
    final Data[] data;

    TaskMessage(BaseAsyncTask task, Data... data) {
      this.task = task;
      this.data = data;
    }
  }
}
