/*
 * Runs one video save as an AsyncTask: it checks that the input files exist, starts an encode
 * session and a VideoEngine, then decodes each media clip through a ClipEncoder and encodes its
 * frames, and finally muxes the output and reports a result code. If saved preferences and the
 * partly written output show that encoding already finished, it goes straight to muxing. Progress
 * is mapped onto one 0–100 scale across the encode and mux phases and persisted through
 * ServiceOnlyPreferences. A volatile cancel flag set by forceRelease is polled by the loops on the
 * worker thread. Cleanup always runs on a separate thread through ReleaseRunnable, which shares
 * the engine, clip writer and lock fields.
 */
package com.jalralin.instashot.encode;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StackTraceUtils;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.data.ErrorMessages;
import com.jalralin.instashot.data.ServiceOnlyPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.encoder.EncodedFileChecker;
import com.jalralin.instashot.render.WatermarkRenderer;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.instashot.videoengine.LogCallback;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoEngine;
import com.jalralin.instashot.videoengine.VideoEngineException;
import com.jalralin.instashot.videoengine.common.EngineControl;
import com.jalralin.instashot.videoengine.common.EngineStats;
import com.jalralin.instashot.videoengine.common.ErrorReporter;
import com.jalralin.utils.AnalyticsLogger;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.TimeoutException;

import tv.danmaku.ijk.media.player.IjkLog;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

public final class EncodeTask extends AsyncTask<ParamInfo, Integer, Integer> {

    /**
     * Package-private so that ReleaseRunnable can release it and set it back to null.
     */
    VideoEngine videoEngine;

    Context context;

    @Override
    protected final Integer doInBackground(ParamInfo... paramInfos) {
        return saveHwVideo(paramInfos);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Logger.e("EncodeTask", "HW Video Saving result = " + ErrorMessages.getErrorDesc(result));
        // A result of 5890 is also sent to the error reporter together with the encoder info, and
        // logged as an analytics event, before the listener receives it.
        if (result == 5890) {
            ErrorReporter.reportInvalidParam(ErrorMessages.getErrorDesc(result), VideoEngine.getEncoderInfo());
            AnalyticsLogger.logEvent(context, "InvalidParamDesc");
        }
        if (progressListener != null) {
            progressListener.onEncodeResult(result);
        }
    }

    private EncodeCallback progressListener = null;

    /**
     * The listener may be null; every callback site checks for that.
     */
    public EncodeTask(Context context, EncodeCallback progressListener) {
        this.context = context;
        this.progressListener = progressListener;
        // Field initializers run before the constructor body, so logListener is already non-null
        // when it is installed here.
        com.jalralin.instashot.videoengine.Logger.setLogger(logListener);
        EncodeSession.getInstance(context);
    }

    Timer progressTimer = null;
    private long errorCode;

    /**
     * Only raises the cancel flag and, if the session's encode thread is still running, asks the
     * engine to stop; the loops on the worker thread see the flag and stop on their next pass.
     */
    public final void forceRelease() {
        Logger.e("EncodeTask", "forceRelease");
        forceCancelled = true;
        if (EncodeSession.getInstance(context).getEncodeThread() != null && EncodeSession.getInstance(context).getEncodeThread().isAlive()) {
            EngineControl.forceStop();
        }
    }

    /**
     * Muxes the encoded frames into the output file.
     */
    private int muxMediaFile(boolean isAllMuxed) {
        // Must run after the clips are encoded: it optionally finishes encoding, checks the partly
        // written file, waits for the encode thread, and then pulls mux steps until they end.
        int resultCode = 0;
        // A cancel requested before muxing starts returns 5120 without touching the engine.
        if (forceCancelled) {
            return 5120;
        }
        if (videoEngine == null || encodeConfig == null) {
            resultCode = 6144;
        } else {
            int retryExceptionCount = 0;
            long timestamp = 0;
            long startTime = System.currentTimeMillis();
            try {
                if (encodeConfig != null) {
                    try {
                        // Finishing is only requested on a full run; the flag saved here lets a
                        // later run skip straight to muxing. A failure at this step is only
                        // logged, so the file check below still decides the outcome.
                        if (isAllMuxed) {
                            videoEngine.finishEncode();
                            ServiceStatePreferences.setFinishedEncoding(context, true);
                        }
                    } catch (Throwable e) {
                        Logger.e("EncodeTask", StackTraceUtils.stackTraceToString(e));
                    }

                    // The output is opened and validated first; any failure to do so ends muxing
                    // with 5644.
                    boolean fileDamaged = false;
                    EncodedFileChecker fileChecker = null;
                    try {
                        fileChecker = new EncodedFileChecker(encodeConfig.coverPath);
                        fileChecker.validate();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);

                        fileDamaged = true;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger.e("EncodeTask", StackTraceUtils.stackTraceToString(e));
                        fileDamaged = true;
                    } finally {
                        if (fileChecker != null) {
                            fileChecker.close();
                        }
                    }
                    if (fileDamaged) {
                        return 5644;
                    }

                    // Muxing starts only after the encode thread has ended; if it is still alive,
                    // the engine is told muxing has begun before the join blocks.
                    Thread encodeThread = EncodeSession.getInstance(context).getEncodeThread();
                    if (encodeThread != null) {
                        if (encodeThread.isAlive()) {
                            EngineControl.notifyMuxStarted();
                            AnalyticsLogger.logEvent(context, AnalyticsLogger.GC_DETECT_IDLE);
                        }
                        encodeThread.join();
                    }
                    // The loop ends only by cancellation, by one of the returns below, or by an
                    // exception caught further down.
                    while (!forceCancelled) {
                        try {
                            timestamp = videoEngine.muxNext();
                            // The counter tracks consecutive failures, so a single good step
                            // clears it.
                            retryExceptionCount = 0;
                        } catch (VideoEngineException e) {
                            retryExceptionCount++;
                            Logger.e("EncodeTask", StackTraceUtils.stackTraceToString(e));
                            int errorCode = e.getErrorCode();
                            Logger.e("EncodeTask", "ErrorCode=" + e.getErrorCode() + ", ErrorDesc=" + e.getErrorMessage());
                            ErrorReporter.reportMuxError(errorCode, e.getErrorMessage());
                            // These three codes end muxing at once and clear the hardware-saving
                            // preference.
                            if (errorCode == 5645 || errorCode == 5646 || errorCode == 5647) {
                                ServiceStatePreferences.setSavingWithHardware(context, false);
                                return errorCode;
                            }

                            // The fourth failure in a row stops muxing. Below 99% progress this
                            // returns 5644; at 99% or more resultCode is still 0, so it returns 0
                            // and only logs the case.
                            if (retryExceptionCount > 3) {
                                ServiceStatePreferences.setSavingWithHardware(context, false);

                                if (lastProgress < 99) {
                                    resultCode = 5644;
                                } else {
                                    Logger.e("EncodeTask", "Exception after 99% saved");
                                }

                                AnalyticsLogger.logEvent(context, "MuxException");
                                return resultCode;
                            }
                        }

                        // Maps mux position onto 95–100%; for example, a timestamp of half of
                        // durationMs gives 95 + 2.5 = 97.5, which is reported as 97.
                        updateProgress(Phase.MUX, (float) timestamp / encodeConfig.durationMs);
                    }
                }
            } catch (EOFException e) {
                Logger.e("EncodeTask", "Finished muxMediaFile");
            } catch (Throwable th) {
                resultCode = 5643;

                Logger.e("EncodeTask", StackTraceUtils.stackTraceToString(th));
            }

            Logger.e("EncodeTask", "muxMediaFile time:" + (System.currentTimeMillis() - startTime));

            // Only records an analytics event and does not change the result; for example, with
            // durationMs 10000000 and a last timestamp of 8500000, 8500000 < 9000000 triggers it.
            if (!forceCancelled
                    && (timestamp < encodeConfig.durationMs - 1000000L)) {
                Logger.e("EncodeTask", "muxMedia timestamp=" + timestamp + ", TotalDuration=" + encodeConfig.durationMs);
                AnalyticsLogger.logEvent(context, AnalyticsLogger.SAVE_CHECK_ENCODE_TIME_FAILED);
            }
        }

        return resultCode;
    }

    /**
     * Runs cleanup on a new thread, so saveHwVideo returns without waiting for the engine and clip
     * writer to be released.
     */
    private void releaseAsync() {
        new Thread(new ReleaseRunnable(this)).start();

    }

    /**
     * Also passed to every ClipEncoder in prepareClip and used to post message 8201 on the resume
     * path, so setHandler has to be called before the task runs.
     */
    private Handler handler;

    /**
     * Sets the handler that is passed on to the video editor and the clip encoders.
     */
    public final void setHandler(Handler h) {
        handler = h;
        VideoEditor.setHandler(handler);
    }

    /**
     * The READ phase fills 0–95 and MUX fills 95–100, so that one listener value rises steadily
     * across both phases; DONE scales to 0–100, and any other phase, WRITE included, passes the
     * progress through unchanged.
     */
    private void updateProgress(final int phase, final float progress) {
        if (progressListener != null) {
            float realProgress = 0;
            switch (phase) {
                case Phase.MUX:
                    realProgress = 95 + 5 * progress;
                    break;
                case Phase.READ:
                    realProgress = 95 * progress;
                    break;
                case Phase.DONE:
                    realProgress = 100 * progress;
                    break;
                default:
                    realProgress = progress;
                    break;
            }
            // Only a rise in the whole-number percentage is reported; for example, 47.2 followed
            // by 47.9 sends only 47, and the first 0 is sent because lastProgress starts at -1.
            if ((int) realProgress > lastProgress) {
                Logger.e("EncodeTask", "updateProgress:" + realProgress + "," + lastProgress);
                lastProgress = (int) realProgress;
                progressListener.onEncodeProgress(lastProgress);
                ServiceOnlyPreferences.setLastProgress(context, (int) realProgress);
                lastProgressTime = System.currentTimeMillis();
            } else {
                // With no rise for more than 20 seconds, the last value is persisted again on each
                // later call.
                if (System.currentTimeMillis() - lastProgressTime > 20 * 1000) {
                    ServiceOnlyPreferences.setLastProgress(context, lastProgress);
                }
            }
        }
    }

    /**
     * Starts at -1 so that a first progress of 0 still counts as an increase.
     */
    private int lastProgress = -1;
    private ParamInfo encodeConfig;
    private WatermarkRenderer overlayRenderer;
    /**
     * ReleaseRunnable holds this while it releases the shared resources.
     */
    final Object lock = new Object();
    /**
     * Volatile because forceRelease sets it from another thread while the worker thread polls it.
     */
    private volatile boolean forceCancelled = false;
    private long lastProgressTime = -1;
    private LogCallback logListener = new EncodeLogListener(this);

    /**
     * Returns 0 on success or an error code; VideoErrorException thrown from here or from
     * encodeFrames is turned into the result by saveHwVideo.
     */
    private Integer doEncode(ParamInfo paramInfo) {
        encodeConfig = paramInfo;
        int retVal = 0;
        Logger.e("EncodeTask", "before doEncodeTest");

        int mediaFileDoseNotExist = 0;
        Logger.e("EncodeTask", "before saveAudioToFile");
        // Media clips are checked first; the first missing file gives 6403, and the audio check is
        // skipped.
        for (MediaClipInfo info : encodeConfig.mediaClips) {
            if (!FileUtils.isFileExists(info.getFileInfo().getPath())) {
                Logger.e("EncodeTask", "InputFile " + info.getFileInfo().getPath() + " does not exist!");
                mediaFileDoseNotExist = 6403;
                break;
            }
        }
        // Audio clips with an empty path are allowed; a non-empty path to a missing file gives
        // 6404.
        if (mediaFileDoseNotExist == 0) {
            for (AudioClipInfo audioClipInfo : encodeConfig.audioClips) {
                if (!TextUtils.isEmpty(audioClipInfo.path) && !FileUtils.isFileExists(audioClipInfo.path)) {
                    Logger.e("EncodeTask", "MusicFile " + audioClipInfo.path + " does not exist!");
                    mediaFileDoseNotExist = 6404;
                    break;
                }
            }
        }
        if (mediaFileDoseNotExist != 0) {
            retVal = mediaFileDoseNotExist;
        }
        else {
            // Both file checks passed, so the session starts and a one-shot 10000 ms
            // EncodeTimeoutTask is armed; processClip cancels it once the first frames are
            // encoded.
            EncodeSession.getInstance(context).start(paramInfo);
            errorCode = -10000;
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new EncodeTimeoutTask(this), 10000);
            Logger.e("EncodeTask", "before new VideoEngine");
            try {
                videoEngine = new VideoEngine();
                // Hardware encoding is requested only when the preference enables it and no
                // earlier run has recorded software encoder use under "videoserviceonly"; while
                // that flag is true, hardware encoding stays off.
                videoEngine.setHardwareEncoderEnabled(ServiceStatePreferences.isHwEncoderEnabled(context) && (!context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE).getBoolean("IsSoftwareEncoderUsed", false)));
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                return 5385;
            }

            Logger.e("EncodeTask", "before startEncodeWithAudio");
            int startStatus = videoEngine.startEncodeWithAudio(paramInfo);

            if (startStatus != 0) {
                Logger.e("EncodeTask", "mVideoEngine startEncodeWithAudio returns " + startStatus + " desc=" + ErrorMessages.getErrorDesc(startStatus));
                retVal = startStatus;
            }
            else {
                // A software encoder is recorded here, which disables the hardware request on
                // later runs.
                if (!videoEngine.isHardwareEncoder()) {
                    context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE).edit().putBoolean("IsSoftwareEncoderUsed", true).apply();
                    Logger.e("EncodeTask", "Create ffmpeg encoder");
                } else {
                    Logger.e("EncodeTask", "Create HW encoder");
                }

                Logger.e("EncodeTask", "before getEncodedTimestamp");

                long lastTimestamp = getEncodedTimestamp();
                if (lastTimestamp < 0 && !videoEngine.isHardwareEncoder()) {
                    ErrorReporter.reportSoftwareEncoder();
                }

                boolean isEncodeFinished = ServiceStatePreferences.isFinishedEncoding(context);
                // The saved "finished" flag is trusted only when a positive progress was persisted
                // and the output file has a positive last timestamp; otherwise it is cleared.
                if (ServiceOnlyPreferences.getLastProgress(context) > 0 && lastTimestamp > 0) {
                } else {
                    isEncodeFinished = false;
                    ServiceStatePreferences.setFinishedEncoding(context, false);
                    Logger.e("EncodeTask", "isEncodeFinished wrong");
                }

                Logger.e("EncodeTask", "isEncodeFinished=" + isEncodeFinished + ", LastProgress=" + ServiceOnlyPreferences.getLastProgress(context));
                // A run marked finished whose file ends more than 1000000 short of durationMs
                // fails with 5391.
                if (isEncodeFinished && (lastTimestamp < encodeConfig.durationMs - 1000000L)) {
                    throw new VideoErrorException(5391);
                }

                // Resume path: the handler is notified with 8201, a mux retry is reported only
                // once per "muxfailedhassent" flag, and muxing runs without finishing the encode
                // again.
                if (isEncodeFinished) {
                    Message msg = Message.obtain(handler, 8201);
                    handler.sendMessage(msg);
                    if (!context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE).getBoolean("muxfailedhassent", false)) {
                        context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE)
                                .edit().putBoolean("muxfailedhassent", true).apply();
                        ErrorReporter.reportMuxRetry(ServiceOnlyPreferences.getLastProgress(context));
                    }
                    retVal = muxMediaFile(false);
                } else {
                    // Full path: any clip error is returned before muxing, and muxing then
                    // finishes the encode first.
                    retVal = processClips(paramInfo);
                    if (retVal != 0) {
                        return retVal;
                    }

                    retVal = muxMediaFile(true);
                }
            }
        }

        return retVal;
    }

    // Restores the saved progress and returns the last encoded timestamp, or -1 when none is read.
    private long getEncodedTimestamp() {
        // Every exception from opening, validating or reading the file is swallowed, so the result
        // stays -1; progress is restored only for a positive timestamp.
        long lastTimestamp = -1;
        EncodedFileChecker fileChecker = null;
        try {
            fileChecker = new EncodedFileChecker(encodeConfig.coverPath);
            fileChecker.validate();
            lastTimestamp = fileChecker.readLastTimestamp();
            if (lastTimestamp > 0) {
                updateProgress(Phase.READ, (float) lastTimestamp / encodeConfig.durationMs);
            }
            Logger.e("EncodeTask", "lastTimestamp =" + lastTimestamp);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fileChecker != null) {
                fileChecker.close();
            }
        }
        return lastTimestamp;
    }

    private Timer timeoutTimer;

    /**
     * Safe to call on every encoded frame; after the first call the timer is null and nothing more
     * happens.
     */
    final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Encodes the clips in order; startTime adds up clip durations, so each clip's frames are
     * placed after all earlier ones.
     */
    private int processClips(ParamInfo paramInfo) {
        int retVal = 0;
        long startTime = 0;
        long lastTimestamp = -1;

        for (int i = 0; i < paramInfo.mediaClips.size(); i++) {
            MediaClipInfo clip = paramInfo.mediaClips.get(i);
            if (startTime + clip.getDuration() <= lastTimestamp) {
                continue;
            }

            // lastTimestamp starts at -1, so the seek offset stays 0 in this method.
            long seekTime = 0;
            if (lastTimestamp > 0 && startTime <= lastTimestamp) {
                seekTime = lastTimestamp - startTime;
            }

            // A clip is prepared and processed again each time processClip reports
            // Integer.MIN_VALUE; 0 moves on to the next clip, and any other code ends the whole
            // run.
            do {
                videoEngine.checkState();
                Logger.e("EncodeTask", "processClipWithIjkUpdater");
                // A cancel seen here returns 5120 from the loop without preparing the clip.
                retVal = forceCancelled ? 5120 : 0;

                if (retVal == 0) {
                    videoEngine.checkState();
                    retVal = prepareClip(paramInfo, clip, seekTime);
                    if (retVal != 0) {
                        return retVal;
                    }

                    retVal = processClip(clip, startTime, seekTime);
                }

                if (retVal == 0) {
                    break;
                } else if (retVal == Integer.MIN_VALUE) {
                    // nothing was encoded for this clip, so process it again
                } else {
                    return retVal;
                }
            } while (true);

            startTime += clip.getDuration();
        }

        return retVal;
    }

    private int processClip(MediaClipInfo mediaClipInfo, long startTime, long seekTime) {
        // Returns 0 when the clip ends, Integer.MIN_VALUE when nothing was processed, or 5390 when
        // decoding stopped early; only the first two release the clip writer.
        int retVal = 0;
        int retry = 0;
        FrameTimeline timeline = new FrameTimeline();
        timeline.setSeekTime(seekTime);
        timeline.setScale(mediaClipInfo.getScale());
        timeline.setDuration(mediaClipInfo.getEndTime() - mediaClipInfo.getStartTime());
        timeline.setStartTime(startTime);
        // retry counts consecutive timeouts and resets after each decoded frame, so the sixth
        // timeout in a row (retry 6) ends the loop.
        while (!forceCancelled && retry <= 5 && !timeline.isFinished()) {
            try {
                // While the decoder still has frames or the timeline has not reached the clip
                // length (end minus start), the next frame is decoded toward the timeline's next
                // target.
                if (!clipWriter.isEnded() || !timeline.isReached(mediaClipInfo.getEndTime() - mediaClipInfo.getStartTime())) {
                    clipWriter.setTargetTimestamp(timeline.getNextTimestamp());
                    clipWriter.decodeNextFrame();
                    retry = 0;

                    // Frames are encoded only once the decoded frame reaches the timeline, and the
                    // start timeout is cancelled after that.
                    if (timeline.isReached(clipWriter.getFrameTimestamp())) {
                        encodeFrames(timeline);
                        cancelTimeout();
                    }
                } else {
                    // The decoder has ended and the timeline reached the clip length, so any
                    // remaining frames are encoded and the loop stops.
                    encodeFrames(timeline);
                    break;
                }
            } catch (InterruptedException e) {
                Logger.e("EncodeTask", StackTraceUtils.stackTraceToString(e));
                ThrowableExtension.printStackTrace(e);
            } catch (TimeoutException e) {
                Logger.e("EncodeTask", "TimeoutException processedTimestamp=" + timeline.getProcessedTimestamp());
                ThrowableExtension.printStackTrace(e);
                ++retry;
                AnalyticsLogger.logMessage("EncodeTask", "processedTimestamp=" + timeline.getProcessedTimestamp());
            }
        }

        Logger.e("EncodeTask", "isCancelled =" + isCancelled());

        long timestamp = timeline.getProcessedTimestamp();
        // A processed time more than 1000000 away from startTime plus the clip duration is only
        // reported; it does not change the result.
        if (!forceCancelled && (Math.abs(timestamp - startTime - mediaClipInfo.getDuration()) > 1000000L)) {
            AnalyticsLogger.logEvent(context, AnalyticsLogger.SAVE_CHECK_ADD_TIME_FAILED);
            EngineStats.reportTimeMismatch((int) ((timestamp - mediaClipInfo.getDuration()) / 1000000));
        }

        if (timestamp == seekTime) {
            EngineStats.reportNoProgress(lastProgress);
        }

        // For example, with a duration of 5000000 and a timestamp of 4200000, the gap of 800000 is
        // within 1000000, so the clip counts as done and its writer is stopped and released.
        if (forceCancelled || clipWriter.isEnded() || mediaClipInfo.getDuration() - timestamp <= 1000000L || timestamp <= seekTime) {
            clipWriter.stop();
            clipWriter.release();
            clipWriter = null;

            // A timestamp of 0 means nothing was encoded, which makes processClips prepare and
            // process the clip again.
            if (timestamp == 0) {
                retVal = Integer.MIN_VALUE;
            }
        } else {
            Logger.e("EncodeTask", "isForceCancel =" + forceCancelled + "," + seekTime + ", " + timestamp);
            // The clip writer is kept here; ReleaseRunnable releases it later.
            retVal = 5390;
        }

        return retVal;
    }

    ClipEncoder clipWriter;

    /**
     * Must run on a prepared clipWriter: pending timestamps are rendered and encoded first, then
     * the current frame is drawn and, unless it is skipped, rendered and encoded.
     */
    private void encodeFrames(FrameTimeline timeline) {
        // The encode status of these pending frames is not checked.
        if (!timeline.getPendingTimestamps().isEmpty()) {
            for (Long timestamp : timeline.getPendingTimestamps()) {
                videoEngine.checkState();
                clipWriter.renderFrame(timestamp);
                videoEngine.encodeFrame(timestamp);

                updateProgress(Phase.READ, (float) videoEngine.getProcessedFrameTime() / encodeConfig.durationMs);
            }
        }

        // Locked configs draw only the frame; otherwise the watermark overlay is drawn before the
        // frame.
        if (encodeConfig.locked) {
            videoEngine.checkState();
            clipWriter.drawFrame(timeline.getProcessedTimestamp());
        }
        else {
            clipWriter.drawOverlay();
            clipWriter.drawFrame(timeline.getProcessedTimestamp());
            videoEngine.checkState();
        }

        if (!timeline.isFrameSkipped()) {
            clipWriter.renderFrame(timeline.getProcessedTimestamp());
            int status = videoEngine.encodeFrame(timeline.getProcessedTimestamp());
            // A non-zero encoder status ends the save, because saveHwVideo turns this exception's
            // code into the result.
            if (status != 0) {
                throw new VideoErrorException(status);
            }

            long processedTime = timeline.getProcessedTimestamp();
            String progress = "Encode Frames " + timeline.getProcessedTimestamp();

            // Only frames before 1000000 are logged, which keeps the log short.
            if (processedTime < 1000000) {
                Logger.e("EncodeTask", progress);
            }

            updateProgress(Phase.READ, (float) videoEngine.getProcessedFrameTime() / encodeConfig.durationMs);
        }
    }

    /**
     * Returns 0, 5145 for an IOException or 5146 for an IjkMediaException.
     */
    private int prepareClip(ParamInfo paramInfo, MediaClipInfo clipInfo, long seekTime) {
        int retVal = 0;
        try {
            // The field is set before init, so a writer that fails partway is still held and is
            // released by ReleaseRunnable.
            clipWriter = new ClipEncoder();
            clipWriter.setSoftwareEncoder(!(videoEngine.isHardwareEncoder()));
            clipWriter.setClip(clipInfo);
            clipWriter.init(context, handler);
            clipWriter.setOutputSize(paramInfo.canvasWidth, paramInfo.canvasHeight);

            // One watermark renderer is created the first time watermarks are present and is then
            // shared by every later clip.
            if (overlayRenderer == null && paramInfo.watermarks != null) {
                overlayRenderer = new WatermarkRenderer(context);
                overlayRenderer.setSoftwareEncoder(!videoEngine.isHardwareEncoder());
                overlayRenderer.addWatermarks(paramInfo.watermarks);
                WatermarkRenderer.reset();
                overlayRenderer.onSurfaceChanged(paramInfo.canvasWidth, paramInfo.canvasHeight);
            }
            clipWriter.setWatermarkRenderer(overlayRenderer);
            // The start time is seekTime divided by 1000 and is at least 1; for example, 0 gives 1
            // and 2500000 gives 2500.
            clipWriter.setStartTime(Math.max(seekTime / 1000, 1));
        } catch (IOException e) {
            retVal = 5145;
            ThrowableExtension.printStackTrace(e);
        } catch (IjkMediaException e) {
            retVal = 5146;
            ThrowableExtension.printStackTrace(e);
        }

        return retVal;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the native listener is in place before
        // any clip is decoded.
        IjkLog.flush();
        IjkMediaPlayer.setGlobalNativeInvokeListener(new IjkPlayerCallback(this));
    }

    /**
     * Save video processed by VideoEngine
     *
     * @param paramInfo
     * @return result code
     */
    private Integer saveHwVideo(ParamInfo... paramInfo) {
        Logger.e("EncodeTask", "HWVideoSave Start");
        // 5384 is what is returned when no ParamInfo is given.
        Integer result = 5384;
        try {
            // This runs inside doInBackground, so the start callback fires on the worker thread.
            if (progressListener != null) {
                progressListener.onEncodeStart();
            }

            if (paramInfo == null || paramInfo[0] == null) {
                return result;
            }

            result = doEncode(paramInfo[0]);
        } catch (VideoErrorException e) {
            result = e.getErrorCode();
        } catch (Throwable throwable) {
            result = 5386;
            Logger.e("EncodeTask", "SaveThrowable:\n" + StackTraceUtils.stackTraceToString(throwable));
            // Failures whose message mentions eglMakeCurrent are also sent to the crash reporter.
            if (throwable.getMessage() != null && throwable.getMessage().contains("eglMakeCurrent")) {
                CrashReporter2.report(context, new Exception("eglMakeCurrent failed"), false, false);
            }
            ThrowableExtension.printStackTrace(throwable);
        } finally {
            // Cleanup starts on every exit path, early returns included.
            releaseAsync();
        }
        return result;
    }

    /**
     * Progress phases used by updateProgress; WRITE has no case of its own there, so its progress
     * passes through unchanged.
     */
    static final class Phase {
        public static final int READ = 1;
        public static final int WRITE = 2;
        public static final int MUX = 3;
        public static final int DONE = 4;

        private static final int[] phases = {
                READ,
                WRITE,
                MUX,
                DONE,
        };

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] copyValues() {
            return phases.clone();
        }

        private Phase() {
            // Prevent external instantiation.
        }
    }
}
