/*
 * Runs the video-saving service's message loop and keeps the client and the foreground
 * notification in step with it. The service passes each incoming Message to dispatchMessage, which
 * sends it by its `what` code either to handlers defined here (query state, client detach, kill)
 * or to the abstract hooks a subclass implements. A subclass must provide the start, progress,
 * done, crash and error hooks plus the notification texts and target activity. The code posts
 * progress to the bound client while there is one, and through a foreground notification while
 * there is none. The static `state` and the instance `progress` are shared with the subclass and
 * returned on a query.
 */
package com.jalralin.instashot.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.jalralin.baseutils.util.ErrorLogger;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.videoengine.VideoEditor;

import videoeditor.videomaker.videostars.starvideos.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

abstract class BaseVideoServiceHandler implements VideoProcessHandler {
    /**
     * Save state shared by every instance in the process. -1 means idle and is set again on a
     * reset query; the subclass sets 0 on start, 1 on progress and 3 on completion.
     */
    protected static int state = -1;
    protected Context context;
    protected Handler handler;
    /**
     * The client's reply Messenger, taken from a query's replyTo. It is null while no client is
     * attached, and code elsewhere reads null as "show a notification instead".
     */
    protected Messenger clientMessenger;
    protected Messenger serviceMessenger;
    protected Service service;
    /**
     * True from the moment a save starts until it completes, is cancelled or is killed.
     * handleClientDetach reads it to decide whether foreground mode is needed.
     */
    protected boolean processing;
    protected int progress;
    /**
     * Tracks whether the service is in foreground mode, so progress updates go to the notification
     * and are not sent to the client.
     */
    protected boolean foregroundStarted = false;
    /**
     * Cached progress notification builder. It is created on the first progress notification and
     * reused afterwards, so later updates change only the progress, text and sound.
     */
    protected NotificationCompat.Builder nb;

    BaseVideoServiceHandler(Service service) {
        this.service = service;
        this.context = this.service.getApplicationContext();
    }

    /**
     * Stops the native software editor only if it reports that it is running. Any exception is
     * printed and swallowed, so callers can use this unconditionally.
     */
    protected static void cancelSoftwareSaving() {
        try {
            if (VideoEditor.isRunning()) {
                VideoEditor.cancel();
                Logger.e("BaseVideoServiceHandler", "VideoProcess: Cancel SW Saving");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A failed send drops the client reference. After that, sends are skipped, and
     * handleConvertingDone treats the client as gone and posts a result notification.
     */
    protected final void sendToClient(Message message) {
        if (clientMessenger != null) {
            try {
                clientMessenger.send(message);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                clientMessenger = null;
                Logger.e("BaseVideoServiceHandler", "SendMessageToClient Error");
                ErrorLogger.report(context, "BaseVideoServiceHandler", "sendMessageToClient", "RemoteException");
            }
        }
    }

    @Override
    public void bindHandler(Messenger messenger, Handler handler) {
        this.serviceMessenger = messenger;
        this.handler = handler;
    }

    @Override
    public void initialize() { }

    @Override
    public void dispatchMessage(Message message) {
        // Codes in the 8193–8200 range are client requests, while 12292, 20481, 20483 and 20486
        // are posted by the engine, the encode callback or the subclass itself.
        switch (message.what) {
            case 8193:
                handleStart(message);
                break;
            case 8195:
                handleQueryState(message);
                break;
            case 8194:
                cancelSaving();
                break;
            case 8200:
                causeCrash();
                break;
            case 8196:
                handleClientDetach(message);
                break;
            case 8199:
                handleKillService(message);
                break;
            case 20486:
                handleEngineError(message);
                break;
            case 20481:
                handleProgress(message);
                break;
            case 20483:
                handleConvertingDone(message);
                break;
            case 12292:
                handleCrashed(message);
                break;
            default:
                break;
        }
    }

    /**
     * Attaching a query makes the sender the current client and drops foreground mode. From then
     * on, progress is sent to this client rather than to the notification.
     */
    public void handleQueryState(Message message) {
        stopForeground();
        Logger.e("BaseVideoServiceHandler", "VideoProcess:State=" + state);
        clientMessenger = message.replyTo;
        // arg1 == 0 asks for a status reply (code 12289) carrying state in arg1 and progress
        // (0–100) in arg2. Any other value stops software saving and resets to idle without
        // replying.
        if (message.arg1 == 0) {
            Message msg = Message.obtain(null, 12289);
            msg.arg1 = state;
            msg.arg2 = progress;
            sendToClient(msg);
        } else {
            cancelSoftwareSaving();
            state = -1;
            progress = 0;
        }
    }

    /**
     * When the client leaves mid-save, the service goes to the foreground so the save keeps
     * running with a visible progress notification. An idle service is left as it is.
     */
    public void handleClientDetach(Message message) {
        clientMessenger = null;
        if (processing) {
            startForeground();
        }
    }

    /**
     * Clears processing first so that no later progress message can restart foreground mode. It
     * then releases the engine, removes the notification and stops the service.
     */
    public void handleKillService(Message message) {
        processing = false;
        Logger.e("BaseVideoServiceHandler", "MSG_REQ_VIDEO_PROCESS_KILL_SERVICE");
        stopProcessing();
        stopForeground();
        service.stopSelf();
    }

    /**
     * Builds the progress notification on a fixed 0–100 scale from the current `progress` field.
     * soundOnly turns on the default sound and vibration, and otherwise the notification is
     * silenced.
     */
    public Notification buildProgressNotification(Context context, boolean soundOnly) {
        if (nb == null) {
            Intent notifyIntent = new Intent(context, getTargetActivity());
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notifyIntent.putExtra("fromNotification", true);
            PendingIntent pi;
            // On API 19 the pending intent is cancelled and created again, while other versions
            // update the existing one in place. Both variants are immutable.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//4.4
                pi = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            nb = new NotificationCompat.Builder(context, notificationChannel(context));
            nb.setSmallIcon(R.drawable.ongoing_animation);
            nb.setContentTitle(getAppName());
            nb.setWhen(System.currentTimeMillis());
            nb.setContentIntent(pi);
            nb.setOngoing(true);
        }
        Logger.e("BaseVideoServiceHandler", "---updateProgressNotification:entry---- saveing" + progress + "," + soundOnly);
        nb.setProgress(100, progress, false);
        nb.setContentText(getProgressHint());
        if (soundOnly) {
            nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            nb.setDefaults(0);
            nb.setSound(null);
        }
        return nb.build();
    }

    /**
     * Builds a fresh, dismissible notification each time, with the success or failure text, the
     * default sound and a tap action that opens the target activity.
     */
    public Notification buildResultNotification(Context context, boolean success) {
        PendingIntent intent;
        Intent notifyIntent = new Intent(context, getTargetActivity());
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notifyIntent.putExtra("fromNotification", true);
        intent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, notificationChannel(context));
        nb.setSmallIcon(R.drawable.icon_notification);
        nb.setContentTitle(getAppName());
        nb.setWhen(System.currentTimeMillis());
        nb.setContentIntent(intent);
        nb.setContentText(success ? getBackgroundFinishedHint() : getSaveFailedHint());
        nb.setDefaults(Notification.DEFAULT_SOUND);
        nb.setOngoing(false);

        return nb.build();
    }

    public void showResultNotification(Context context, boolean success) {
        try {
            Notification notification = buildResultNotification(context, success);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clearing all notifications first removes the progress notification, and the result
            // is then posted under the same id 10000. Any failure is only printed.
            nm.cancelAll();
            nm.notify(10000, notification);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // Notifications need a channel from Android 8.
    private static String notificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists does not add a second channel, so
            // calling this on every build is harmless.
            nm.createNotificationChannel(new NotificationChannel("VideoProcess", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return "VideoProcess";
    }

    /**
     * 更新显示前台通知
     */
    public void updateProgressNotification(Context context) {
        // The notification goes out under the foreground id 10000, so it replaces the notification
        // currently shown and does not add one.
        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(10000, buildProgressNotification(context, false));
    }

    /**
     * 显示前台通知
     */
    public void startForeground() {
        Logger.e("BaseVideoServiceHandler", "startForeground");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        boolean soundOnly = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE);
        // The "notifycount" flag is stored persistently. Only the first foreground start after
        // installation (or after the data is cleared) sounds and vibrates, and each later one is
        // silent.
        int notifyCount = sharedPreferences.getInt("notifycount", 0);
        if (notifyCount == 0) {
            soundOnly = true;
            context.getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE).edit().putInt("notifycount", 1).apply();
        }
        service.startForeground(10000, buildProgressNotification(context, soundOnly));
        foregroundStarted = true;
    }

    public void stopForeground() {
        Logger.e("BaseVideoServiceHandler", "stopForeground");
        foregroundStarted = false;
        // Passing true also removes the ongoing notification.
        service.stopForeground(true);
    }
}
