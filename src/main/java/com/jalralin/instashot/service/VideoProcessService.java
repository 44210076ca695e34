package com.jalralin.instashot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.ServiceStatePreferences;

/**
 * The video save service. It runs in its own process; the result page talks to it through the
 * Messenger returned by onBind, and HwVideoServiceHandler does the work.
 */
public class VideoProcessService extends Service {
    private VideoProcessHandler processHandler;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("VideoProcessService", "onCreate");
        Handler handler = new ServiceMessageHandler(this);
        messenger = new Messenger(handler);
        processHandler = new HwVideoServiceHandler(this);
        processHandler.bindHandler(messenger, handler);
        processHandler.initialize();
        // Written after initialize, which reads the -100 marker of an engine failure first.
        ServiceStatePreferences.setServicePid(this, android.os.Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so a killed service is restarted and initialize resumes the stored save.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    final void dispatch(Message msg) {
        processHandler.dispatchMessage(msg);
    }

    /** Routes client and engine messages to the save handler. */
    static final class ServiceMessageHandler extends Handler {
        final VideoProcessService service;

        ServiceMessageHandler(VideoProcessService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            service.dispatch(msg);
        }
    }
}
