/*
 * Lists the operations that the video service calls on its processing handler. bindHandler comes
 * first, then initialize, then dispatchMessage for each incoming message. The remaining methods
 * are the hooks that dispatchMessage and the notification code call.
 */
package com.jalralin.instashot.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

public interface VideoProcessHandler {
    void bindHandler(Messenger serviceMessenger, Handler handler);
    void initialize();
    void dispatchMessage(Message msg);
    void handleStart(Message msg);
    void cancelSaving();
    void handleConvertingDone(Message msg);
    void handleProgress(Message msg);
    void handleCrashed(Message msg);
    void handleEngineError(Message msg);
    void causeCrash();
    void stopProcessing();
    String getAppName();
    String getProgressHint();
    String getBackgroundFinishedHint();
    String getSaveFailedHint();
    Class getTargetActivity();
}
