/*
 * Releases an EncodeTask's progress timer, video engine and clip writer on a background thread,
 * holding the task's lock so that only one release runs at a time. Each resource is cleared to
 * null after release, so running it again does nothing.
 */
package com.jalralin.instashot.encode;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class ReleaseRunnable implements Runnable {
    final EncodeTask encodeTask;

    ReleaseRunnable(EncodeTask task) {
        this.encodeTask = task;
    }

    @Override
    public final void run() {
        synchronized (encodeTask.lock) {
            if (encodeTask.progressTimer != null) {
                encodeTask.progressTimer.cancel();
                encodeTask.progressTimer = null;
            }

            // The engine is released before waiting for the encode thread; a release failure is
            // only printed, and the field is cleared either way.
            if (encodeTask.videoEngine != null) {
                try {
                    encodeTask.videoEngine.release();
                } catch (Throwable tr) {
                    ThrowableExtension.printStackTrace(tr);
                }

                encodeTask.videoEngine = null;
            }
            // Waits at most 1000 ms for the encode thread, then releases the clip writer whether
            // or not that thread has ended.
            if (EncodeSession.getInstance(encodeTask.context).getEncodeThread() != null) {
                try {
                    EncodeSession.getInstance(encodeTask.context).getEncodeThread().join(1000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (encodeTask.clipWriter != null) {
                try {
                    encodeTask.clipWriter.release();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                encodeTask.clipWriter = null;
            }

        }
    }
}
