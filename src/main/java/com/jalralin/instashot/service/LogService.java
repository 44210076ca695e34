package com.jalralin.instashot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Hands the log file named by the "logFilePath" extra to CrashReporter2 on a worker thread, then
 * deletes the file and stops itself through StopServiceHandler.
 */
public class LogService extends Service {
    final Handler handler = new StopServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String logFilePath = intent != null ? intent.getStringExtra("logFilePath") : null;
        if (logFilePath == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        boolean isNativeCrash = intent.getBooleanExtra("isNativeCrash", false);
        new Thread(new LogFileReader(this, logFilePath, isNativeCrash)).start();
        return START_NOT_STICKY;
    }
}
