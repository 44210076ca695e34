/*
 * Links the result screen to the video process service through Messengers. On connect, it stores
 * the service Messenger and sends a first message that registers the activity's reply Messenger.
 * If save parameters are waiting and the preferences say a save must be sent, it also sends them,
 * records the start time and starts the save task. On disconnect, it may notify the activity's own
 * handler, drops the service, unbinds and stops the service if bound, and cancels any running
 * save.
 */
package com.jalralin.instashot;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.VideoSaveEvents;

final class VideoProcessServiceConnection implements ServiceConnection {
    final VideoResultActivity activity;

    VideoProcessServiceConnection(VideoResultActivity videoResultActivity) {
        activity = videoResultActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.error("VideoResultActivity", "VideoProcessService connected");
        activity.mService = new Messenger(iBinder);
        // The reply Messenger wraps mHandler and is created once, then reused on later reconnects.
        if (activity.mReplyMessenger == null) {
            activity.mReplyMessenger = new Messenger(activity.mHandler);
        }
        Message obtain = Message.obtain(null, 8195);
        obtain.replyTo = activity.mReplyMessenger;
        // arg1 and arg2 carry two flags as 1 or 0: whether the activity counts as a new client,
        // and whether debug logging is on.
        obtain.arg1 = activity.mIsNewClient ? 1 : 0;
        Log.e("mIsNewClient", "mIsNewClient" + obtain.arg1);
        obtain.arg2 = Logger.isDebug() ? 1 : 0;
        activity.sendMessage(obtain);
        activity.handleVideoProcessService();
        activity.mServiceDisconnected = false;
        // The sending flag is cleared after the parameters go out, so a later reconnect does not
        // send the same save again.
        if (activity.mSaveParams != null && AppPreferences.isSendingSaveNeeded(activity)) {
            Message obtain2 = Message.obtain(null, 8193);
            obtain2.setData(activity.mSaveParams.toBundle());
            activity.sendMessage(obtain2);
            activity.mStartSaveTime = System.currentTimeMillis();
            // The start time is also written to preferences, not only kept in the field, so it
            // outlives this activity instance.
            AppPreferences.getPreferences(activity).edit().putLong("VideoStartSaveTime", activity.mStartSaveTime).apply();
            AppPreferences.setSendingSaveNeeded(activity, false);
            VideoSaveEvents.logSaveInResultPage();
            activity.startSaveTask();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // The handler message is sent only when the save layout exists and is shown, the activity
        // is not finishing and no save is running; for example, a shown layout during a running
        // save sends nothing.
        if (!(activity.mSaveLayout == null || !activity.mSaveLayout.isShown() || activity.mIsFinishing || activity.isSaving())) {
            Message obtain = Message.obtain();
            obtain.what = 12291;
            obtain.arg1 = -1;
            activity.mHandler.sendMessage(obtain);
        }
        activity.mService = null;
        Logger.error("VideoResultActivity", "VideoProcessService disconnected");
        activity.mServiceDisconnected = true;
        // unbindService runs only when mIsBound is set, because Android rejects unbinding a
        // connection that is not registered.
        if (activity.mIsBound) {
            activity.unbindService(this);
            activity.stopVideoProcessService();
        }
        if (activity.isSaving()) {
            activity.cancelSave();
        }
    }
}
