/*
 * Runs a hardware-encoded video save inside the service and survives restarts of the service.
 * handleStart stores the ParamInfo in preferences, and if the service is recreated, initialize
 * reads it back and resumes. startSaving builds an HwVideoSaver whose callback posts progress and
 * results back to this handler. handleConvertingDone either retries a failed save or finishes by
 * telling the client (or posting a notification) and stopping the service. handleEngineError
 * writes markers that block further retries and make the next initialize stop at once.
 */
package com.jalralin.instashot.service;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.MediaScanUtils;
import com.jalralin.baseutils.util.EventTracker;
import com.jalralin.instashot.VideoResultActivity;
import com.jalralin.instashot.data.ServiceOnlyPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.encode.HwVideoSaver;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.common.EngineStats;
import com.jalralin.instashot.videoengine.common.ErrorReporter;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;

import videoeditor.videomaker.videostars.starvideos.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tv.danmaku.ijk.media.player.IjkLog;

public final class HwVideoServiceHandler extends BaseVideoServiceHandler {
    private ParamInfo videoInfo;
    private HwVideoSaver hwSaver;
    private String outputPath;
    private long startTime;
    /**
     * Set only when initialize resumes a stored save, so startSaving skips counting a new save
     * start. startSaving clears it again.
     */
    private boolean resumeSaving;

    HwVideoServiceHandler(Service service) {
        super(service);
    }

    /**
     * bindHandler must be called before this method: a resumed save goes through startSaving, and
     * that uses `handler`.
     */
    @Override
    public final void initialize() {
        super.initialize();

        if (CloudConfig.isLogWriteEnabled(context)) {
            IjkLog.enable();
            IjkLog.enableFileLog();
            IjkLog.setMaxFileSize(CloudConfig.getLogMaxFileSize(context));
            EventTracker.start();
            Logger.setLogToFile(true);
            Logger.prepare();
            Logger.init();
        }

        Logger.setLogPath(AppUtils.getLogFolder(context), "Guruservice");
        IjkLog.setLogPath(AppUtils.getLogFolder(context), "Player");

        // A pid of -100 or a nonzero audio failure is written by handleEngineError. Either one
        // makes every later creation of the service stop at once without resuming.
        if (ServiceStatePreferences.getServicePid(this.context) == -100 || ServiceOnlyPreferences.getAudioSaveFailed(this.context) != 0) {
            Logger.e("HWVideoServiceHandler", "onCreate StopSelf");
            service.stopSelf();
            return;
        }

        // If saved parameters are still in preferences, a previous save never finished
        // (handleConvertingDone clears them on success). The save is then started again without a
        // client.
        if (videoInfo == null && !processing) {
            videoInfo = ServiceStatePreferences.getSaveParamInfo(context);
            if (videoInfo != null) {
                outputPath = videoInfo.outputPath;
                startTime = System.currentTimeMillis();
                Logger.e("HWVideoServiceHandler", "Continue saving video");
                EngineStats.onSaveResume();
                resumeSaving = true;
                startSaving();
            }
        }
    }

    @Override
    public final void handleStart(Message msg) {
        Logger.e("HWVideoServiceHandler", "MSG_CLIENT_VIDEO_PROCESS_START");
        // A start request that arrives while a save is running is ignored. The running save keeps
        // its parameters.
        if (processing) {
            return;
        }
        Logger.e("HWVideoServiceHandler", "VideoProcess:SERVICE_STATE_INITIALING");
        state = 0;
        progress = 0;

        // Resets the per-save keys in the shared preference file so that nothing left over from an
        // earlier save affects this one.
        SharedPreferences prefs = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        prefs.edit().remove("lastencodetime").apply();
        prefs = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        prefs.edit().remove("lastdecodetime").apply();
        prefs = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        prefs.edit().remove("muxfailedhassent").apply();
        prefs = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        prefs.edit().remove("lastprogress").apply();
        prefs = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ffmpegmuxstartsent", false).apply();
        ServiceOnlyPreferences.setAudioSaveFinished(context, false);
        ServiceOnlyPreferences.setAudioSaveFailed(context, 0);
        ServiceOnlyPreferences.setSaveRetryTimes(context, 0);
        ServiceStatePreferences.setFinishedEncoding(context, false);
        videoInfo = ParamInfo.fromBundle(msg.getData());
        // The parameters are stored before encoding starts so that a restarted service can find
        // and resume this save in initialize.
        ServiceStatePreferences.setSaveParamInfo(context, videoInfo);
        outputPath = videoInfo.outputPath;
        startTime = System.currentTimeMillis();
        startSaving();
    }

    private void startSaving() {
        // A new saver is created on every attempt, including retries, and the engine's messages
        // are sent to this handler.
        hwSaver = new HwVideoSaver(context);
        hwSaver.setHandler(handler);
        VideoEditor.setHandler(handler);
        if (processing) {
            return;
        }

        // too many retries: report the save as failed
        if (ServiceOnlyPreferences.getSaveRetryTimes(context) > 5) {
            Message message = Message.obtain(handler, 20483);
            message.arg1 = -4871;
            handler.sendMessage(message);
            return;
        }

        processing = true;
        if (videoInfo != null) {
            try {
                Logger.e("HWVideoServiceHandler", "param:" + videoInfo);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (!resumeSaving) {
            EngineStats.onSaveStart();
        }

        // The counter goes up before each start. A fresh save starts it at 1, and
        // handleConvertingDone retries only while it is below 5, so one run makes at most five
        // attempts.
        ServiceOnlyPreferences.setSaveRetryTimes(context, ServiceOnlyPreferences.getSaveRetryTimes(context) + 1);
        resumeSaving = false;
        Logger.e("HWVideoServiceHandler", "setSavingWithHardWare=true, " + ServiceOnlyPreferences.getSaveRetryTimes(context));
        ServiceStatePreferences.setSavingWithHardware(context, true);
        hwSaver.setParamInfo(videoInfo);
        hwSaver.setCallback(new HwEncodeCallback(this));
        Logger.e("HWVideoServiceHandler", "VideoProcess::Start -- Use HW Codec Process Video----");
        hwSaver.start();
    }

    @Override
    public final void cancelSaving() {
        Logger.e("HWVideoServiceHandler", "MSG_CLIENT_VIDEO_PROCESS_CANCEL received");
        processing = false;
        // If a hardware saver exists, only it is released. The software editor is cancelled only
        // when no hardware saver has been created.
        if (hwSaver != null) {
            Logger.e("HWVideoServiceHandler", "cancel hardware saving");
            hwSaver.release();
            return;
        }
        Logger.e("HWVideoServiceHandler", "cancel software saving");
        try {
            VideoEditor.cancel();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void causeCrash() {
        Logger.e("HWVideoServiceHandler", "onClientRequestCrash");
        VideoEditor.nativeCauseCrash();

        try {
            // Blocks the handler thread for 20 seconds after the native crash request, so no other
            // message is processed in the meantime.
            Thread.sleep(20 * 1000);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void handleConvertingDone(Message msg) {
        state = 3;
        Logger.e("HWVideoServiceHandler", "VideoProcess:SERVICE_STATE_CONVERTING_DONE:" + msg.arg1 + ", " + msg.arg2);
        processing = false;

        // arg1 > 0 is success, and clearing the stored parameters stops any later resume. For arg1
        // < 0, it retries only if the parameters are still stored, no engine error has been
        // recorded and fewer than five attempts were made. arg1 == 0 finishes without either
        // action.
        if (msg.arg1 > 0) {
            ServiceStatePreferences.clearSaveParamInfo(this.context);
        } else if (msg.arg1 < 0 && ServiceStatePreferences.getSaveParamInfo(this.context) != null) {
            int audioSaveFailed = ServiceOnlyPreferences.getAudioSaveFailed(this.context);
            int saveRetryTimes = ServiceOnlyPreferences.getSaveRetryTimes(this.context);
            if (audioSaveFailed == 0 && saveRetryTimes < 5) {
                startSaving();
                return;
            }
        }

        // Reached only when no retry happens.
        super.stopForeground();

        Message msg1 = Message.obtain(null, 12291);
        msg1.arg1 = msg.arg1;
        sendToClient(msg1);
        // If no client was attached, or the send failed and dropped it, the result is shown as a
        // notification and stored, so a client that connects later can read it. For the
        // notification, arg1 == 0 counts as success.
        if (clientMessenger == null) {
            foregroundStarted = false;
            super.showResultNotification(context, msg.arg1 >= 0);
            ServiceStatePreferences.setConvertResult(this.context, msg.arg1);
            ServiceStatePreferences.setConvertEndTime(this.context, System.currentTimeMillis());
        }

        // Only a successful save with a known path is handed to the media scanner.
        if (msg.arg1 > 0 && outputPath != null) {
            MediaScanUtils.scanFile(context, outputPath);
            if (context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE).getBoolean("ffmpegmuxstartsent", false)) {
                ErrorReporter.reportFfmpegMuxSuccess();
            }
        }

        try {
            Logger.flush();
            service.stopSelf();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void handleProgress(Message msg) {
        // Each progress value (0–100) is stored persistently as the last progress.
        progress = msg.arg2;
        ServiceOnlyPreferences.setLastProgress(context, progress);
        if (state != 1) {
            state = 1;
        }

        // The time until the first progress is reported only once, because startTime is then set
        // to -1. For example, 2300 ms → 2.3 s → rounded up to 3.
        if (startTime > 0) {
            long first = Math.round(Math.ceil((System.currentTimeMillis() - startTime) / 1000.0f));
            startTime = -1;
            ErrorLogger.report(context, "HWVideoServiceHandler", "FirstProgressTime", String.valueOf(first));
        }

        Logger.e("HWVideoServiceHandler", "UpdateProgress:" + progress + "%");
        // If no client is attached during a save, the service enters foreground mode, so later
        // updates go to the notification.
        if (clientMessenger == null && !foregroundStarted &&
                processing) {
            super.startForeground();
        }

        if (foregroundStarted) {
            super.updateProgressNotification(context);
        } else {
            // Without foreground mode, progress is passed to the client as code 12290.
            Message msg1 = Message.obtain(null, 12290);
            msg1.arg1 = msg.arg1;
            msg1.arg2 = msg.arg2;
            sendToClient(msg1);
        }
    }

    @Override
    public final void handleCrashed(Message msg) {
        Logger.e("HWVideoServiceHandler", "MSG_VIDEO_PROCESS_CRASHED");

        Message msg1 = Message.obtain(null, 12292);
        msg1.obj = msg.obj;
        sendToClient(msg1);
        processing = false;
    }

    /**
     * The -100 pid and the stored error code make handleConvertingDone skip retrying and make
     * initialize stop the service. The done message is queued, so it is handled after
     * releaseEngine returns.
     */
    @Override
    public final void handleEngineError(Message msg) {
        ServiceStatePreferences.setServicePid(this.context, -100);
        ServiceOnlyPreferences.setAudioSaveFailed(this.context, msg.arg1);
        Message message = Message.obtain(handler, 20483);
        message.arg1 = -msg.arg1;
        handler.sendMessage(message);
        releaseEngine();
    }

    private void releaseEngine() {
        if (hwSaver != null) {
            hwSaver.release();
            Logger.e("HWVideoServiceHandler", "forceReleaseVideoEngine");
        }
    }

    @Override
    public final Class getTargetActivity() {
        return VideoResultActivity.class;
    }

    @Override
    public final String getAppName() {
        return context.getResources().getString(R.string.app_name);
    }

    @Override
    public final String getProgressHint() {
        return context.getResources().getString(R.string.video_continue_convert_hint);
    }

    @Override
    public final String getBackgroundFinishedHint() {
        return context.getResources().getString(R.string.video_background_convert_finished_hint);
    }

    @Override
    public final String getSaveFailedHint() {
        return context.getResources().getString(R.string.save_video_failed_hint);
    }

    @Override
    public final void stopProcessing() {
        if (hwSaver != null) {
            releaseEngine();
        } else {
            cancelSoftwareSaving();
        }
    }
}
