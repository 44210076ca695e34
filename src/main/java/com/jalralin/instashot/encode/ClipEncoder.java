/*
 * Decodes one clip and feeds each of its frames, through the clip's filter chain, into the
 * encoder. Calls must come in this order: setClip, then init to open the extractor on the first
 * video track, then setOutputSize to create the TextureRenderer that drawFrame depends on, then
 * setStartTime to seek. After that each frame is a decodeNextFrame, a drawFrame and a renderFrame.
 * drawOverlay arms a flag that the next drawFrame consumes. The ended flag is set at the end of
 * the stream, at the clip end or by stop, and after that decodeNextFrame throws. release frees the
 * extractor, the filter chain, the surface and the renderer.
 */
package com.jalralin.instashot.encode;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.instashot.render.FilterChain;
import com.jalralin.instashot.render.TextureRenderer;
import com.jalralin.instashot.render.WatermarkRenderer;
import com.jalralin.instashot.videoengine.ClipSurface;
import com.jalralin.instashot.videoengine.MediaClipInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * Decodes one clip frame by frame and draws each frame, through the clip's filter chain and the
 * overlays, into the encoder's input. Frame times are relative to the clip start, in µs; a
 * stream that carries no sample times is timed by its frame rate.
 */
final class ClipEncoder {
    private MediaClipInfo clip;
    private boolean softwareEncoder;
    private MediaExtractor extractor;
    private ByteBuffer sampleBuffer;
    /**
     * The time of one frame in µs, taken from the track's frame rate; it is used only to
     * synthesize missing sample times.
     */
    private long frameInterval;
    /**
     * Counts the samples read so far, and is used to time samples that carry no time of their own.
     */
    private int frameIndex;
    /**
     * -1 until the first sample is read, and relative to the clip start after that.
     */
    private long frameTimestamp = -1;
    private long targetTimestamp;
    private boolean ended;
    private int outputWidth;
    private int outputHeight;
    private WatermarkRenderer watermarkRenderer;
    private boolean overlayPending;
    private ClipSurface clipSurface;
    private FilterChain filterChain;
    private TextureRenderer textureRenderer;
    /**
     * -1 until drawFrame produces a texture, so renderFrame draws nothing until then.
     */
    private int frameTexture = -1;
    /**
     * Reused for every frame so drawing a frame allocates nothing.
     */
    private final float[] surfaceMatrix = new float[16];

    final void setSoftwareEncoder(boolean softwareEncoder) {
        this.softwareEncoder = softwareEncoder;
    }

    final void setClip(MediaClipInfo clip) {
        this.clip = clip;
    }

    /**
     * Only the first track whose MIME starts with "video/" is selected, and any later video tracks
     * are ignored.
     */
    final void init(Context context, Handler handler) throws IOException, IjkMediaException {
        extractor = new MediaExtractor();
        extractor.setDataSource(clip.getFileInfo().getPath());
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                // Without a rate the code assumes 30 fps; the max with 1 avoids dividing by zero.
                // For example, 30 gives 33333 µs and 24 gives 41666 µs.
                int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
                frameInterval = 1000000L / Math.max(frameRate, 1);
                // The buffer is sized to the largest sample the track declares, or 1 MiB when the
                // track declares none.
                sampleBuffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024);
                clipSurface = new ClipSurface();
                return;
            }
        }
        throw new IjkMediaException("no video stream in " + clip.getFileInfo().getPath());
    }

    /**
     * Must come before the first drawFrame, which needs the renderer created here.
     */
    final void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        textureRenderer = new TextureRenderer();
        textureRenderer.init();
        textureRenderer.setOutputSize(width, height);
    }

    final void setWatermarkRenderer(WatermarkRenderer renderer) {
        watermarkRenderer = renderer;
    }

    /** Starts decoding at ms after the clip start. */
    final void setStartTime(long ms) {
        // ms is turned into µs and added to the clip start: a start of 2,000,000 µs with ms 500
        // seeks to 2,500,000. The seek lands on the sync frame at or before that time, so the
        // first samples can lie before the target.
        extractor.seekTo(clip.getStartTime() + ms * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    final boolean isEnded() {
        return ended;
    }

    final void setTargetTimestamp(long timestamp) {
        targetTimestamp = timestamp;
    }

    /**
     * Decodes the next frame of the clip. The clip ends at its end time or at the end of the stream.
     */
    final void decodeNextFrame() throws InterruptedException, TimeoutException {
        // Once the clip has ended, each further call throws, so a caller's loop cannot keep asking
        // for frames.
        if (ended) {
            throw new TimeoutException("no frame after " + frameTimestamp + ", target " + targetTimestamp);
        }
        // Resets the position so the sample is written from the start of the buffer.
        sampleBuffer.clear();
        int size = extractor.readSampleData(sampleBuffer, 0);
        long sampleTime = extractor.getSampleTime();
        // A sample without a time after the first one is timed by its index: a start of 0, an
        // interval of 33333 and an index of 3 give 99999 µs.
        if (sampleTime <= 0 && frameIndex > 0) {
            sampleTime = clip.getStartTime() + frameIndex * frameInterval;
        }
        // A negative size marks the end of the stream. A sample at or past the end time also ends
        // the clip, without advancing past that sample.
        if (size < 0 || sampleTime >= clip.getEndTime()) {
            ended = true;
            return;
        }
        extractor.advance();
        frameIndex++;
        // Clamped to 0 because the seek to the previous sync frame can return samples from before
        // the clip start.
        frameTimestamp = Math.max(sampleTime - clip.getStartTime(), 0);
    }

    final long getFrameTimestamp() {
        return frameTimestamp;
    }

    /** Draws the current frame into the encoder's input; the encoder takes it at timestamp. */
    final void renderFrame(long timestamp) {
        // Draws the texture from the last drawFrame through the renderer set up in setOutputSize.
        if (frameTexture != -1) {
            textureRenderer.draw(frameTexture);
        }
    }

    /** Latches the decoded frame and runs it through the clip's filter chain. */
    final void drawFrame(long timestamp) {
        // The chain is built lazily on the first frame, from the source size and the shorter
        // output side. The renderer's input is then set to the chain's output size.
        if (filterChain == null) {
            filterChain = new FilterChain();
            filterChain.init(clip.getFileInfo().getWidth(), clip.getFileInfo().getHeight(),
                    Math.min(outputWidth, outputHeight), clip.getFilterType(), clip.getEffectProps(), clip.getGpuFilter());
            textureRenderer.setInputSize(filterChain.getOutWidth(), filterChain.getOutHeight());
        }
        // Latches the newest decoded frame into the surface's texture; SurfaceTexture requires
        // this call on the thread that owns the GL context.
        clipSurface.getSurfaceTexture().updateTexImage();
        MatrixUtils.setIdentity(surfaceMatrix);
        clipSurface.getSurfaceTexture().getTransformMatrix(surfaceMatrix);
        frameTexture = filterChain.drawFrame(clipSurface.getTextureId(), clip.getTextureMatrix(), surfaceMatrix);
        // Overlays are drawn only when drawOverlay armed the flag, and the flag is cleared after
        // every frame, so one request covers exactly one frame.
        if (overlayPending && watermarkRenderer != null) {
            watermarkRenderer.setTimestamp(timestamp);
            watermarkRenderer.onDrawFrame(frameTexture);
        }
        overlayPending = false;
    }

    /** The overlays are drawn over the next frame drawn. */
    final void drawOverlay() {
        overlayPending = true;
    }

    /**
     * Only marks the clip as ended, so the next decodeNextFrame throws; the resources stay held
     * until release.
     */
    final void stop() {
        ended = true;
        Logger.e("ClipEncoder", "stop at " + frameTimestamp + ", software=" + softwareEncoder);
    }

    /**
     * Each resource is checked for null and then set to null, so a second call does nothing.
     */
    final void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (filterChain != null) {
            filterChain.release();
            filterChain = null;
        }
        if (clipSurface != null) {
            clipSurface.release();
            clipSurface = null;
        }
        if (textureRenderer != null) {
            textureRenderer.destroy();
            textureRenderer = null;
        }
    }
}
