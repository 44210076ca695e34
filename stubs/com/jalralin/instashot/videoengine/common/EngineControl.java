// Stand-in for the native engine's process-wide control (the app's own JNI engine, whose .so
// files are not in the project). It holds the encoder's output queue: VideoEngine queues each
// encoded frame, the session's encode thread takes them out and writes them to disk. A null
// data array marks the end of the stream; the engine's finish waits for that thread.
package com.jalralin.instashot.videoengine.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class EngineControl {

    /** One encoded frame; data == null is the end of the stream. */
    public static final class EncodedFrame {
        public final long timestamp;
        public final byte[] data;
        public final int flags;

        EncodedFrame(long timestamp, byte[] data, int flags) {
            this.timestamp = timestamp;
            this.data = data;
            this.flags = flags;
        }
    }

    private static final LinkedBlockingQueue<EncodedFrame> output = new LinkedBlockingQueue<>();
    private static volatile boolean stopped;
    private static volatile Thread writer;

    /** Empties the queue for a new session, whose frames the given thread writes. */
    public static void reset(Thread writer) {
        output.clear();
        stopped = false;
        EngineControl.writer = writer;
    }

    /** Waits until the writer has written every frame before the end of the stream and ended. */
    public static void awaitWritten() throws InterruptedException {
        if (writer != null) {
            writer.join();
        }
    }

    /** Stops the encoder at once: the frames still queued are dropped and the stream ends. */
    public static void forceStop() {
        stopped = true;
        output.clear();
        output.offer(new EncodedFrame(-1, null, 0));
    }

    /** Muxing has started: the encoder ends its stream after the frames already queued. */
    public static void notifyMuxStarted() {
        endOfStream();
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static void queueFrame(long timestamp, byte[] data, int flags) {
        if (!stopped) {
            output.offer(new EncodedFrame(timestamp, data, flags));
        }
    }

    public static void endOfStream() {
        output.offer(new EncodedFrame(-1, null, 0));
    }

    /** The next encoded frame, or null when none came within timeoutMs. */
    public static EncodedFrame dequeueFrame(long timeoutMs) throws InterruptedException {
        return output.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
