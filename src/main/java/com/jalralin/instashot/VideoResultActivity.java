/*
 * Runs the result page of a video save by talking, through messengers, to a video process service
 * that is both started and bound. onCreate reads the save parameters from preferences, records
 * whether a save still has to be sent, and binds. ReplyHandler then turns the service's replies
 * into progress, failure or the hand-over to SaveResultTimerTask. The mIsSaving flag is set by
 * startSaveTask or by a state reply and cleared by finishSave, onSaveFailed and cancelSave; while
 * it is set, back opens the cancel dialog. showResult, cancelSave and onDestroy all detach through
 * unbindVideoProcessService, which mIsBound lets run only once.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.ads.CallbackManager;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.service.VideoProcessService;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.utils.CloudConfig;
import com.jalralin.utils.DialogUtils;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.ReportLogger;

import java.lang.ref.WeakReference;
import java.util.Timer;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Result page of a video save: binds the video process service, sends it the save parameters
 * stored by the export builder, shows the progress, then "Saved" and the share buttons.
 */
public class VideoResultActivity extends BaseResultActivity implements View.OnClickListener {
    /**
     * Built on first use by showCancelDialog and reused; onDestroy dismisses it so the window does
     * not outlive the page.
     */
    Dialog mCancelDialog;
    /**
     * Set by startSaveTask to the cover path plus ".h264", so "/x/cover" becomes "/x/cover.h264".
     */
    String mMediaFile;
    /**
     * Messenger to the service; sendMessage drops messages while it is null, and
     * unbindVideoProcessService sets it back to null.
     */
    Messenger mService;
    Messenger mReplyMessenger;
    Handler mHandler;
    boolean mIsNewClient;
    boolean mServiceDisconnected;
    ParamInfo mSaveParams;
    long mStartSaveTime;
    View mSaveLayout;
    boolean mIsFinishing;
    /**
     * Holds the result of bindService, so unbindService is only called for a binding that
     * succeeded, and at most once.
     */
    boolean mIsBound;
    /**
     * True while a save runs on this page; the back key and the back button open the cancel dialog
     * instead of leaving while it is set.
     */
    private boolean mIsSaving;
    private View mResultLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private ImageView mSavedIcon;
    private TextView mSavedText;
    /**
     * The same connection object must be passed to bindService and unbindService, so one instance
     * is kept for the page's life.
     */
    private final VideoProcessServiceConnection mConnection = new VideoProcessServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_result);
        mSaveLayout = findViewById(R.id.save_layout);
        mResultLayout = findViewById(R.id.result_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressText = (TextView) findViewById(R.id.progress_title);
        mSavedIcon = (ImageView) findViewById(R.id.saved_icon);
        mSavedText = (TextView) findViewById(R.id.saved_text);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        View appWall = findViewById(R.id.btn_app_wall);
        // The app-wall button is shown and given a listener only when both the ad callback manager
        // and the cloud config allow it; otherwise it keeps the visibility set in the layout.
        if (CallbackManager.getInstance(this).isWallEnabled() && CloudConfig.shouldShowAppWall(this)) {
            appWall.setVisibility(View.VISIBLE);
            appWall.setOnClickListener(new AppWallClickListener(this));
        }

        mHandler = new ReplyHandler(this);
        // The share buttons, handleVideoProcessService and onSaveFailed each check mSaveParams for
        // null before they use it.
        mSaveParams = ParamInfo.fromJson(AppPreferences.getPreferences(this).getString("VideoTransCodeInfo", null));
        // A save still to be sent makes this a new client; otherwise the page asks the service for
        // the state of the save it left running.
        mIsNewClient = AppPreferences.isSendingSaveNeeded(this);
        // Progress shows at once only when there are parameters and either a save is still to be
        // sent or the service state preferences hold save parameters.
        if (mSaveParams != null && (mIsNewClient || ServiceStatePreferences.getSaveParamInfo(this) != null)) {
            mSaveLayout.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(this, VideoProcessService.class);
        // Starting the service before binding keeps it running after this page unbinds, until
        // stopService is called.
        startService(intent);
        mIsBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public String getEventCategory() {
        return "VideoResultActivity";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                showCancelDialog();
                break;
            // Yes in the cancel dialog, routed here by showCancelDialog: it closes the dialog,
            // stops the save and leaves the page.
            case R.id.btn_yes:
                ReportLogger.appendLog("VideoResultActivity:CancelSavingDlg_YES");
                mCancelDialog.dismiss();
                cancelSave();
                finish();
                break;
            case R.id.btn_share:
                // Sharing needs the output path, so both share buttons do nothing without save
                // parameters.
                if (mSaveParams != null) {
                    shareFile(mSaveParams.outputPath, REQUEST_SHARE_OTHER);
                }
                break;
            case R.id.btn_share_instagram:
                if (mSaveParams != null) {
                    shareFile(mSaveParams.outputPath, REQUEST_SHARE_INSTAGRAM);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a save runs, back asks for confirmation instead of leaving.
        if (isSaving()) {
            showCancelDialog();
            return;
        }
        super.onBackPressed();
    }

    private void showCancelDialog() {
        // Yes is handled by this activity's onClick and no by CancelSavingNoClickListener.
        if (mCancelDialog == null) {
            View view = DialogUtils.inflateDialogView(this, R.layout.cancel_saving_dialog);
            mCancelDialog = new Dialog(this);
            mCancelDialog.requestWindowFeature(1);
            mCancelDialog.setContentView(view);
            // A color of 0 has zero alpha, so the window draws no background of its own behind the
            // inflated layout.
            mCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            view.findViewById(R.id.btn_no).setOnClickListener(new CancelSavingNoClickListener(this));
            view.findViewById(R.id.btn_yes).setOnClickListener(this);
        }
        mCancelDialog.show();
    }

    final void sendMessage(Message message) {
        // Before the service connects, or after unbinding, messages are dropped rather than
        // queued.
        if (mService == null) {
            return;
        }
        try {
            mService.send(message);
        } catch (RemoteException e) {
            Logger.error("VideoResultActivity", "sendMessage failed", e);
        }
    }

    /**
     * A page that starts no save of its own shows the result the service stored for a save that
     * ended while no page was attached.
     */
    final void handleVideoProcessService() {
        // A page that sends its own save, or already receives state replies, waits for the live
        // result instead.
        if (mIsNewClient || isSaving()) {
            return;
        }
        int result = ServiceStatePreferences.getConvertResult(this);
        // Any stored value other than -100 is acted on and then cleared, so it is shown once. A
        // value of 0 or less, or an output that isValidFile rejects, shows the failure text; 1
        // with a valid file starts the saved animation.
        if (result != -100 && mSaveParams != null) {
            ServiceStatePreferences.clearConvertResult(this);
            dismissLoading();
            showResult(result <= 0 || !MediaFileFactory.isValidFile(mSaveParams.outputPath));
        }
    }

    final void startSaveTask() {
        mIsSaving = true;
        // Clearing mIsNewClient lets later handleVideoProcessService calls act on stored results
        // again once this save has ended.
        mIsNewClient = false;
        mMediaFile = mSaveParams.coverPath + ".h264";
        mSaveLayout.setVisibility(View.VISIBLE);
        updateProgress(0);
    }

    final boolean isSaving() {
        return mIsSaving;
    }

    private void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
        // For 45 the label reads the saving string followed by " 45%"; this touches views, so it
        // must run on the main thread, as ReplyHandler does.
        mProgressText.setText(getString(R.string.saving_video) + " " + progress + "%");
    }

    final void dismissLoading() {
        // runOnUiThread lets a caller on another thread hide the layout; on the main thread it
        // runs at once.
        runOnUiThread(() -> mSaveLayout.setVisibility(View.GONE));
    }

    final void finishSave() {
        mIsSaving = false;
        // Success reports 100, onSaveFailed reports 101 and cancelSave reports 102.
        reportSaveVideoResult(100);
    }

    /**
     * Shows the saved file with the "Saved" animation, or the failure text.
     */
    final void showResult(boolean failed) {
        // The outcome is final, so the page detaches from the service first; a later call from
        // onDestroy then returns at once.
        unbindVideoProcessService();
        mResultLayout.setVisibility(View.VISIBLE);
        if (failed) {
            mSavedText.setText(R.string.video_convert_failed_hint2);
            // Nothing was saved, so both share buttons are hidden and the method returns before
            // the saved animation.
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            findViewById(R.id.btn_share_instagram).setVisibility(View.GONE);
            return;
        }
        startSavedAnimation(mSavedIcon, mSavedText);
    }

    /**
     * Handles a negative result reply or a crash reply: it reports 101, deletes the partial
     * output, hides the progress and shows the failure text.
     */
    private void onSaveFailed(int result) {
        Logger.error("VideoResultActivity", "save failed: " + result);
        mIsSaving = false;
        reportSaveVideoResult(101);
        if (mSaveParams != null) {
            MediaFileFactory.deleteFile(mSaveParams.outputPath);
        }
        dismissLoading();
        showResult(true);
    }

    /**
     * Stops the running save in the service; the unfinished output is deleted.
     */
    final void cancelSave() {
        mIsSaving = false;
        // The stop message goes out before unbinding, because sendMessage drops anything once
        // mService is cleared.
        sendMessage(Message.obtain(null, 8194));
        reportSaveVideoResult(102);
        if (mSaveParams != null) {
            MediaFileFactory.deleteFile(mSaveParams.outputPath);
        }
        unbindVideoProcessService();
        // The service was started as well as bound, so unbinding alone would not end it;
        // stopService does.
        stopVideoProcessService();
    }

    final void stopVideoProcessService() {
        stopService(new Intent(this, VideoProcessService.class));
    }

    private void unbindVideoProcessService() {
        if (mIsBound) {
            // Clearing the flag first makes repeated calls from showResult, cancelSave and
            // onDestroy return at once.
            mIsBound = false;
            // Detaching lets the service move a running save to its foreground notification.
            sendMessage(Message.obtain(null, 8196));
            // mService is cleared only after the detach message has been sent through it.
            unbindService(mConnection);
            mService = null;
        }
    }

    @Override
    protected void onDestroy() {
        mIsFinishing = true;
        // Covers a page closed while still bound; if showResult or cancelSave already unbound,
        // this returns at once.
        unbindVideoProcessService();
        if (mCancelDialog != null) {
            mCancelDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Replies of the video process service: state, progress, result and crash. */
    static final class ReplyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected once it is destroyed, even while
         * replies are queued; handleMessage then finds null and drops the message.
         */
        private final WeakReference<VideoResultActivity> activityRef;

        ReplyHandler(VideoResultActivity activity) {
            // Bound to the main looper, so every reply runs on the main thread and can update
            // views directly.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoResultActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 12289:
                    // State reply: only an arg1 of 1 marks this page as saving and shows the
                    // progress held in arg2.
                    if (msg.arg1 == 1) {
                        activity.mIsSaving = true;
                        activity.mSaveLayout.setVisibility(View.VISIBLE);
                        activity.updateProgress(msg.arg2);
                    }
                    break;
                case 12290:
                    // Progress reply: arg2 is the percentage.
                    activity.updateProgress(msg.arg2);
                    break;
                case 12291:
                    // Result reply: a positive arg1 shows 100% and hands over to
                    // SaveResultTimerTask after 300 ms on a new Timer; a negative arg1 fails the
                    // save with that value; 0 changes nothing.
                    if (msg.arg1 > 0) {
                        activity.updateProgress(100);
                        Timer timer = new Timer();
                        timer.schedule(new SaveResultTimerTask(activity, timer), 300);
                    } else if (msg.arg1 < 0) {
                        activity.onSaveFailed(msg.arg1);
                    }
                    break;
                case 12292:
                    // Crash reply: the crash log is checked first, then the save fails with
                    // -12292, which the failure log line records.
                    activity.checkCrashLog();
                    activity.onSaveFailed(-12292);
                    break;
            }
        }
    }
}
