/*
 * Runs the owning task's doInBackground on the executor thread at background priority, using the
 * params stored before submission.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.os.Process;

final class AsyncWorker extends BaseAsyncTask.WorkerCallable {
  final BaseAsyncTask owner;

  AsyncWorker(BaseAsyncTask owner) {
    this.owner = owner;
  }

  @Override
  public final Object call() throws Exception {
    Process.setThreadPriority(10);
    return this.owner.doInBackground(this.params);
  }
}
