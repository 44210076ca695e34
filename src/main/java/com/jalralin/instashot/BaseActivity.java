/*
 * Shared base for the app's screens. It wraps the context in the stored language locale, records a
 * footprint for each activity on create, resume and destroy, and sets up file and console logging
 * from cloud settings before any UI exists. onCreate also makes sure DummyActivity has run its
 * startup work, tints the status bar, and attaches a StatusBarHelper. Subclasses call its helpers
 * to return to MainActivity, decide on a rate prompt, kill the separate video process, upload a
 * stored native crash, and report video save outcomes from values kept in ServiceStatePreferences
 * and AppPreferences. Permission results are passed to EasyPermissions, which calls back into the
 * two callbacks at the end.
 */
package com.jalralin.instashot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.ScreenUtils;
import com.jalralin.baseutils.util.ZipUtils;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.helper.StatusBarHelper;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.footprint.FootPrintManager;
import com.jalralin.instashot.service.LogService;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CloudConfig;
import com.jalralin.utils.DialogUtils;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.RateUsHelper;
import com.jalralin.instashot.udpate.RateControlUtils;
import com.jalralin.instashot.fragment.video.RateUsFragment;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.analytics.VideoErrorEvents;
import com.jalralin.instashot.analytics.VideoSaveEvents;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.InstagramEvents;
import com.jalralin.workspace.MonitorRestoreUtils;
import com.cc.promote.PromoteAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import videoeditor.videomaker.videostars.starvideos.R;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	static {
		// Runs once when the class loads, so vector drawables from resources are enabled before
		// any subclass inflates its layout.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	protected StatusBarHelper statusHelper;
	protected LinearLayout adLayout;
	protected FrameLayout frameContainer;
    protected FrameLayout secondFrameContainer;
    protected PromoteAd promoteAd;
	protected boolean isFromEditPage = false;
	protected boolean isFromResultPage = false;
	/**
	 * Cached by showRateDialog so the dialog is built on the first qualifying call and only shown
	 * again on later ones.
	 */
	protected Dialog enjoyAppDialog;

	@Override
	protected void attachBaseContext(Context context) {
		// The locale is applied here, before onCreate, so every resource the activity loads
		// already uses the stored language.
		super.attachBaseContext(
				ContextWrapperUtils.wrap(context, AppUtils.getLanguageLocale(context, AppPreferences.getLanguage(context))));
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Written before super.onCreate so a failure during creation still leaves a record of this
		// screen; onDestroy writes false for the same class name.
		FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), true);
		super.onCreate(savedInstanceState);
		// Writes the stored language back under the "language" key, the same value
		// attachBaseContext just read.
		changeLanguage(this, AppPreferences.getLanguage(this));

		// Logger is set up on every creation, but debug, file and console output are switched on
		// only when the cloud config allows log writing.
		Logger.setup(AppUtils.getLogFolder(this), "Guru");
		if (CloudConfig.isLogWriteEnabled(this)) {
			Logger.setDebugEnabled(true);
			Logger.enableFileLogging();
			Logger.enableConsoleLogging();
			Logger.setLogLevel(CloudConfig.getLogLevel(this));
		}

		// If GlobalData holds no DummyActivity, for example when the process was restarted
		// straight into this screen, it is launched with the "restart" extra so its startup work
		// runs and it then finishes without opening MainActivity.
		DummyActivity.startIfNotRunning(this);

		// setStatusBarColor only takes effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, and
		// both need API 21 or later.
		if (DeviceInfo.isLollipopOrLater()) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_main));
		}

		statusHelper = StatusBarHelper.from(this);
		statusHelper.setCallbacks(new BaseActivityCallbacks(this));
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Looked up after the content view exists; it stays null for layouts without ad_layout,
		// which clearViews and onResume check for.
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
	}

	protected boolean shouldShowAd() {
		return true;
	}

	/**
	 * Removes ad views, destroys the promote ad and drops its reference, then empties
	 * frameContainer; an exception is printed and swallowed, so callers such as
	 * returnToMainActivity carry on.
	 */
	public void clearViews() {
		try {
			if (adLayout != null) {
				adLayout.removeAllViews();
			}
			if (promoteAd != null) {
				promoteAd.destroy();
				promoteAd = null;
			}
			if (frameContainer != null) {
				frameContainer.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Result activities skip the resume footprint; all other screens refresh it on every
		// resume.
		if (!(this instanceof BaseResultActivity)) {
			FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), true);
		}
		if (promoteAd == null && adLayout != null) {
			promoteAd = null;
		}
		// Only the edit and result screens keep a crash footprint with screen info: true here on
		// resume and false in onStop, which brackets the time they are visible.
		if (this instanceof VideoEditActivity || this instanceof VideoResultActivity) {
			MonitorRestoreUtils.saveCrashFootprint(this, ScreenUtils.getScreenInfo(this), this.getLocalClassName(), true);
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		// Buffered log output is written out at each pause, before the activity can go to the
		// background.
		Logger.flush();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this instanceof VideoEditActivity || this instanceof VideoResultActivity) {
			MonitorRestoreUtils.saveCrashFootprint(this, ScreenUtils.getScreenInfo(this), this.getLocalClassName(), false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks this class name as left; onCreate wrote true for the same name.
		FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), false);

	}

	protected void onPageExit() {

	}

	protected void onPageEntered() {

	}

	protected void onBackgroundReady() {

	}

	protected void returnToMainActivity() {
		// Order matters: the video process is killed and views, graphic items and edit state are
		// released before navigating. When already in MainActivity the method stops there;
		// otherwise CLEAR_TOP removes the activities above the existing MainActivity, and this one
		// finishes.
		Logger.info("BaseActivity", "return2MainActivity");
		killVideoProcessService();
		clearViews();

		GraphicItemManager.getInstance().release();
		AppPreferences.clearEditState(this);

		if (getClass().equals(MainActivity.class)) {
			Logger.info("BaseActivity", "Call return2MainActivity From MainActivity");
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
		System.gc();

		// Only leaving from a result screen clears the new-user flag.
		if (this instanceof BaseResultActivity) {
			clearNewUserFlag();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 20485 cancelled on Android 6 or later, it checks whether the external
		// package named in the call holds READ_EXTERNAL_STORAGE; if not, it logs the event and
		// shows the storage permission dialog. super is called in every case.
		ReportLogger.appendLog("Base:onActivityResult:" + requestCode);
		if (requestCode == 20485 && resultCode == Activity.RESULT_CANCELED
				&& DeviceInfo.isMarshmallowOrLater()) {
			if (getPackageManager().checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
					"com.instagram.android") != PackageManager.PERMISSION_GRANTED) {
				InstagramEvents.logInstagramPermission("Storage");
				DialogUtils.showStoragePermissionDialog(this);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void changeLanguage(Context context, int language) {
		try {
			// Any exception from the preference write is logged and reported to analytics instead
			// of propagating.
			AppPreferences.getPreferences(context).edit().putInt("language", language).apply();
		} catch (Exception ex) {
			Logger.error("BaseActivity", "changeLanguage", ex);
			Analytics.logError(this, "BaseActivity", "changeLanguage failed Exception",
					"ClassCastException");
		}
	}

	protected final void clearNewUserFlag() {
		// Writes only when the flag is currently set, so repeat calls do no extra work.
		if (AppPreferences.isNewUser(this)) {
			AppPreferences.getPreferences(this).edit().putBoolean("isNewUser", false).apply();
		}
	}

	/** 控制评分弹窗 */
	protected final boolean showRateDialog() {
		// Eligibility is decided first and nothing is shown if the user is in Indonesia and the
		// cloud config forbids rating there. In rate-control-max mode only share counts of exactly
		// 3 or 6 qualify, and never once rated or at 7 or more shares. Otherwise it needs not
		// rated, fewer than 2 prompts shown and at least 3 shares. Example: share count 4, rate
		// count 1, not rated: the normal mode qualifies, max mode does not.
		boolean isConditionMet = false;
		if (!RateControlUtils.isIndonesia(this) || !CloudConfig.isRateIndonesiaForbidden(this)) {
			if (RateControlUtils.isRateControlMax(this)) {
				if (AppPreferences.isRated(this) || AppPreferences.getSharedCount(this) >= 7)
					isConditionMet = false;
				else if (AppPreferences.getSharedCount(this) == 3 || AppPreferences.getSharedCount(this) == 6)
					isConditionMet = true;
			} else {
				int dialogShowCount = AppPreferences.getRateCount(this);
				if (!AppPreferences.isRated(this) && dialogShowCount < 2
					&& AppPreferences.getSharedCount(this) >= 3) {
					isConditionMet = true;
				}
			}
		}

		// The display path depends on the mode: the SDK dialog in max mode, RateUsFragment when
		// rate control is 4, and the cached enjoy-app dialog otherwise. The return value reports
		// eligibility even if showing the fragment failed.
		if (isConditionMet) {
			if (RateControlUtils.isRateControlMax(this)) {
				RateUsHelper.showRateDialog(this);
				Logger.info("TesterLog-Rate", "Show SDK Dialog");
			} else {
				if (RateControlUtils.getRateControl(this) == 4) {
					Logger.info("TesterLog-Rate", "Show Feedback and Rate Dialog");
					DialogFragment feedbackAndRateFragment = new RateUsFragment();
					try {
						feedbackAndRateFragment.show(getSupportFragmentManager(),
								RateUsFragment.class.getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (enjoyAppDialog != null) {
						if (!enjoyAppDialog.isShowing()) {
							enjoyAppDialog.show();
						}
					} else {
						Logger.info("TesterLog-Rate", "Show EnjoyApp Dialog");
						enjoyAppDialog = DialogUtils.createEnjoyAppDialog(this);
					}
				}
			}
		}

		return isConditionMet;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected final void killVideoProcessService() {
		// -100 is written as the convert result before the kill; reportVideoSaveState treats that
		// value as a save that never reached a result.
		int servicePid = ServiceStatePreferences.getServicePid(this);
		ServiceStatePreferences.setConvertResult(this, -100);

		Logger.info("BaseActivity", "killVideoProcessService servicepid=" + servicePid);
		// Kills only a positive stored pid that is not this process, so a stored 0 or the app's
		// own pid is left alone; notifications are then cancelled so none stay behind from the
		// killed work.
		if (servicePid > 0 && servicePid != android.os.Process.myPid()) {
			try {
				Logger.info("BaseActivity", "killService MyId=" + android.os.Process.myPid());
				android.os.Process.killProcess(servicePid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			} catch (Exception e) {
				Logger.info("BaseActivity", AppUtils.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}

	public void checkCrashLog() {
		if (CloudConfig.isLogAllowed(this)) {
			String crashLog = ServiceStatePreferences.getCrashInfo(this);
			// The stored crash info is cleared before reportNativeCrash runs, so a record is
			// reported at most once even when reporting throws.
			if (crashLog != null && !crashLog.equals("")) {
				ServiceStatePreferences.clearCrashInfo(this);
				reportNativeCrash(crashLog);
				Logger.info("BaseActivity", "uploadCrashLog");
			}
		}
	}

	public final void reportNativeCrash(String log) {
		try {
			// A missing crashFile, tracker or progress key throws JSONException, and the catch at
			// the end drops the whole report.
			JSONObject crashLog = new JSONObject(log);
			String crashFile = crashLog.getString("crashFile");
			String tracker = crashLog.getString("tracker");
			int progress = crashLog.getInt("progress");
			Logger.info("", "tracker=" + tracker);

			// The zip path is deleted first so the zip of the logger's files plus the crash file
			// starts fresh.
			String logFilePath = AppUtils.getFilesPath(this) + "/.log.zip";
			MediaFileFactory.deleteFile(logFilePath);

			List<String> files = CrashReporter2.getLogFiles(this);
			files.add(crashFile);

			ZipUtils.zip(files, logFilePath);

			// The report is built around a synthetic exception whose message carries the stored
			// progress, plus the ReportLogger log with the tracker appended.
			String stacktrace = CrashReporter2.buildReport(this,
					(new Exception("Fake Exception progress:" + progress)), logFilePath,
					"NativeCrash", (ReportLogger.getLog() + tracker));

			String mFileName = AppUtils.getFilesPath(this) + "/.logFile";
			// commit is synchronous, so the report path is saved before the file is written and
			// LogService starts.
			AppPreferences.getPreferences(this).edit().putString("Crash_Log_File", mFileName).commit();
			File f2 = new File(mFileName);
			FileOutputStream fout = new FileOutputStream(f2, false);
			fout.write(stacktrace.getBytes());
			fout.close();

			// The crash file and zip are removed once the report text exists; only .logFile is
			// handed to LogService.
			MediaFileFactory.deleteFile(crashFile);
			MediaFileFactory.deleteFile(logFilePath);

			Intent logintent = new Intent(this, LogService.class);
			logintent.putExtra("logFilePath", mFileName);
			logintent.putExtra("isNativeCrash", true);
			startService(logintent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void reportSaveVideoResult(int state) {
		boolean isMuxing = this.isMuxingActive();
		// State 100 means success, 102 cancelled and 101 failed; any other value logs no save
		// event here.
		if (state == 100) {
			ClipEditEvents.logClipEvent("SaveVideoSuccess");
			VideoSaveEvents.logSaveSuccess(isMuxing);
		} else if (state == 102) {
			ClipEditEvents.logClipEvent("SaveVideoCancelled");
			VideoSaveEvents.logSaveCancelled(isMuxing);
		} else if (state == 101) {
			VideoSaveEvents.logSaveFailed(isMuxing);
			ClipEditEvents.logClipEvent("SaveVideoFailed");
		}

		// When the finished-encoding flag is set, the state is also logged as a mux result, and
		// any state other than 100 adds a switch-to-ffmpeg event.
		if (ServiceStatePreferences.isFinishedEncoding(this)) {
			VideoErrorEvents.logFFMpegMuxError(state);
			if (state != 100) {
				AppUtils.logEvent("VideoSwitchToFfmpegMux");
			}
		}

		// Resetting the saved version to -1 stops reportVideoSaveState from reporting this save a
		// second time.
		AppPreferences.setSaveVideoAppVersion(this, -1);
	}

	protected final void reportVideoSaveState(boolean shouldCheckState) {
		int versionCode = AppPreferences.getSaveVideoAppVersion(this);
		boolean isMuxing = isMuxingActive();
		int state = ServiceStatePreferences.getConvertResult(this);
		// Reports only when the stored version equals the current version code and is not -1, so a
		// save already reported by either method is skipped.
		if (versionCode == AppUtils.getVersionCode(this) && versionCode != -1) {
			// 本版本且是没有上报才进入上报
			if (state == -100) {
				if (shouldCheckState) {
					VideoSaveEvents.logSaveCancelledBySharing(isMuxing);
				} else {
					VideoSaveEvents.logSaveFailedWithoutNotification(isMuxing);
					ClipEditEvents.logClipEvent("SaveVideoFailedWithoutNotification");
					if (isMuxing) {
						VideoSaveEvents.logSaveErrorById(5123);
					} else {
						VideoSaveEvents.logSaveFailedReason(4866);
					}
					AppUtils.logEvent("FailedWithoutNotification");
				}
			} else if (state > 0) {
				VideoSaveEvents.logSaveSuccess(isMuxing);
				VideoSaveEvents.logSaveSuccessNoResultPage(isMuxing);
			} else {
				VideoSaveEvents.logSaveFailed(isMuxing);
			}

			AppPreferences.setSaveVideoAppVersion(this, -1);
		}
	}

	protected final boolean isMuxingActive() {
		// True if either the hardware-saving or the finished-encoding flag is set.
		return ServiceStatePreferences.isSavingWithHardware(this) || ServiceStatePreferences.isFinishedEncoding(this);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then EasyPermissions passes the result to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs here; subclasses override these callbacks to act on a result.
        Logger.debug("BaseActivity", "onPermissionsGranted:" + requestCode + ":" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.debug("BaseActivity", "onPermissionsDenied:" + requestCode + ":" + perms);
    }
}
