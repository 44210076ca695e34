/*
 * Runs a hardware save for the video service. The handler, ParamInfo and callback are stored first
 * and are read when start creates a new EncodeTask and executes it with the ParamInfo. release
 * forcibly stops the last task that was started.
 */
package com.jalralin.instashot.encode;

import android.content.Context;
import android.os.Handler;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.ParamInfo;

/**
 * Runs one hardware save as an EncodeTask for the video service.
 */
public final class HwVideoSaver {
    private final Context context;
    private Handler handler;
    private ParamInfo paramInfo;
    private EncodeCallback callback;
    private EncodeTask encodeTask;

    public HwVideoSaver(Context context) {
        this.context = context;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setParamInfo(ParamInfo paramInfo) {
        this.paramInfo = paramInfo;
    }

    public final void setCallback(EncodeCallback callback) {
        this.callback = callback;
    }

    /**
     * The setters must come first, because their values are read here.
     */
    public final void start() {
        Logger.e("HwVideoSaver", "start");
        encodeTask = new EncodeTask(context, callback);
        encodeTask.setHandler(handler);
        encodeTask.execute(paramInfo);
    }

    /**
     * Does nothing before start has created a task.
     */
    public final void release() {
        if (encodeTask != null) {
            encodeTask.forceRelease();
        }
    }
}
