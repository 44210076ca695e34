// Stand-in for the app's native encoder/muxer VideoEngine (JNI; the .so files are not in the
// project). It does not encode pictures: it remuxes. For each frame the app asks it to encode it
// takes, from the clip that frame time falls in, the video sample shown at that time in the clip
// (its start plus the time into it times its speed; MediaExtractor; a stream without sample times
// is timed by its frame rate; once a clip's samples run out its last one repeats) and queues it,
// at the frame's time, as the encoder's output (EngineControl), which the session's encode thread
// writes to <coverPath>.h264/.h; finishEncode returns once that thread has written them all.
// muxNext then copies those frames into outputPath with MediaMuxer, one per call, in a track with
// the first clip's video format. No audio track is written. Result codes are the ones EncodeTask
// handles: 0 ok, 5890 invalid parameters, VideoEngineException 5644 (damaged stream) / 5643.
package com.jalralin.instashot.videoengine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.jalralin.instashot.encoder.EncodedFrameFileReader;
import com.jalralin.instashot.videoengine.common.EngineControl;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class VideoEngine {
    private static final String TAG = "VideoEngine";

    // The video samples of one clip, read in order.
    private static final class ClipSource {
        final MediaClipInfo clip;
        final long outputStart;
        MediaExtractor extractor;
        ByteBuffer buffer;
        MediaFormat format;
        long frameInterval;
        int index;
        byte[] last;
        int lastFlags;
        boolean ended;

        ClipSource(MediaClipInfo clip, long outputStart) {
            this.clip = clip;
            this.outputStart = outputStart;
        }

        void open() throws IOException {
            extractor = new MediaExtractor();
            extractor.setDataSource(clip.getFileInfo().getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    format = f;
                    frameInterval = 1000000L / Math.max(f.containsKey(MediaFormat.KEY_FRAME_RATE) ? f.getInteger(MediaFormat.KEY_FRAME_RATE) : 30, 1);
                    extractor.selectTrack(i);
                    extractor.seekTo(clip.getStartTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    buffer = ByteBuffer.allocate(f.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                            ? f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024);
                    return;
                }
            }
            throw new IOException("no video track in " + clip.getFileInfo().getPath());
        }

        // Time of the sample the extractor is at.
        long sampleTime() {
            long time = extractor.getSampleTime();
            return time <= 0 && index > 0 ? index * frameInterval : time;
        }

        // Makes last the latest sample at or before time (the first one when none is).
        void moveTo(long time) {
            while (!ended && (last == null || sampleTime() <= time)) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    ended = true;
                    return;
                }
                last = new byte[size];
                buffer.rewind();
                buffer.get(last, 0, size);
                lastFlags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                extractor.advance();
                index++;
            }
        }

        void release() {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
    }

    private boolean hardwareEnabled;
    private ParamInfo paramInfo;
    private final List<ClipSource> sources = new ArrayList<>();
    private long processedFrameTime;
    private EncodedFrameFileReader reader;
    private MediaMuxer muxer;
    private int muxerTrack = -1;
    private boolean muxFinished;

    public void setHardwareEncoderEnabled(boolean enabled) {
        hardwareEnabled = enabled;
    }

    public boolean isHardwareEncoder() {
        return hardwareEnabled;
    }

    public static String getEncoderInfo() {
        return "stand-in remuxer (MediaExtractor/MediaMuxer)";
    }

    public int startEncodeWithAudio(ParamInfo paramInfo) {
        if (paramInfo == null || paramInfo.mediaClips == null || paramInfo.mediaClips.isEmpty()
                || paramInfo.canvasWidth <= 0 || paramInfo.canvasHeight <= 0 || paramInfo.outputPath == null) {
            return 5890;
        }
        this.paramInfo = paramInfo;
        long start = 0;
        try {
            for (MediaClipInfo clip : paramInfo.mediaClips) {
                ClipSource source = new ClipSource(clip, start);
                sources.add(source);
                source.open();
                start += clip.getDuration();
            }
        } catch (IOException e) {
            Log.e(TAG, "startEncodeWithAudio", e);
            return 5890;
        }
        return 0;
    }

    public void checkState() {
        if (paramInfo == null) {
            throw new IllegalStateException("VideoEngine not started");
        }
    }

    public int encodeFrame(long timestamp) {
        ClipSource source = sources.get(sources.size() - 1);
        for (ClipSource s : sources) {
            if (timestamp < s.outputStart + s.clip.getDuration()) {
                source = s;
                break;
            }
        }
        source.moveTo(source.clip.getStartTime() + (long) ((timestamp - source.outputStart) * (double) source.clip.getScale()));
        if (source.last != null) {
            EngineControl.queueFrame(timestamp, source.last, source.lastFlags);
        }
        processedFrameTime = timestamp;
        return 0;
    }

    public long getProcessedFrameTime() {
        return processedFrameTime;
    }

    public void finishEncode() {
        EngineControl.endOfStream();
        try {
            EngineControl.awaitWritten();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Writes the next encoded frame into the output; EOFException once all are written. */
    public long muxNext() throws VideoEngineException, EOFException {
        try {
            if (muxer == null) {
                reader = new EncodedFrameFileReader(paramInfo.coverPath);
                muxer = new MediaMuxer(paramInfo.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                muxerTrack = muxer.addTrack(sources.get(0).format);
                muxer.start();
            }
        } catch (IOException e) {
            throw new VideoEngineException(5643, e.getMessage());
        }
        int status = reader.readNextFrame();
        if (status == 1) {
            muxer.stop();
            muxer.release();
            muxer = null;
            muxFinished = true;
            throw new EOFException();
        }
        if (status != 0) {
            throw new VideoEngineException(5644, "read status " + status);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, reader.getFrameSize(), reader.getTimestamp(), reader.getFlags());
        muxer.writeSampleData(muxerTrack, ByteBuffer.wrap(reader.getFrameData(), 0, reader.getFrameSize()), info);
        return reader.getTimestamp();
    }

    /** Ends the encoder's stream; an unfinished output is deleted, so a stopped save leaves no file. */
    public void release() {
        EngineControl.endOfStream();
        for (ClipSource source : sources) {
            source.release();
        }
        sources.clear();
        if (muxer != null) {
            try {
                muxer.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            muxer = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (paramInfo != null && !muxFinished) {
            new File(paramInfo.outputPath).delete();
        }
    }
}
