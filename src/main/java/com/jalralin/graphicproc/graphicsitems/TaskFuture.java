/*
 * Bridges the FutureTask back to the owning task's main-thread handler: once the computation ends,
 * done posts either the result or a cancellation message.
 */
package com.jalralin.graphicproc.graphicsitems;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StackTraceUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
  final BaseAsyncTask owner;

  TaskFuture(BaseAsyncTask owner, Callable callable) {
    super(callable);
    this.owner = owner;
  }

  @Override
  protected final void done() {
    Object data = null;
    try {
      // get() returns at once because done runs after completion. Failures are logged and leave
      // data null, so onPostExecute still runs with null.
      data = get();
    } catch (InterruptedException interrupted) {
      Logger.e("BaseAsyncTask", StackTraceUtils.stackTraceToString(interrupted));
    } catch (ExecutionException executionException) {
      Logger.e("BaseAsyncTask", StackTraceUtils.stackTraceToString(executionException));
    } catch (CancellationException cancellation) {
      // Cancellation posts code 3 and returns, so onPostExecute is skipped.
      BaseAsyncTask.handler.obtainMessage(3, new BaseAsyncTask.TaskMessage(this.owner, null))
          .sendToTarget();
      return;
    } catch (Throwable t) {
      Logger.e("BaseAsyncTask", StackTraceUtils.stackTraceToString(t));
    }

    BaseAsyncTask.handler.obtainMessage(1, new BaseAsyncTask.TaskMessage(this.owner, data))
        .sendToTarget();
  }
}
