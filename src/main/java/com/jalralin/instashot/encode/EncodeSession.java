/*
 * Keeps one process-wide session, built on the application context. start creates a thread that
 * drains encoded frames from EngineControl and writes them with EncodedFrameFileWriter under
 * paramInfo.coverPath. The thread polls with a wait of 1000, loops again when no frame arrives,
 * and stops at a frame whose data is null. Any exception is printed, and the writer is always
 * closed.
 */
package com.jalralin.instashot.encode;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.encoder.EncodedFrameFileWriter;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.common.EngineControl;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Process-wide owner of the encode thread: it takes the engine's encoded frames and writes them
 * to coverPath.h264 with the coverPath.h index, until the stream ends.
 */
public final class EncodeSession {
    private static EncodeSession instance;
    private final Context context;
    private Thread encodeThread;

    private EncodeSession(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so callers on different threads share one instance. Keeping the application
     * context means the session does not hold an activity.
     */
    public static synchronized EncodeSession getInstance(Context context) {
        if (instance == null) {
            instance = new EncodeSession(context.getApplicationContext());
        }
        return instance;
    }

    public final Thread getEncodeThread() {
        return encodeThread;
    }

    /**
     * Each call creates a new thread and replaces the stored reference, and an earlier thread
     * keeps running. EngineControl is reset with the new thread before that thread starts.
     */
    public final synchronized void start(ParamInfo paramInfo) {
        encodeThread = new Thread(new FrameWriter(paramInfo.coverPath), "EncodeSession");
        EngineControl.reset(encodeThread);
        encodeThread.start();
    }

    static final class FrameWriter implements Runnable {
        final String basePath;

        FrameWriter(String basePath) {
            this.basePath = basePath;
        }

        @Override
        public final void run() {
            EncodedFrameFileWriter writer = null;
            int count = 0;
            try {
                writer = new EncodedFrameFileWriter(basePath, false);
                while (true) {
                    EngineControl.EncodedFrame frame = EngineControl.dequeueFrame(1000);
                    // Nothing arrived within the wait, so the loop keeps polling.
                    if (frame == null) {
                        continue;
                    }
                    // A frame with null data marks the end of the stream and ends the loop.
                    if (frame.data == null) {
                        break;
                    }
                    // Writes the whole array with the frame's timestamp and flags.
                    writer.writeFrame(frame.timestamp, frame.data, 0, frame.data.length, frame.flags);
                    count++;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // The writer is null only when its constructor threw.
                if (writer != null) {
                    writer.close();
                }
                // Sits in finally, so the frame count is logged after a failure too.
                Logger.e("EncodeSession", "encode thread finished, frames=" + count);
            }
        }
    }
}
