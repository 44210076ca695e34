/*
 * Launch entry that runs app-wide startup on each process start and then forwards to MainActivity.
 * It registers itself in GlobalData, finishing any earlier instance, installs the crash handler,
 * reports a crash when the last footprint was left locked by another process, and sets up
 * promotion, billing, logging, cloud config and version and new-user preferences. It then finishes
 * at once for the "restart" launch made by startIfNotRunning, or sends share, widget and normal
 * launches to MainActivity with their extras and finishes. BaseActivity calls startIfNotRunning
 * whenever GlobalData holds no instance.
 */
package com.jalralin.instashot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;
import com.jalralin.utils.CrashHandler;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.VideoUtils;
import com.jalralin.instashot.footprint.FootPrintManager;
import com.jalralin.instashot.footprint.FootPrint;
import com.cc.promote.config.PromoteConfig;

import java.util.UUID;

import videoeditor.videomaker.videostars.starvideos.R;

public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VideoStarApplication.initApplication(this);
        // Only one instance is kept; an older one is finished before this one takes its place in
        // GlobalData.
        if (GlobalData.previousDummyActivity != null) {
            GlobalData.previousDummyActivity.finish();
            GlobalData.previousDummyActivity = null;
        }
        GlobalData.dummyActivity = this;

        Analytics.init(this, "DummyActivity");
        // Installed before the rest of startup, so later uncaught exceptions go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        ReportLogger.resetLog();
        try {
            FootPrint footprint = FootPrintManager.getFootPrint(this);
            // A locked footprint from another pid means the earlier process ended while a screen
            // was recorded as active, so it is reported as a crash. The finally block clears it
            // even if logging throws, so the same record is not reported twice.
            if (footprint != null && footprint.locked && footprint.pid != android.os.Process.myPid()) {
                String lastFootprint = AppPreferences.getPreferences(this)
                        .getString("lastFootprint", "");
                Logger.info("Utils", "crash in " + footprint.screen + "/" + lastFootprint);
                Analytics.logError(this, "Crash", footprint.screen, lastFootprint);
            }
        } finally {
            FootPrintManager.clearFootPrint(this);
        }

        // promote ad
        PromoteConfig.getInstance().init(this, "YOUR_PROMOTE_APP_KEY");

        // Initialize billing
        new BillingManager(this, new BillingPurchaseListener(this));

        boolean hasFacebook = AppUtils.isFacebookInstalled(this);
        AppPreferences.getPreferences(this).edit().putBoolean("hasFacebook", hasFacebook).apply();

        Logger.setup(AppUtils.getLogFolder(this), "Guru");

        if (CloudConfig.isLogWriteEnabled(this)) {
            Logger.setDebugEnabled(true);
            Logger.enableFileLogging();
            Logger.enableConsoleLogging();
            Logger.setLogLevel(CloudConfig.getLogLevel(this));
            // SDK_INT is always at least ICE_CREAM_SANDWICH on devices this runs on, so
            // setCollectLog runs whenever log writing is enabled.
            boolean multiCore = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                multiCore = true;
            }
            if (multiCore) {
                ServiceStatePreferences.setCollectLog(this);
            }
        }

        Logger.info("DummyActivity", "onCreate PID=" + android.os.Process.myPid());
        Logger.info("Model", "model=" + Build.MODEL + "GPU=" + AppPreferences.getGpuModel(this));

        long lastCloudTime = CloudConfig.getLastLoadTime(this);
        // The policy is fetched again once the time since the last load exceeds the update
        // frequency. It gets the application context, which outlives this short-lived activity.
        if ((System.currentTimeMillis() - lastCloudTime) > CloudConfig.getUpdateFrequency(this)) {
            CloudConfig.fetchPolicyPage(getApplicationContext());
        }

        // -1 means NewUserVersion is unset, so it is written only once. An install that already
        // has a last version gets 1, while a fresh install gets its own version code (for example
        // 120). This must run before setLastVersion below, which makes the last version non-empty.
        if (AppPreferences.getNewUserVersion(this) == -1) {
            boolean isUpgrading = !AppPreferences.getLastVersion(this).equals("");
            int version = isUpgrading ? 1 : AppUtils.getVersionCode(this);
            AppPreferences.getPreferences(this).edit().putInt("NewUserVersion", version)
                    .apply();
        }

        if (AppPreferences.getNewUserVersion(this) <= DeviceBlacklist.cropHintVersion) {
            AppPreferences.getPreferences(this).edit().putBoolean("showCropHint", true)
                    .apply();
        }
        // Recomputed from the same stored value; empty means first run, which gets the hint
        // defaults, first version code, a random uuid and the new-user flag.
        boolean isUpgrading = !AppPreferences.getLastVersion(this).equals("");
        if (!isUpgrading) {
            // 第一次安装的用户
            AppPreferences.getPreferences(this).edit().putBoolean("isShowCollageHintLayout", false).apply();
            AppPreferences.setFirstVersionCode(this, AppUtils.getVersionCode(this));
            AppPreferences.getPreferences(this).edit().putBoolean("New_Feature_FilterAdjust",
                    false).apply();

            String uuid = UUID.randomUUID().toString();
            AppPreferences.getPreferences(this).edit().putString("uuid", uuid).apply();
            AppPreferences.setNewUser(this, true);
        }
        // Stores the current version, so the next launch is treated as an upgrade.
        AppPreferences.setLastVersion(this, String.valueOf(AppUtils.getVersionCode(this)));
        AppUtils.collectDeviceInfo(this);
        Logger.info("DummyActivity", AppUtils.getDeviceInfo(this));

        int upgradeLastVersion = AppPreferences.getPreferences(this).getInt(
                "ShowUpdateDlgVersion", -1);
        // A stored update-dialog version below the current one logs a successful upgrade; it is
        // reset to -1 in either case, so the event is logged only once.
        if (upgradeLastVersion != -1) {
            if (upgradeLastVersion < AppUtils.getVersionCode(this)) {
                Analytics.logEvent(this, "UpdateManager", "Upgrade",
                        "Success");
                Analytics.trackEvent(this, "UpdateManager", "Upgrade",
                        "Success");
            }
            AppPreferences.setShowUpdateDlgVersion(this, -1);
        }

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The "restart" launch from startIfNotRunning stops here after startup work,
                // leaving the calling screen on top. Any Throwable while reading the extra is
                // swallowed and routing continues.
                if (intent.getBooleanExtra("restart", false)) {
                    finish();
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Share launches pass filePath, isUriSupported, reportMsg and subjectMsg on to
        // MainActivity, with CLEAR_TOP reusing an existing instance.
        if (intent != null && intent.getBooleanExtra("FromShare", false)) {
            Logger.info("TesterLog-Share", "从分享入口进入");
            // 从分享入口进入
            String url = intent.getStringExtra("filePath");
            boolean isUriSupported = intent.getBooleanExtra("isUriSupported", false);
            String reportMsg = intent.getStringExtra("reportMsg");
            String subjectMsg = intent.getStringExtra("subjectMsg");

            Intent mainIntent = new Intent(DummyActivity.this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("FromShare", true);
            mainIntent.putExtra("filePath", url);
            mainIntent.putExtra("isUriSupported", isUriSupported);
            mainIntent.putExtra("reportMsg", reportMsg);
            mainIntent.putExtra("subjectMsg", subjectMsg);
            startActivity(mainIntent);
            finish();
        } else if (intent != null && intent.getStringExtra("WidgetProvider") != null
                && (intent.getStringExtra("WidgetProvider").equalsIgnoreCase("photo")
                || intent.getStringExtra("WidgetProvider").equalsIgnoreCase("video"))) {
            Logger.info("TesterLog-Share", "从Widget入口进入");
            // 从Widget入口进入
            if (intent.getStringExtra("WidgetProvider").equalsIgnoreCase("video")) {
                // Video widget launches go on only when the hardware decode status is 1. Otherwise
                // a dialog shows title strings[0] and message strings[1], this activity is not
                // finished here, and DummyDialogDismissListener handles the button.
                if (VideoUtils.getHwDecodeStatus() != 1) {
                    String[] strings = VideoUtils.getUnsupportedMessages(this);
                    new AlertDialog.Builder(DummyActivity.this).setTitle(strings[0])
                            .setMessage(strings[1]).setPositiveButton(R.string.ok,
                                    new DummyDialogDismissListener(this)).create().show();
                } else {
                    String provider = intent.getStringExtra("WidgetProvider");
                    Intent mainIntent = new Intent(DummyActivity.this, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("WidgetProvider", provider);
                    startActivity(mainIntent);
                    finish();
                }
            } else {
                String provider = intent.getStringExtra("WidgetProvider");
                Intent mainIntent = new Intent(DummyActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("WidgetProvider", provider);
                startActivity(mainIntent);
                finish();
            }

        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // The clear-top request in GlobalData applies to one launch only and is reset as soon
            // as it is used.
            if (GlobalData.clearTaskOnLaunch) {
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GlobalData.clearTaskOnLaunch = false;
            }
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static void startIfNotRunning(Context context) {
        // Starts only when no instance is registered. NEW_TASK allows a start from any context,
        // and the "restart" extra makes the new instance finish right after its startup work.
        if (GlobalData.dummyActivity == null) {
            Intent intent = new Intent();
            intent.putExtra("restart", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(context, DummyActivity.class));
            context.startActivity(intent);

            Logger.info("test", "getAdContext");
        }
    }
}
