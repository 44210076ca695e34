/*
 * Runs the app's start screen and routes each launch to the right editing flow. On creation it
 * resets the editing session, then either restores a saved draft into the editor, handles a widget
 * or share launch, or sets up the home buttons, GPU probe, consent dialog and update check. Media
 * picked or captured comes back through onActivityResult, which settles whether the URI is a photo
 * or video and passes it to openVideoEditor; that method starts the editor and finishes this
 * activity. The mediaUri field carries the current media between camera launches, the result
 * handler and saved instance state. Storage permission requests use codes 123, 127 and 128, and
 * onPermissionsGranted resumes the matching flow.
 */
package com.jalralin.instashot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.ads.CallbackManager;
import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.HandlerUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.graphicproc.filter.FilterConfig;
import com.jalralin.graphicproc.filter.GpuTestView;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.footprint.FootPrintManager;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.MainEvents;
import com.jalralin.instashot.analytics.PermissionEvents;
import com.jalralin.instashot.analytics.VideoErrorEvents;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.udpate.UpdateChecker;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.utils.AppConstants;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CameraUtils;
import com.jalralin.utils.CloudConfig;
import com.jalralin.utils.FallbackNotifier;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.VideoUtils;
import com.jalralin.utils.ViewUtils;
import com.jalralin.workspace.VideoWorkspace;
import com.cc.promote.consent.ConsentManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.littleboy.NB;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;
import videoeditor.videomaker.videostars.starvideos.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Five drawables the app wall button switches between after each click; randomAdImageId
     * indexes into this array.
     */
    private static final int[] adImageIds = new int[] {R.drawable.ic_main_ads, R.drawable.ic_main_ads1, R.drawable.ic_main_ads2, R.drawable.ic_main_ads3, R.drawable.ic_main_ads4};
    
    /**
     * Package-private so WallShakeTask and the click handler can reach it; onPause clears its
     * animation and onResume restarts it when needWallAnimation is true.
     */
    ImageView appWallButton;
    private NewFeatureHintView newFeatureHintView;
    /**
     * Current media: set to the capture target when the camera is launched, replaced by the picked
     * URI on gallery results, and saved under "IMAGE_PATH" so a capture target is still known
     * after the activity is recreated.
     */
    private Uri mediaUri;
    private Handler handler;
    /**
     * lastBackPressTime drives the three-second double back press exit; the other two track the
     * ten-tap debug toggle on the index picture, where taps must be at most 1500 ms apart.
     */
    private long lastBackPressTime = 0, lastPicIndexClickTime = 0;
    private int picIndexClickCount = 0;
    /**
     * Last value from VideoUtils.getHwDecodeStatus; pickVideo treats 1 as supported, and -1 is
     * also the value it reads before any check.
     */
    private int videoSupportState = -1;
    /**
     * Saved and restored with instance state under "mHasPromoterAd", so the back key block
     * survives recreation.
     */
    private boolean hasPromoterAd = false;//展示超赞推广广告时，不能用BackKey退出App
    /**
     * Starts at -1, which matches no index, so the first pick may be any of the five images.
     */
    private int lastAdImageIndex = -1;
    boolean needWallAnimation;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Logger.print("TAG","onActivityResult start");

        ReportLogger.appendLog("Main:onActivityResult:" + requestCode + ",resultCode=" + resultCode);
        // 5: photo picked from the gallery, 7: video picked from the gallery
        if ((requestCode == 5 ||
                requestCode == 7) &&
                intent == null && resultCode == RESULT_OK) {
            int msgId;
            String msgStr = "";
            boolean isPhoto = false;
            // The request code decides both the logged label and which failure string the toast
            // uses.
            if (requestCode == 5) {
                msgStr = "Photo: Failure delivering result";
                isPhoto = true;
            } else if (requestCode == 7) {
                msgStr = "Video: Failure delivering result";
            }

            if (isPhoto) {
                msgId = R.string.open_image_failed_hint;
            } else {
                msgId = R.string.open_video_failed_hint;
            }
            Toast.makeText(getApplicationContext(), this.getResources().getString(msgId), Toast.LENGTH_SHORT).show();
            Analytics.logFailure(this, msgStr, "Intent data = null", Build.MODEL);
        } else if (resultCode == RESULT_OK) {
            boolean isPhoto = true;
            String msgStr = "";

            // Each case sets isPhoto, the source type stored in GlobalData.orgFileSource (read
            // again in onResume), and the label passed to openVideoEditor; unknown codes are
            // labelled "Unknown" and treated as video.
            switch (requestCode) {
                case 7:
                    isPhoto = false;
                    // The picked URI replaces whatever mediaUri held before.
                    mediaUri = intent.getData();

                    GlobalData.orgFileSource = GlobalData.FileSourceType.VideoFromGallery;
                    msgStr = "SelectVideo";
                    if (mediaUri != null) {
                        try {
                            // Grants read access on the URI to the package name from AppConstants;
                            // for video a failure is only logged and the original URI is kept.
                            grantUriPermission(AppConstants.getPackageName2(), mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            Analytics.logFailure(this, "MainActivity", "Video grantUriPermission Exception", mediaUri.toString());
                        }
                    }
                    break;
                case 5:
                    isPhoto = true;
                    mediaUri = intent.getData();

                    GlobalData.orgFileSource = GlobalData.FileSourceType.PhotoFromGallery;
                    msgStr = "SelectPhoto";
                    if(mediaUri != null) {
                        try {
                            grantUriPermission(AppConstants.getPackageName2(), mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            Analytics.logFailure(this, "MainActivity", "Photo grantUriPermission Exception", mediaUri.toString());
                            // For photos a failed grant sends the URI through fixGooglePhotoUri,
                            // which may rewrite it or return null; null then leads to the failure
                            // toast below.
                            mediaUri = fixGooglePhotoUri(mediaUri);
                        }
                    }
                    break;
                case 6:
                    isPhoto = false;
                    GlobalData.orgFileSource = GlobalData.FileSourceType.VideoFromCamera;
                    msgStr = "TakeVideo";

                    // Camera apps may return no data, in which case mediaUri, set when the camera
                    // was launched, is still the file the capture was written to.
                    Uri uriFromCamera = ((intent == null) ? null : intent.getData());
                    resolveMediaUri(uriFromCamera, false);

                    break;
                case 4:
                    isPhoto = true;
                    msgStr = "TakePhoto";

                    Uri uriFromCamera2 = ((intent == null) ? null : intent.getData());
                    resolveMediaUri(uriFromCamera2, true);

                    GlobalData.orgFileSource = GlobalData.FileSourceType.PhotoFromCamera;
                    break;
                default:
                    isPhoto = false;
                    msgStr = "Unknown";
                    break;
            }

            // The detected media type overrides the guess from the request code: 0 forces photo, 1
            // forces video, any other value keeps the guess. Example: request 5 (photo) returning
            // a video gives type 1, logs logSelectPhotoForVideo, and continues with isPhoto false.
            final int uriMediaType = AppUtils.getMediaType(this, mediaUri);
            if (uriMediaType == 0) {
                if (!isPhoto) {
                    MainEvents.logSelectVideoForPhoto();
                }
                isPhoto = true;
            } else if (uriMediaType == 1) {
                if (isPhoto) {
                    MainEvents.logSelectPhotoForVideo();
                }
                isPhoto = false;
            }
            Logger.print("TesterLog-Select Media", "校验选中的媒体文件：" + (isPhoto ? "图片" : "视频"));

            Logger.print("MainActivity", "onActivityResult source=" + msgStr);
            if (mediaUri != null) {
                // Only camera captures (codes 4 and 6) get the saved-to-path toast and are
                // registered through AppUtils.registerMediaFile; gallery picks already exist in
                // the library.
                if (requestCode == 4 || requestCode == 6) {
                    AppUtils.showToast(this, getString(R.string.save_success_hint) + AppPreferences.getSavePath(this));
                    AppUtils.registerMediaFile(this, mediaUri);
                }
                // openVideoEditor finishes this activity, but the super call below still runs for
                // this result.
                openVideoEditor(mediaUri, msgStr, isPhoto);

                Logger.print("", "GlobalData.orgFileSource=" + GlobalData.orgFileSource);
                super.onActivityResult(requestCode, resultCode, intent);
                Logger.print("TAG","onActivityResult finished");
            } else {
                int msgId;
                if (isPhoto) {
                    msgId = R.string.open_image_failed_hint;
                } else {
                    msgId = R.string.open_video_failed_hint;
                }
                Toast.makeText(getApplicationContext(), this.getResources().getString(msgId), Toast.LENGTH_SHORT).show();
                Analytics.logFailure(this, msgStr, "UriIsNull", Build.MODEL);
            }

        }

        else {
            // Any non-OK result lands here; for a cancelled or failed camera request the file
            // prepared at mediaUri is deleted so no empty capture is left behind. Example: the
            // user backs out of the camera for code 4, the result is RESULT_CANCELED, and the
            // prepared file is removed if it exists.
            if (mediaUri != null && (4 == requestCode || 6 == requestCode)) {
                try {
                    final String realPathFromUri = ImageUtils.getRealPathFromUri(this, mediaUri);
                    if (realPathFromUri != null) {
                        final File file = new File(realPathFromUri);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Settles mediaUri after a camera capture. If the file at the prepared mediaUri has content,
     * mediaUri becomes the return value of CameraUtils.backupVideoFile with a .jpg or .mp4
     * extension; otherwise the URI the camera returned is turned into a path, which is used only
     * when that file is non-empty. If neither holds, mediaUri keeps its old value.
     */
    private void resolveMediaUri(final Uri uriFromCamera, boolean isPhoto) {
        String pathFromUri = AppUtils.getFilePath(mediaUri);
        // A size of zero means the camera did not write to the location it was given, so the
        // returned URI is tried instead.
        if(MediaFileFactory.getFileSize(pathFromUri) > 0) {
            mediaUri = CameraUtils.backupVideoFile(this, isPhoto ? ".jpg" : ".mp4", mediaUri);
        } else {
            final String tag = MainActivity.class.getSimpleName();
            Logger.print(tag, "empty file:" + pathFromUri);
            if (uriFromCamera == null) {
                Logger.print(tag, "uriFromCamera is null");
            } else {
                String path;
                if(isPhoto) {
                    path = AppUtils.getPathFromUri(this, uriFromCamera);
                } else {
                    path = AppUtils.getPathFromUri(this, uriFromCamera);
                }
                Logger.print(tag, "get file path " + path + " from uri " + uriFromCamera);
                // The fallback path must exist and be non-empty before it replaces mediaUri.
                if (path != null && MediaFileFactory.getFileSize(path) > 0) {
                    mediaUri = AppUtils.toFileUri(path);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ClipEditEvents.logEditEvent("MainActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears the shake animation, so it is started again on every resume while
        // needWallAnimation is set.
        if(needWallAnimation) {
            startWallShakeAnimation(appWallButton);
        }
        if (newFeatureHintView != null) {
            newFeatureHintView.resume();
        }

        Logger.print("MainActivity", "onResume");

        // With the Samsung flag set, returnFromEdit is cleared here, so the reopen-the-picker step
        // below never runs.
        if (AppPreferences.isUseSamsungGalaxyFlag(this)) {
            GlobalData.returnFromEdit = false;
        }
        // Without a known source there is no picker to return to.
        if (GlobalData.orgFileSource == null || GlobalData.orgFileSource == GlobalData.FileSourceType.None) {
            GlobalData.returnFromEdit = false;
        }

        // Coming back from the editor reopens the source: a gallery video reopens the shot gallery
        // (which finishes this activity), a camera video relaunches the camera and stores the new
        // target in mediaUri. Photo sources fall to the default case and stay on this screen.
        if (GlobalData.returnFromEdit) {
            switch (GlobalData.orgFileSource) {
                case VideoFromGallery:
                    Logger.print("TesterLog-Select Video", "编辑页回退到视频媒体库界面");
                    Analytics.logClick(this, "Main", "videoEditTovideoGrid", "");
                    openShotGallery();
                    break;
                case VideoFromCamera:
                    Logger.print("TesterLog-Select Video", "编辑页回退到拍摄视频界面");
                    mediaUri = CameraUtils.takeVideo(this);
                    break;
                default:
                    break;
            }
            // The inherited isFromResultPage is false after a return from the editor and true on
            // any other resume.
            isFromResultPage = false;
        }
        else {
            isFromResultPage = true;
        }
        // Cleared on every resume so a later resume does not reopen the picker again.
        GlobalData.returnFromEdit = false;

        // When statusHelper reports it is not ready, the app wall and remove-ads buttons are
        // hidden.
        if (statusHelper != null && !statusHelper.isReady()) {
            ImageView appWall = (ImageView) findViewById(R.id.btn_app_wall);
            if (appWall != null) {
                appWall.setVisibility(View.GONE);
            }

            View removeAdBtn = findViewById(R.id.remove_ads_btn);
            ViewUtils.setVisible(removeAdBtn, false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NB.victory(this);

        Logger.print("MainActivity", "onCreate");

        VideoStarApplication.initApplication(this);

        boolean fallback= false;
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ReportLogger.reportError(this, "fillInBannerAd", e, false);
            fallback = true;
            new FallbackNotifier(this).show();
        }

        if (!fallback) {
            // The handler receives the GPU probe result as message 8; see MessageHandler.
            handler = new MessageHandler(this);

            appWallButton = (ImageView) findViewById(R.id.btn_app_wall);
            final CallbackManager callbackManager = CallbackManager.getInstance(this);
            // The wall button is hidden if the wall is disabled, cloud config turns it off, or the
            // device is low-end; otherwise the shake task is posted so it runs after the button is
            // laid out.
            if(!callbackManager.isWallEnabled() || !CloudConfig.shouldShowAppWall(this) || DeviceInfo.isLowEndDevice()) {
                ViewUtils.setVisible(appWallButton, false);
            } else {
                appWallButton.post(new WallShakeTask(this));
            }
            View actionLayout = findViewById(R.id.fab_action_menu);
            ImageView settingsButton = (ImageView) findViewById(R.id.btn_setting);
            final ImageView removeAdsButton = (ImageView)findViewById(R.id.remove_ads_btn);

            // Every home button routes to onClick, which switches on the view id.
            appWallButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);
            actionLayout.setOnClickListener(this);
            removeAdsButton.setOnClickListener(this);

            newFeatureHintView = (NewFeatureHintView) findViewById(R.id.view_stub_main_first_edit_hint);
            newFeatureHintView.setPreferenceKey("HasClickFirstEditHint");

            ImageView imageView = ((ImageView) findViewById(R.id.pic_index));
            // Decoding the large index picture can run out of memory; the picture then falls back
            // to a flat blue-grey color.
            try {
                imageView.setImageResource(R.drawable.img_main_index);
            } catch (OutOfMemoryError e) {
                imageView.setImageDrawable(new ColorDrawable(0xFF90A4AE));
            }
            final String debugKey = AppUtils.getDebugKey(this);
            // The ten-tap debug listener is attached only when the debug key has at least two
            // characters and its last one is not a digit; onClick repeats the same test before
            // toggling.
            if (debugKey != null && debugKey.length() > 1) {
                char key = debugKey.charAt(debugKey.length() - 1);
                if (key < '0' || key > '9') {
                    imageView.setOnClickListener(this);
                }
            }

            // True on a fresh creation, false when the activity is being recreated from saved
            // state.
            isFromResultPage = savedInstanceState == null;

            final boolean fromShare = getIntent() != null && getIntent().getBooleanExtra("FromShare", false);
            final boolean fromResultPage = (getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false));
            final String classType = getIntent() != null ? getIntent().getStringExtra("WidgetProvider") : null;

            Logger.print("", "fromShare=" + getIntent().getBooleanExtra("FromShare", false));

            // A widget launch is handled only on a fresh creation, so recreation does not start
            // the camera again. Without storage permission the request uses code 128 and
            // onPermissionsGranted later calls handleWidgetLaunch; isGranted is set to true so
            // onCreate carries on meanwhile. A false return (SD card not mounted) stops onCreate
            // before the state reset.
            if (getIntent() != null && classType != null && savedInstanceState == null) {
                boolean isGranted;
                final String[] narrowPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, narrowPerms)) {
                    isGranted = handleWidgetLaunch();
                } else {
                    PermissionEvents.logRequestPermissions(Arrays.asList(narrowPerms));
                    EasyPermissions.requestPermissions(this, getString(R.string.request_storage_rationale), 128, narrowPerms);
                    isGranted = true;
                }
                if (!isGranted) {
                    return;
                }
            }

            // Resets the editing session: the processing service is stopped, saved ratio,
            // background, blur, position mode, clip managers and profile path go back to defaults,
            // and the clip, track and graphic helpers are released, so no earlier project's state
            // carries into the new one.
            killVideoProcessService();
            AppPreferences.setVideoRatio(this, -1.0F);
            AppPreferences.setLastBackgroundColor(this, Color.BLACK);
            AppPreferences.setLastBlurLevel(this, -1);
            AppPreferences.setVideoPositionMode(this, 7);
            AppPreferences.setMediaClipMgr(this, null);
            AppPreferences.setAudioClipMgr(this, null);
            MediaClipManager.getInstance(this).clearAll();
            AudioClipManager.getInstance(this).clearClips();
            MediaClipManager.getInstance(this).setSpeed(1.0D);
            HorizontalClipsHelper.getInstance().release();
            TrackClipsHelper.getInstance().release();
            GraphicItemManager.getInstance().release();
            AppPreferences.setProfilePath(this, null);

            //如果是从系统分享菜单过来的，直接打开编辑页
            if (fromShare) {
                // Same pattern as the widget launch, with request code 127 resuming
                // handleShareIntent; a false return from handleShareIntent stops onCreate here.
                boolean isGranted;
                final String[] narrowPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, narrowPerms)) {
                    isGranted = handleShareIntent();
                } else {
                    PermissionEvents.logRequestPermissions(Arrays.asList(narrowPerms));
                    EasyPermissions.requestPermissions(this, getString(R.string.request_storage_rationale), 127, narrowPerms);
                    isGranted = true;
                }
                if (!isGranted) {
                    return;
                }
            }

            // Coming back from the result page discards the workspace, so no draft restore is
            // tried.
            if(fromResultPage) {
                AppPreferences.setItemCountForVideoGc(this, -1);
                AppPreferences.setVideoWorkspace(this, null);

            }else{

                //判断是否有保存视频草稿，并恢复草稿
                //恢复到编辑页
                boolean hasRestoredDraft = false;
                // A draft can be restored only with storage permission. If the workspace opens
                // (open() returns 1) the editor is started with the restore flag and this activity
                // finishes; otherwise the workspace config is cleared.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    VideoWorkspace workspace = new VideoWorkspace(this);
                    if (workspace.open() == 1) {
                        hasRestoredDraft = true;
                        final Intent intt = new Intent(this, VideoEditActivity.class);
                        intt.putExtra("Key.From.Restore.Action", true);
                        startActivity(intt);
                        finish();
                    } else {
                        workspace.clearConfig();
                    }
                }
                if (!hasRestoredDraft) {
                    // Reports whether this launch came from a share or a widget.
                    reportVideoSaveState(fromShare || classType != null);

                    new Thread(new BackgroundInitTask(MainActivity.this)).start();

                    //传递崩溃日志
                    final String crash_log = AppPreferences.getPreferences(MainActivity.this).getString("Crash_Log_File", null);
                    if (crash_log != null) {
                        final Intent i = new Intent(this, LogService.class);
                        i.putExtra("logFilePath", crash_log);
                        startService(i);
                        AppPreferences.getPreferences(this).edit().putString("Crash_Log_File", null).apply();
                    }

                    // The GPU probe runs only while no GPU model is stored, the filter config asks
                    // for it, filters are not blocked and the device is not whitelisted. A 1x1
                    // GpuTestView is added to the full-screen layout and reports back through the
                    // handler, which stores the model and removes the view.
                    String gpuModel = AppPreferences.getGpuModel(this);
                    if (gpuModel.equals("")) {
                        boolean shouldRunGpuTest = FilterConfig.shouldRunGpuTest(this);
                        if (shouldRunGpuTest && !CloudConfig.isImageFilterBlocked(this)) { //如果媒体库不支持，就别测了
                            if (!CloudConfig.isImageFilterWhitelisted(this)) { //如果在白名单中，直接信任厂商
                                Logger.print("MainActivity", "Start GPU Test");
                                GpuTestView gpuTestTextureView = new GpuTestView(this);
                                ViewGroup layout = (ViewGroup) findViewById(R.id.full_screen_layout);

                                gpuTestTextureView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                                gpuTestTextureView.setVisibility(View.VISIBLE);
                                layout.addView(gpuTestTextureView);

                                Logger.print("MainActivity", "Start GPU Test2");
                                gpuTestTextureView.start(handler);
                            }
                        }
                    }

                    // What's-new is shown only for a normal launch (not share, widget or return
                    // from edit) and only while "WhatsNewShownVersion" still holds a value below
                    // zero.
                    if (!fromShare && !GlobalData.returnFromEdit && classType == null && AppPreferences.getPreferences(this).getInt("WhatsNewShownVersion", -1) < 0) {
                        showWhatsNew();
                    }

                    if (AppPreferences.getShowGdprDialogCount(this) <= 0) {

                        // On the first launch the count is set: -1 in a GDPR region (delays the
                        // dialog by one launch), 0 elsewhere.
                        if (!AppPreferences.getPreferences(this).getBoolean("FirstShowGDPRDialogState", false)) {

                            AppPreferences.getPreferences(this).edit().putBoolean("FirstShowGDPRDialogState", true).apply();

                            //GDPR region does not show the welcome dialog
                            if (AppUtils.isGdprRegion(this)) {
                                AppPreferences.setShowGdprDialogCount(this, -1);
                            } else {
                                AppPreferences.setShowGdprDialogCount(this, 0);
                            }
                        }

                        // Trace: outside a GDPR region the first launch stores 0, shows the dialog
                        // and sets 1. In a GDPR region the first launch stores -1, which is
                        // incremented to 0 with no dialog; the next launch finds 0, shows it and
                        // sets 1. Once the count is 1 the outer check fails and the dialog never
                        // shows again.
                        boolean shouldShowDialog = false;
                        if (AppPreferences.getShowGdprDialogCount(this) == 0) {
                            shouldShowDialog = true;
                            AppPreferences.setShowGdprDialogCount(this, 1);
                        } else {
                            AppPreferences.setShowGdprDialogCount(this, AppPreferences.getShowGdprDialogCount(this) + 1);
                        }

                        if (shouldShowDialog) {
                            ConsentManager.getInstance().showConsent(this, "Welcome to StarVideo ",
                                    getResources().getColor(R.color.gdpr_dialog_accentColor), new GdprConsentCallback(this));
                        }
                    }

                    // Clears every notification this app has posted.
                    final NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notifyMgr.cancelAll();

                    // The "ULC" counter is incremented only while it is between 1 and 5, so it
                    // stops at 6 and a value of 0 stays 0. Example: 3 becomes 4, 6 stays 6. The
                    // update check itself runs on every normal launch.
                    if (!fromShare && !GlobalData.returnFromEdit) {
                        Logger.print("MMMM", "debug:checkUpdate");
                        UpdateChecker updateChecker = new UpdateChecker();
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                        int later_count = sp.getInt("ULC", 0);
                        Logger.print("MMMM", "debug:updateLaterCountlater_count-" + later_count);
                        if (later_count > 0 && later_count < 6) {
                            later_count += 1;
                            Logger.print("MMMM", "debug:updateLaterCountlater_count-" + later_count);
                            sp.edit().putInt("ULC", later_count).apply();
                        }
                        updateChecker.check(this);
                    }
                    // The transcode info and the removed-watermark flag are reset on every launch
                    // that reaches this point.
                    AppPreferences.setVideoTransCodeInfo(this, null);
                    AppPreferences.getPreferences(this).edit().putBoolean("hasRemoveWatermark", false).apply();
                }
            }
        }
    }

    /**
     * For URIs from the content provider named in googlePhotoPack, returns the URI resolved by
     * AppUtils.resolvePhotosUri, or null when AppUtils.isUnavailableUri rejects it. Any other URI
     * comes back unchanged. Callers treat a null result as a failure to open the photo.
     */
    private static Uri fixGooglePhotoUri(Uri uri) {
        final String googlePhotoPack = "com.google.android.apps.photos.contentprovider";
        if (uri.toString().startsWith("content://" + googlePhotoPack)) { //image from google photo
            if (!AppUtils.isUnavailableUri(uri)) {
                String imgUrl = AppUtils.resolvePhotosUri(uri.toString());
                uri = Uri.parse(imgUrl);
            } else {
                uri = null;
            }
        }

        Logger.print("TesterLog-Select Photo", "是GooglePhoto的图片文件：" + ((uri != null)? uri.toString() : "路径获取失败"));

        return uri;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasPromoterAd = savedInstanceState.getBoolean("mHasPromoterAd", false);

        if(mediaUri == null) {
            String path = savedInstanceState.getString("IMAGE_PATH");
            if(path != null) {
                try {
                    mediaUri = Uri.parse(path);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (mediaUri != null) {
            outState.putString("IMAGE_PATH", mediaUri.toString());
        }
        outState.putBoolean("mHasPromoterAd", hasPromoterAd);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Logger.print("MainActivity", "keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                final boolean hasFragment = FragmentChecker.hasFragmentShown(this, WhatNewsFragment.class);
                if (hasFragment) {
                    WhatNewsFragment fragment = (WhatNewsFragment) FragmentFactory.findFragment(this, WhatNewsFragment.class);
                    if(fragment != null) {
                    	fragment.exitWithReveal();
                    	return true;
                    }
                }
                
                if (FragmentChecker.hasFragmentShown(this, RemoveAdsFragment.class)) {
                    FragmentFactory.closeFragment(this, RemoveAdsFragment.class);
                    return true;
                }

                if (!hasPromoterAd) {
                    if (System.currentTimeMillis() - lastBackPressTime < 3000) {
                        try {
                            Logger.print("MainActivity", "showExitDialog killProcess=" + android.os.Process.myPid());
                            // Exiting finishes the task's activities, then those tracked by
                            // FootPrintManager, then kills the process.
                            ActivityCompat.finishAffinity(this);
                            FootPrintManager.finishAll(this);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        lastBackPressTime = System.currentTimeMillis();
                        Toast.makeText(getApplicationContext(), R.string.exit_tip, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                try {
                    ActivityCompat.finishAffinity(this);
                    Logger.print("MainActivity", "onKeyDown killProcess=" + android.os.Process.myPid());
                    FootPrintManager.finishAll(this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key opens settings instead of an options menu.
            openSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * This activity finishes only when settings started; if starting fails the failure is logged
     * and the home screen stays.
     */
    private void openSettings() {
        final Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.printWarning("MainActivity", "SettingActivity not found Exception", e);
            Analytics.logFailure(this, this.getClass().getSimpleName(), "Activity not found Exception", "SettingActivity");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_app_wall:
                // The click time is stored as whole days since the epoch. Example:
                // 1,700,000,000,000 ms divided by 86,400,000 gives 19675.
                AppPreferences.setAppWallClickedTime(this, System.currentTimeMillis() / 86400000L);
                // The wall image is swapped for a different random one after 500 ms.
                handler.postDelayed(() -> appWallButton.setImageResource(randomAdImageId()), 500L);
                Analytics.logClick(this, "Main", "AppWall", "");
                ClipEditEvents.logEditEvent("AppWall");
                Logger.print("TesterLog-Ad", "点击首页礼物盒");
                break;
            case R.id.btn_setting:
                Analytics.logClick(this, "Main", "Menu", "");
                openSettings();
                Logger.print("TesterLog-Setting", "点击首页进入Setting页面");
                break;
            case R.id.fab_action_menu:
                newFeatureHintView.dismiss();
                // Without storage permission it is requested with code 123, and
                // onPermissionsGranted then calls pickVideo; with it, pickVideo runs at once.
                if(!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(this, permission)) {
                        newFeatureHintView.dismiss();
                        pickVideo();
                        Logger.print("MainActivity", "AfterPermissionGranted");
                    } else {
                        PermissionEvents.logRequestPermissions(Arrays.asList(permission));
                        EasyPermissions.requestPermissions(this, getString(R.string.request_storage_rationale), 123, permission);
                    }
                } else {
                    pickVideo();
                }
                break;
            case R.id.pic_index:
                // Taps more than 1500 ms apart restart the count at 1; each faster tap adds one.
                // The tenth quick tap flips the stored debug mode and resets the count, with
                // enabling also showing what's new. Example: ten taps 1 s apart reach 10 and
                // toggle; a 2 s pause after the fifth tap restarts the count at 1.
                final long current = System.currentTimeMillis();
                if (current - lastPicIndexClickTime > 1500L) {
                    lastPicIndexClickTime = current;
                    picIndexClickCount = 1;
                } else {
                    picIndexClickCount++;
                    lastPicIndexClickTime = current;
                    if (picIndexClickCount >= 10) {
                        final String debugKey = AppUtils.getDebugKey(this);
                        if (debugKey != null && debugKey.length() > 1) {
                            char key = debugKey.charAt(debugKey.length() - 1);
                            if (key < '0' || key > '9') {
                                picIndexClickCount = 0;
                                lastPicIndexClickTime = 0;
                                final boolean enableDebug = !AppPreferences.isDebugMode(this);
                                if (enableDebug) {
                                    showWhatsNew();
                                    Toast.makeText(this, "Turn on debug mode", Toast.LENGTH_SHORT).show();
                                    Logger.setDebugMode(true);
                                } else {
                                    Toast.makeText(this, "Turn off debug mode", Toast.LENGTH_SHORT).show();
                                    Logger.setDebugMode(false);
                                }
                                AppPreferences.getPreferences(this).edit().putBoolean("debugMode", enableDebug).apply();
                            }
                        }
                    }
                }
                break;
            case R.id.remove_ads_btn:
                Analytics.logClick(this, "Main", "Remove Ads", "");
                newFeatureHintView.dismiss();
                try {
                    // The fragment is added only when none is present. It replaces the full-screen
                    // layout's content with slide animations and goes on the back stack, and
                    // commitAllowingStateLoss lets the commit run even after state has been saved.
                    if (!FragmentChecker.hasFragment(this, RemoveAdsFragment.class)) {
                        final Fragment fragment = Fragment.instantiate(this, RemoveAdsFragment.class.getName(), null);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.fragment_slide_in,
                                        R.anim.fragment_slide_out,
                                        R.anim.fragment_slide_in,
                                        R.anim.fragment_slide_out)
                                .replace(R.id.full_screen_layout, fragment, RemoveAdsFragment.class.getName())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Logger.print("TesterLog-Setting", "点击首页进入Remove Ads页面");
                break;
        }
    }

    /**
     * Starts the capture a widget asked for: "photo" takes a picture, "video" records a video, and
     * mediaUri keeps the capture target for onActivityResult. It returns false only when the SD
     * card is not mounted; any other tag value starts nothing but still reports and returns true.
     * The workspace is also cleared so no draft is restored.
     */
    private boolean handleWidgetLaunch() {
        AppPreferences.setItemCountForVideoGc(this, -1);
        AppPreferences.setVideoWorkspace(this, null);
        isFromResultPage = false;

        final String tagName = getIntent() != null ? getIntent().getStringExtra("WidgetProvider") : null;
        if (TextUtils.equals(tagName, "photo")) {
            if(!StorageUtils.isSdCardMounted()) {
                AppUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
                return false;
            }
            Analytics.logClick(this, "Main", "Widget", "TakePhoto");
            Logger.print("TesterLog-Select Photo", "从手机快捷Widget进入拍摄图片界面");
            final File picFile = CameraUtils.takePhoto(this);
            mediaUri = picFile != null ? AppUtils.toFileUri(picFile.getAbsolutePath()) : null;
        } else if (TextUtils.equals(tagName, "video")) {
            if(!StorageUtils.isSdCardMounted()) {
                AppUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
                return false;
            }
            Analytics.logClick(this, "Main", "Widget", "TakeVideo");
            Logger.print("TesterLog-Select Video", "从手机快捷Widget进入拍摄视频界面");
            mediaUri = CameraUtils.takeVideo(this);
        }
        reportVideoSaveState(true);
        return true;
    }

    /**
     * Opens shared media when the "isUriSupported" extra is set: parses "filePath", treats media
     * type 0 as a photo, grants read access, and starts the editor. A failed grant on a photo goes
     * through fixGooglePhotoUri, and a null result returns false; videos keep their URI. Without
     * that extra, a non-empty report message shows the report dialog instead. It returns true only
     * when the editor was opened.
     */
    private boolean handleShareIntent() {
        AppPreferences.setItemCountForVideoGc(this, -1);
        AppPreferences.setVideoWorkspace(this, null);
        final boolean isUriSupported = getIntent().getBooleanExtra("isUriSupported", false);
        final String reportMsg = getIntent().getStringExtra("reportMsg");
        final String subjectMsg = getIntent().getStringExtra("subjectMsg");
        if(isUriSupported) {
            isFromResultPage = false;
            final String pathFromIntent = getIntent().getStringExtra("filePath");
            mediaUri = Uri.parse(pathFromIntent);

            final int mediaType = AppUtils.getMediaType(this, mediaUri);
            final boolean isPhoto = (mediaType == 0);
            try {
                grantUriPermission(getPackageName(), mediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Analytics.logFailure(this, "MainActivity", "grantUriPermission Exception", mediaUri.toString());
                if (isPhoto) {
                    mediaUri = fixGooglePhotoUri(mediaUri);
                    if (mediaUri == null) {
                        return false;
                    }
                }
            }

            Logger.print("MainActivity", "share path=" + pathFromIntent);
            Analytics.logEvent(this, "MainActivity", "MainToEdit", isPhoto ? "SharePhoto" : "ShareVideo");
            Logger.print("TesterLog-Select Media", "从分享入口进入媒体编辑页面："+ (isPhoto ?  "图片" : "视频"));

            openVideoEditor(mediaUri, isPhoto ? "SharePhoto" : "ShareVideo", isPhoto);
            return true;
        } else if(reportMsg != null && reportMsg.length() > 0) {
            AppUtils.showReportDialog(this, reportMsg, subjectMsg);
        }
        return false;
    }

    /**
     * Opens the shot gallery only when the SD card is mounted, the save path is valid and hardware
     * decoding reports status 1; otherwise the user gets a toast, nothing, or the not-supported
     * dialog, in that order of checks.
     */
    private void pickVideo() {
        Logger.print("TesterLog-Select Video", "点击进入图库选择视频");
        if(!StorageUtils.isSdCardMounted()) {
            AppUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
            VideoErrorEvents.logSdcardNotMounted();
            Logger.print("TesterLog-Select Video", "SD卡没有挂载！");
        }else if (!AppUtils.isSavePathValid(this)) {
            Logger.print("TesterLog-Select Video", "校验保存路径失败！");
        } else {
            videoSupportState = VideoUtils.getHwDecodeStatus();
            Logger.print("MainActivity", "isVideoSupportedTest=" + videoSupportState);
            if(videoSupportState != 1) {
                Analytics.logEvent(this, "VideoNotSupported", videoSupportState + "", Build.MODEL);
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.video_not_support_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                TextView videoNotSupportTv1=(TextView)dialog.findViewById(R.id.video_not_support_title);
                // The detail string takes one format argument, the reason text. Status -1 picks
                // the first title and reason, -2 or -3 the second; any other value other than 1
                // keeps the layout's title and the unformatted detail string.
                final String tmp = getResources().getString(R.string.video_not_support_detail2);
                String res_tmp_str = tmp;
                if(videoSupportState == -1) {
                    videoNotSupportTv1.setText(R.string.video_not_support_title_one);
                    res_tmp_str = String.format(tmp, getResources().getString(R.string.video_not_support_reasons_one));
                } else if(videoSupportState == -2 ||
                        videoSupportState == -3) {
                    videoNotSupportTv1.setText(R.string.video_not_support_title_two);
                    res_tmp_str = String.format(tmp, getResources().getString(R.string.video_not_support_reasons_two));
                }
                final TextView videoNotSupportTv2 = (TextView)dialog.findViewById(R.id.video_not_support_tv);
                videoNotSupportTv2.setText(res_tmp_str);
                dialog.findViewById(R.id.video_not_support_btn_ok).setOnClickListener(new VideoNotSupportedListener(this, dialog));
                Logger.print("TesterLog-Select Video", "不支持视频功能");
            } else {
                Analytics.logClick(this, "Main", "SelectVideo", "");
                openShotGallery();
            }
        }
    }

    @Override
    public final void onPermissionsGranted(final int requestCode, final List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        Logger.print("MainActivity", "onPermissionsGranted");
        PermissionEvents.logPermissionsGranted(perms);

        switch (requestCode) {
            case 123:
            case 124:
                pickVideo();
                break;
            case 127:
                handleShareIntent();
                break;
            case 128:
                handleWidgetLaunch();
                break;
        }
    }

    @Override
    public final void onPermissionsDenied(final int requestCode, final List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // false once a permission was denied without a rationale to show, i.e. permanently
        boolean permGranted = true;
        for (String perm : perms) {
            boolean shouldRational;
            if (this instanceof Activity) {
                shouldRational = ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, perm);
            } else if ((Object) this instanceof Fragment) {
                shouldRational = ((Fragment) (Object) this).shouldShowRequestPermissionRationale(perm);
            } else {
                if (!((Object) this instanceof android.app.Fragment)) {
                    throw new IllegalArgumentException("Object was neither an Activity nor a Fragment.");
                }
                if (Build.VERSION.SDK_INT < 23) {
                    throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
                }
                shouldRational = ((android.app.Fragment) (Object) this).shouldShowRequestPermissionRationale(perm);
            }
            if (!shouldRational) {
                permGranted = false;
                break;
            }
        }

        if (!permGranted) {
            FragmentFactory.clearFragments(this);
            PermissionEvents.logPermissionsPermanentlyDenied(perms);
        }
        else{
            PermissionEvents.logPermissionsDenied(perms);
        }
    }

    @Override
    public void onPause() {
         Logger.print("MainActivity", "onPause");
         super.onPause();
         if (appWallButton != null) {
             appWallButton.clearAnimation();
         }
        if (newFeatureHintView != null) {
            newFeatureHintView.pause();
        }
         FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    } 

    /**
     * Shown through HandlerUtils after 500 ms rather than at once.
     */
    private void showWhatsNew() {
        HandlerUtils.postDelayed(new WhatsNewTask(this), 500L);
    }

    /**
     * Passes the URI three ways: "filePath", "EXTRA_KEY_FILE_PATH" taken from the mediaUri field,
     * and a one-item "Key.File.Paths" list. Both callers pass mediaUri itself, so the extras
     * match. It marks saving as active, starts the editor, finishes this activity, then logs the
     * source label and whether it is a photo or video edit.
     */
    private void openVideoEditor(Uri uri, String reportString, boolean isPhoto) {
        final Intent intent = new Intent();
        intent.putExtra("filePath", uri.toString());
        intent.putExtra("EXTRA_KEY_FILE_PATH", mediaUri.toString());
        ArrayList<String> paths = new ArrayList<>(1);
        paths.add(uri.toString());
        intent.putStringArrayListExtra("Key.File.Paths", paths);

        ServiceStatePreferences.setSavingVideoStatus(this, true);
        intent.setClass(this, VideoEditActivity.class);
        startActivity(intent);

        finish();

        Analytics.logEvent(this, "MainActivity", "MainToEdit", reportString);
        if (isPhoto) {
            ClipEditEvents.logClipEvent("MainToImageEdit");
        } else {
            ClipEditEvents.logClipEvent("MainToVideoEdit");
        }
    }

    private void openShotGallery() {
        String select = "";
        try {
            Analytics.logFailure(this, "SelectFromShotGallery", select, ":StartActionPick");
            final Intent intent = new Intent(this, VideoGalleryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            select = "video";

            Logger.print("TesterLog-Select Media", "使用Shot图库选择媒体文件：" + select);
            intent.setType(select + "/*");
            startActivity(intent);

            finish();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.print("MainActivity", AppUtils.getStackTrace(e));
            Logger.print("TesterLog-Select Media", "失败：使用Shot图库选择媒体文件-" + select);
            Analytics.logFailure(this, "SelectFromShotGallery", select, "StartActionPickFailed");
        }
    }

    /**
     * Flips the button horizontally about its center: the first animation scales x from 1 to -1
     * over one second, the second scales it back. Each animation's listener is given the button
     * and the other animation, and both keep their end state. Nothing runs unless the button
     * exists and is visible.
     */
    public static void startWallShakeAnimation(ImageView appWallButton) {
        if (appWallButton != null && appWallButton.getVisibility() == View.VISIBLE) {
            Animation firstAnimation = new ScaleAnimation(1.0f, -1.0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            firstAnimation.setDuration(1000);
            firstAnimation.setFillAfter(true);
            Animation secondAnimation = new ScaleAnimation(-1.0f, 1.0f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            secondAnimation.setDuration(1000);
            secondAnimation.setFillAfter(true);
            firstAnimation.setAnimationListener(new RepeatAnimationListener(appWallButton, secondAnimation));
            secondAnimation.setAnimationListener(new DelayedRepeatAnimationListener(appWallButton, firstAnimation));
            appWallButton.startAnimation(firstAnimation);
        }
    }

    /**
     * Picks one of the five images other than the last one shown and records its index in
     * lastAdImageIndex.
     */
    final int randomAdImageId() {
        // Draws again until the index differs from the last one; with five entries each draw
        // repeats the last image with chance 1 in 5, so on average a quarter of an extra draw is
        // needed.
        final Random random = new Random();
        int index = random.nextInt(adImageIds.length);
        while (lastAdImageIndex == index) {
            index = random.nextInt(adImageIds.length);
        }
        lastAdImageIndex = index;
        return adImageIds[index];
    }

    /**
     * Holds the activity weakly so a pending GPU probe message does not keep a finished activity
     * alive; messages that arrive after it is collected are ignored. Only message 8 is handled.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        public MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(final Message msg) {
            final MainActivity localActivityRef = activityRef.get();
            Logger.print("MainActivity", "HandleMessage Activity=" + localActivityRef);
            if (localActivityRef != null) {
                switch (msg.what) {
                    case 8:
                        if (msg.obj != null) {
                            GpuTestView gpuTestTextureView = (GpuTestView) msg.obj;

                            // The GPU model is stored under "gpuModel" only when it is non-null
                            // and non-empty; an empty result stores nothing.
                            final String gpuModel = gpuTestTextureView.getGpuModel();
                            Logger.print("MainActivity", "HandleMessage gpuModel=" + gpuModel);
                            if (gpuModel != null && !gpuModel.equals("")) {
                                AppPreferences.getPreferences(localActivityRef).edit().putString("gpuModel", gpuModel).apply();
                                Logger.print("MainActivity", "HandleMessage set gpuModel");
                            }

                            // Removes the 1x1 probe view from the layout onCreate added it to; a
                            // failed removal is logged and ignored.
                            ViewGroup layout = (ViewGroup) localActivityRef.findViewById(R.id.full_screen_layout);
                            Logger.print("MainActivity", "HandleMessage btnLayout=" + layout);
                            if (layout != null) {
                                try {
                                    layout.removeView(gpuTestTextureView);
                                } catch (Exception e) {
                                    Logger.print("MainActivity", "HandleMessage removeView failed");
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

}
