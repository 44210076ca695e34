package com.jalralin.instashot.encode;

import com.google.b.a.a.a.a.a_2;

final class ReleaseRunnable implements Runnable {
    final EncodeTask encodeTask;

    ReleaseRunnable(EncodeTask task) {
        this.encodeTask = task;
    }

    @Override
    public final void run() {
        // Holds the task lock for the whole release, in this order: cancel the timer, release the
        // engine, wait up to one second for the encode thread, then release the clip writer.
        synchronized (encodeTask.lock) {
            if (encodeTask.progressTimer != null) {
                encodeTask.progressTimer.cancel();
                encodeTask.progressTimer = null;
            }

            if (encodeTask.videoEngine != null) {
                // A failing engine release is swallowed, so the remaining steps still run.
                try {
                    encodeTask.videoEngine.release();
                } catch (Throwable tr) {
                    a_2.a(tr);
                }

                encodeTask.videoEngine = null;
            }
            if (EncodeSession.getInstance(encodeTask.context).getEncodeThread() != null) {
                try {
                    EncodeSession.getInstance(encodeTask.context).getEncodeThread().join(1000);
                } catch (InterruptedException e) {
                    a_2.a(e);
                }
            }

            if (encodeTask.clipWriter != null) {
                try {
                    encodeTask.clipWriter.release();
                } catch (Exception e) {
                    a_2.a(e);
                }

                encodeTask.clipWriter = null;
            }

        }
    }
}
