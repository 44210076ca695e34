/*
 * Runs the gallery screen for picking videos or photos, with the intent type choosing image or
 * video mode. The GalleryVideoMultiSelectGroupView reports picks through the UriSelectionCallback
 * methods, each chosen Uri goes to VideoGalleryPresenter.loadVideo, and results come back through
 * the AudioEditView methods. A full-screen mask and VideoGalleryPreviewFragment open together
 * while a clip is previewed, and the previewShowing flag guards them. Media can also come from the
 * system picker (onCancel) or the camera (StartCameraEvent), and both end in onActivityResult. On
 * finishing, the screen either posts a sticky VideoImportEvent for the edit page or starts
 * VideoEditActivity.
 */
package com.jalralin.shotgallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalralin.baseutils.util.BundleBuilder;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.event.LoadClipEvent;
import com.jalralin.event.PreviewBackEvent;
import com.jalralin.event.StartCameraEvent;
import com.jalralin.event.VideoImportEvent;
import com.jalralin.event.GalleryUpdateEvent;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.CameraUtils;
import com.jalralin.utils.DialogUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.GalleryIntentFactory;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.VideoUtils;
import com.jalralin.utils.ViewUtils;
import com.jalralin.instashot.BaseMvpActivity;
import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.callback.UriSelectionCallback;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.MainEvents;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter2.VideoGalleryPresenter;
import com.jalralin.mvp.view.AudioEditView;
import com.jalralin.shotgallery.config.GalleryConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The gallery view's scan starts in onResume and is reset in onPause, and the view is released in
 * onDestroy, so its work follows this activity's lifecycle.
 */
public class VideoGalleryActivity extends BaseMvpActivity implements UriSelectionCallback, AudioEditView {
    /**
     * Set when this activity opens the preview fragment and cleared by closePreviewFragment or
     * setStatus. It is checked together with the fragment lookup so a second preview is not
     * opened.
     */
    private boolean previewShowing;
    /**
     * Package-visible so SetSelectedUriRunnable can reach it; it is found in the layout in
     * onCreate and is null before then.
     */
    GalleryVideoMultiSelectGroupView galleryView;
    /**
     * Full-screen mask shown together with the preview; a tap on it hides it only when no preview
     * fragment is shown.
     */
    private View maskView;
    /**
     * Uri of the last picked or captured media. For a camera capture it is set when the camera
     * starts and read back when the result arrives, and it survives recreation under the
     * IMAGE_PATH key.
     */
    private Uri mediaUri;
    private String mimeType;

    /**
     * Hardware decode status read when the camera is started; any value other than 1 brings up the
     * unsupported dialog.
     */
    private int videoSupportState;

    @Override
    protected final BasePresenter createPresenter(Object view) {
        // The presenter reports back through the AudioEditView methods overridden below.
        return new VideoGalleryPresenter((AudioEditView) view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (TextUtils.equals("image/*", this.getIntent().getType())) {
            this.mimeType = "image/*";
            GalleryConfig.VideoModeFlag.isVideoMode = false;
        } else {
            this.mimeType = "video/*";
            GalleryConfig.VideoModeFlag.isVideoMode = true;
        }

        super.onCreate(savedInstanceState);
        // A fresh launch that does not come from the edit page starts on the /Recent folder; a
        // recreation or an edit-page entry keeps the stored folder.
        if (savedInstanceState == null && !this.isFromEditPage()) {
            AppPreferences.setRecentVideoFolder(this, "/Recent");
        }
        setContentView(videoeditor.videomaker.videostars.starvideos.R.layout.video_gallery_activity);
        this.galleryView = (GalleryVideoMultiSelectGroupView) findViewById(videoeditor.videomaker.videostars.starvideos.R.id.single_select_gallery_view);
        // State is restored before the listener is attached; on a fresh start restoreState gets
        // null.
        this.galleryView.restoreState(savedInstanceState);
        this.galleryView.setListener(this);
        this.maskView = findViewById(videoeditor.videomaker.videostars.starvideos.R.id.gallery_full_mask);
        this.maskView.setOnClickListener(new MaskClickListener(this));

        // While this screen is in front, the volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    final void hideMask() {
        // The mask also backs the preview, so it stays up while the preview fragment is shown.
        if (!FragmentChecker.hasFragmentShown(this, VideoGalleryPreviewFragment.class)) {
            ViewUtils.setVisible(this.maskView, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The logged screen name follows the current mode: image mode logs as VideoGalleryActivity
        // and video mode as VideoGridActivity.
        if (this.mimeType.equals("image/*")) {
            ClipEditEvents.logEditEvent("VideoGalleryActivity");
        } else {
            ClipEditEvents.logEditEvent("VideoGridActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning runs only while the activity is resumed: onPause resets it and the next
        // onResume starts it again.
        this.galleryView.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.galleryView.resetScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The gallery view is released after the base class's onDestroy, and the activity
        // unregisters from EventBusHelper so its @Subscribe handlers get no more events.
        this.galleryView.release();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        Logger.e("VideoGalleryActivity", "onBackPressed");
        // While the preview is open, back is passed on by posting PreviewBackEvent for the preview
        // to handle, and the activity stays.
        if (FragmentChecker.hasFragmentShown(this, VideoGalleryPreviewFragment.class)) {
            Logger.e("VideoGalleryActivity", "onBackPressed VideoGalleryPreviewFragment");
            EventBusHelper.getInstance();
            PreviewBackEvent previewBackEvent = new PreviewBackEvent();
            EventBus.getDefault().post(previewBackEvent);
        } else if (!this.galleryView.isMultiSelect()) {
            if (this.isFromEditPage()) {
                // When opened from the edit page, the activity runs syncBeginIndex and finishes;
                // otherwise it goes back to MainActivity.
                this.galleryView.syncBeginIndex();
                this.finish();
            } else {
                this.returnToMainActivity();
            }
            Analytics.logEvent(this, "VideoGalleryActivity", "Click", this.mimeType.equals("image/*") ? "videoReturn" : "Return");
        }
    }

    // Request codes: 5 picks a photo, 6 takes a video, 7 picks a video.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String str;
        boolean isPhoto;
        int openResult;
        // Every result is logged first, including cancelled ones.
        ReportLogger.appendLog("ImageGrid:onActivityResult:" + requestCode + ",resultCode=" + resultCode);
        // The test fails only when a photo or video pick (5 or 7) returned OK (-1,
        // Activity.RESULT_OK) with null data, which goes to the failure branch at the end. Camera
        // results (6) carry on even with null data, since they use the stored mediaUri.
        if (((requestCode != 5 && requestCode != 7)
                || resultCode != -1
                || data != null)) {
            // Any result that is not OK, such as a cancelled picker, goes to the base class
            // untouched.
            if (resultCode != -1) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            switch (requestCode) {
                case 5:
                    isPhoto = true;
                    // data is non-null here, because a photo pick that returned OK with null data
                    // took the failure branch.
                    this.mediaUri = data.getData();
                    GlobalData.orgFileSource = GlobalData.FileSourceType.PhotoFromGallery;
                    str = "SelectPhoto";
                    if (mediaUri != null) {
                        try {
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. If the grant
                            // throws, the failure is reported, and a Google Photos Uri may then be
                            // rewritten or dropped.
                            grantUriPermission(getPackageName(), this.mediaUri, 1);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            Analytics.reportEvent(this, "VideoGalleryActivity", "Photo grantUriPermission Exception", this.mediaUri.toString());
                            // Google Photos content URIs are converted, or dropped when unusable
                            Uri photoUri = this.mediaUri;
                            if (photoUri.toString()
                                    .startsWith("content://com.google.android.apps.photos.contentprovider")) {
                                // An unavailable Photos Uri becomes null, which later shows the
                                // open-image-failed toast; otherwise resolvePhotosUri supplies the
                                // replacement Uri string.
                                if (!AppUtils.isUnavailableUri(photoUri)) {
                                    photoUri = Uri.parse(AppUtils.resolvePhotosUri(photoUri.toString()));
                                } else {
                                    photoUri = null;
                                }
                            }
                            this.mediaUri = photoUri;
                        }
                    }
                    break;
                case 6:
                    isPhoto = false;
                    str = "TakeVideo";
                    // The camera's own result data is optional here; the main source is the
                    // mediaUri stored when capture began.
                    Uri uriFromCamera = data == null ? null : data.getData();

                    // If the file at the stored Uri has a size above 0, mediaUri becomes the Uri
                    // returned by CameraUtils.backupVideoFile with .mp4. Otherwise the Uri the
                    // camera returned is tried, and it is used only when its path resolves to a
                    // file with a size above 0.
                    String filePath = AppUtils.getFilePath(this.mediaUri);
                    if (MediaFileFactory.getFileSize(filePath) > 0) {
                        mediaUri = CameraUtils.backupVideoFile(this, ".mp4", this.mediaUri);
                    } else {
                        Logger.e("BaseActivity", "empty file:" + filePath);

                        // When neither source has content, mediaUri keeps the stored Uri of the
                        // empty file.
                        if (uriFromCamera == null) {
                            Logger.e("BaseActivity", "uriFromCamera is null");
                        } else {
                            String pathFromUri = AppUtils.getPathFromUri(this, uriFromCamera);
                            Logger.e("BaseActivity", "get file path " + pathFromUri + " from uri " + uriFromCamera);
                            if (pathFromUri != null && MediaFileFactory.getFileSize(pathFromUri) > 0) {
                                mediaUri = AppUtils.pathToUri(pathFromUri);
                            }
                        }
                    }

                    GlobalData.orgFileSource = GlobalData.FileSourceType.VideoFromCamera;
                    break;
                case 7:
                    isPhoto = false;
                    // Unlike the photo case, a failed grant for a video is only reported, and the
                    // Uri is kept.
                    this.mediaUri = data.getData();
                    GlobalData.orgFileSource = GlobalData.FileSourceType.VideoFromGallery;
                    str = "SelectVideo";
                    if (this.mediaUri != null) {
                        try {
                            grantUriPermission(getPackageName(), this.mediaUri, 1);
                        } catch (Exception e2) {
                            ThrowableExtension.printStackTrace(e2);
                            Analytics.reportEvent(this, "VideoGalleryActivity", "Video grantUriPermission Exception", this.mediaUri.toString());
                        }
                    }
                    break;
                default:
                    // Any other request code keeps whatever mediaUri already held and defaults to
                    // video mode.
                    isPhoto = false;
                    str = "Unknown";
                    break;
            }
            // The picked media type decides the mode, whatever was requested
            openResult = AppUtils.getMediaType(this, this.mediaUri);
            if (openResult == 0) {
                if (!isPhoto) {
                    MainEvents.logSelectPhotoForVideo();
                }
                isPhoto = true;
            } else if (openResult == 1) {
                if (isPhoto) {
                    MainEvents.logSelectVideoForPhoto();
                }
                isPhoto = false;
            }
            if (isPhoto) {
                this.mimeType = "image/*";
            } else {
                this.mimeType = "video/*";
            }
            Logger.e("VideoGalleryActivity", "onActivityResult source=" + str);
            if (this.mediaUri != null) {
                // A new camera recording is registered through AppUtils.registerMediaFile, loaded
                // with the current selected count, and announced in a toast that shows the save
                // path.
                if (requestCode == 6) {
                    AppUtils.registerMediaFile(this, this.mediaUri);
                    Logger.e("VideoGalleryActivity", "onActivityResult TAKE_VIDEO_REQUEST_CODE uri" + this.mediaUri);
                    ((VideoGalleryPresenter) this.presenter).loadVideo(this.galleryView.getSelectedCount(), this.mediaUri);
                    AppUtils.showToast(this, this.getString(videoeditor.videomaker.videostars.starvideos.R.string.save_success_hint) + AppPreferences.getSavePath(this));
                } else {
                    // Every request except 6 reaches the base class's onActivityResult; only
                    // request 7 is also loaded through the presenter here.
                    if (requestCode == 7) {
                        ((VideoGalleryPresenter) this.presenter).loadVideo(this.galleryView.getSelectedCount(), this.mediaUri);
                    }
                    Logger.e("VideoGalleryActivity", "GlobalData.orgFileSource=" + GlobalData.orgFileSource);
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // openResult is reused here as the string resource id for the failure toast.
                openResult = isPhoto ? videoeditor.videomaker.videostars.starvideos.R.string.open_image_failed_hint : videoeditor.videomaker.videostars.starvideos.R.string.open_video_failed_hint;
                Toast.makeText(this.getApplicationContext(), this.getResources().getString(openResult), Toast.LENGTH_SHORT).show();
                Analytics.reportEvent(this, str, "UriIsNull", Build.MODEL);
            }
        } else {
            // Reached only for a request 5 or 7 that returned OK with null data; the toast and the
            // report say which picker failed.
            String sourceFrom = "";
            if (requestCode == 5) {
                isPhoto = true;
                str = "Photo: Failure delivering result";
            } else if (requestCode != 7) {
                str = sourceFrom;
                isPhoto = false;
            } else {
                str = "Video: Failure delivering result";
                isPhoto = false;
            }
            openResult = isPhoto ? videoeditor.videomaker.videostars.starvideos.R.string.open_image_failed_hint : videoeditor.videomaker.videostars.starvideos.R.string.open_video_failed_hint;
            Toast.makeText(this.getApplicationContext(), this.getResources().getString(openResult), Toast.LENGTH_SHORT).show();
            Analytics.reportEvent(this, str, "Intent data = null", Build.MODEL);
        }
    }

    @Override
    protected final void returnToMainActivity() {
        Logger.e("VideoGalleryActivity", "start return2MainActivity");
        if (this.getClass().equals(MainActivity.class)) {
            Logger.e("VideoGalleryActivity", "Call return2MainActivity From MainActivity");
            return;
        }

        // Cached gallery bitmaps are recycled before this screen finishes.
        GalleryImageView.recycleBitmaps();

        Intent mainIntent = new Intent(this, MainActivity.class);
        // The result is set to RESULT_CANCELED before MainActivity starts and this activity
        // finishes.
        this.setResult(Activity.RESULT_CANCELED, mainIntent);
        this.startActivity(mainIntent);
        this.finish();
        Logger.e("VideoGalleryActivity", "finished return2MainActivity");
    }

    @Override
    public final void onUriSelectedFlagged(Uri uri, boolean show) {
        Logger.e("VideoGalleryActivity", "onGallerySelectChanged: " + uri);
        // A null Uri is ignored. With show set, an open preview (found by fragment lookup or by
        // previewShowing) makes the call return without loading; otherwise the mask and preview
        // open first. The Uri is then loaded with the current selected count, e.g. loadVideo(2,
        // uri) when two items are selected.
        if (uri != null) {
            if (show) {
                if (FragmentChecker.hasFragmentShown(this, VideoGalleryPreviewFragment.class) || this.previewShowing) {
                    return;
                }
                ViewUtils.setVisible(maskView, true);
                FragmentFactory.showFragment(this, VideoGalleryPreviewFragment.class, null);
                this.previewShowing = true;
            }

            ((VideoGalleryPresenter) presenter).loadVideo(this.galleryView.getSelectedCount(), uri);
            Logger.e("VideoGalleryActivity", "show shot edit page-Uri:" + uri.toString());
        }
    }

    @Override
    public final void onStart2() {
        // Opens the preview with hasImport true, behind the same one-preview guard as
        // onUriSelectedFlagged; unlike there, nothing is loaded.
        if (!FragmentChecker.hasFragmentShown(this, VideoGalleryPreviewFragment.class) && !this.previewShowing) {
            ViewUtils.setVisible(this.maskView, true);
            FragmentFactory.showFragment(this, VideoGalleryPreviewFragment.class, new BundleBuilder().putBoolean("hasImport", true).getBundle());
            this.previewShowing = true;
        }

    }

    @Override
    public final void onProgress(int enabled, int total) {
        // total is logged as the import count, and all pending presenter loads are cancelled
        // before the screen is left.
        Analytics.logEventValue(this, "VideoGalleryActivity", "Click", "ImportVideoNumber", (long) total);
        ((VideoGalleryPresenter) this.presenter).cancelAllLoads();

        if (isFromEditPage()) {
            // From the edit page the result goes out as a sticky VideoImportEvent carrying
            // enabled, so a subscriber that registers after the post still gets it; then this
            // activity finishes.
            EventBusHelper.getInstance();
            VideoImportEvent videoImportEvent = new VideoImportEvent(enabled);
            EventBus.getDefault().postSticky(videoImportEvent);
            this.finish();

        } else {
            // Otherwise VideoEditActivity is started with entryCollage false and an empty
            // Key.File.Paths list, and orgFileSource is set from the current mode.
            Intent videoEditIntent = new Intent();
            ArrayList<String> paths = new ArrayList<>(1);
            videoEditIntent.putExtra("entryCollage", false);
            videoEditIntent.putStringArrayListExtra("Key.File.Paths", paths);

            if ("image/*".equals(this.mimeType)) {
                GlobalData.orgFileSource = GlobalData.FileSourceType.PhotoFromGallery;
            } else if ("video/*".equals(mimeType)) {
                GlobalData.orgFileSource = GlobalData.FileSourceType.VideoFromGallery;
            }

            // The saving status is set to true before the edit screen starts.
            ServiceStatePreferences.setSavingVideoStatus(this, true);
            boolean isImageMimeType = TextUtils.equals("image/*", this.mimeType);
            videoEditIntent.setClass(this, VideoEditActivity.class);
            this.startActivity(videoEditIntent);
            this.finish();
            Analytics.logEvent(this, "VideoGalleryActivity", "MainToEdit", isImageMimeType ? "SelectPhoto" : "SelectVideo");
            if (isImageMimeType) {
                ClipEditEvents.logClipEvent("MainToImageEdit");
            } else {
                ClipEditEvents.logClipEvent("MainToVideoEdit");
            }

        }
    }

    @Override
    public final void onCancel() {
        boolean openFailed;
        Analytics.logEvent(this, "VideoGalleryActivity", "Click", "Btn_More");

        // Image mode uses request 5 and video mode uses 7; any other mimeType falls back to 5.
        int requestCode = "image/*".equals(this.mimeType) ? 5 : "video/*".equals(this.mimeType) ? 7 : 5;

        ReportLogger.appendLog("Main:selectFromGallery");

        String mimeType;
        String source;
        if (requestCode == 5) {
            mimeType = "image/*";
            source = "image";
        } else {
            mimeType = "video/*";
            source = "video";
        }

        // Tries the Samsung gallery, then ACTION_PICK, then GET_CONTENT
        boolean isUseSamsungGalaxyFlag = AppPreferences.isUseSamsungGalaxyFlag(this);
        Logger.e("VideoGalleryActivity", "usingSumsungGalaxy=" + isUseSamsungGalaxyFlag);
        // openFailed becomes true once a picker has started, so each later attempt runs only if
        // every earlier one threw or was skipped.
        if (isUseSamsungGalaxyFlag) {
            try {
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartSumsungGalaxy");
                // The Samsung gallery is tried only when the stored preference asks for it.
                this.startActivityForResult(GalleryIntentFactory.createPickIntent(this, mimeType, isUseSamsungGalaxyFlag), requestCode);
                openFailed = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartSumsungGalaxyFailed");
                openFailed = false;
            }
        } else {
            openFailed = false;
        }

        if (!openFailed) {
            try {
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartActionPick");
                this.startActivityForResult(GalleryIntentFactory.createPickIntent(this, mimeType, false), requestCode);
                openFailed = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartActionPickFailed");
            }
        }

        if (!openFailed) {
            try {
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartActionGetContent");
                ReportLogger.appendLog("Main:selectFromGallery");

                String getContentMime;
                if (requestCode == 5) {
                    getContentMime = "image/*";
                } else {
                    getContentMime = "video/*";
                }

                Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
                getContentIntent.setType(getContentMime);
                // GET_CONTENT starts only if some activity can handle it; if none can,
                // orgFileSource is set to None and nothing opens.
                if (getContentIntent.resolveActivity(getPackageManager()) != null) {
                    this.startActivityForResult(getContentIntent, requestCode);
                } else {
                    GlobalData.orgFileSource = GlobalData.FileSourceType.None;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Analytics.reportEvent(this, "SelectFromGallery", source, "StartActionGetContentFailed");
            }
        }

        // UseSumsungGalaxyFlag is written as false at the end of every call, whichever picker
        // started.
        AppPreferences.getPreferences(this).edit().putBoolean("UseSumsungGalaxyFlag", false).apply();
    }

    @Override
    public final void onUriSelected(Uri uri) {
        ((VideoGalleryPresenter) presenter).cancelLoad(uri);
    }

    @Override
    public final void onFinish() {
        Analytics.logEvent(this, "VideoGalleryActivity", "Click", this.mimeType.equals("image/*") ? "videoBtn_Back" : "Btn_Back");

        // Leaves the screen the same way a back press does outside multi-select, but without
        // syncBeginIndex.
        if (this.isFromEditPage()) {
            this.finish();
        } else {
            this.returnToMainActivity();
        }

    }

    public final void notifyItemChanged(int position) {
        this.galleryView.notifyItemChanged(position);
    }

    /**
     * Clearing previewShowing lets the next selection open a preview again.
     */
    public final void closePreviewFragment() {
        ViewUtils.setVisible(this.maskView, false);
        FragmentFactory.closeFragment(this, VideoGalleryPreviewFragment.class);
        this.previewShowing = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // mediaUri is saved so that a camera result arriving after the activity is recreated can
        // still find the recording.
        if (mediaUri != null) {
            outState.putString("IMAGE_PATH", mediaUri.toString());
        }
        this.galleryView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A mediaUri that is already set wins over the saved one; a parse failure is only logged.
        if (this.mediaUri == null) {
            String mediaUri = savedInstanceState.getString("IMAGE_PATH");
            if (mediaUri != null) {
                try {
                    this.mediaUri = Uri.parse(mediaUri);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(StartCameraEvent event) {
        Logger.e("TesterLog-Select Video", "启动拍摄视频");
        // Capture needs a mounted SD card and a valid save path. A failure in either stops here,
        // and only the SD card case shows a toast.
        if (!StorageUtils.isSdCardMounted()) {
            AppUtils.showToast(this, getString(videoeditor.videomaker.videostars.starvideos.R.string.sd_card_not_mounted_hint));
            Logger.e("TesterLog-Select Video", "启动拍摄视频时发现SD未挂载");
        } else if (!AppUtils.isSavePathValid(this)) {
            Logger.e("TesterLog-Select Video", "启动拍摄视频时校验保存路径失败");
        } else {
            // A decode status other than 1 is reported and the unsupported dialog is shown, but
            // capture still starts afterwards.
            this.videoSupportState = VideoUtils.getHwDecodeStatus();
            if (videoSupportState != 1) {
                Analytics.reportIssue(this, "VideoNotSupported", "" + this.videoSupportState, Build.MODEL);
                String[] messages = VideoUtils.getUnsupportedMessages(this);
                new AlertDialog.Builder(this)
                        .setTitle(messages[0])
                        .setMessage(messages[1])
                        .setPositiveButton(videoeditor.videomaker.videostars.starvideos.R.string.ok, new DismissDialogListener(this))
                        .create()
                        .show();
                Logger.e("TesterLog-Select Video", "启动拍摄视频时提示不支持视频功能");
            }

            Analytics.logEvent(this, "Main", "TakeVideo", "");
            // The returned Uri is stored so that onActivityResult with request 6 can find the
            // recorded file.
            mediaUri = CameraUtils.takeVideo(this);
        }
    }

    @Subscribe
    public void onEvent(GalleryUpdateEvent event) {
    }

    @Override
    public final void showFragment(Class cls) {
        FragmentFactory.removeFragment(this, cls);
    }

    @Override
    public final Rect getRect() {
        return null;
    }

    @Override
    public final void setVolumeLevel(int position) {
        // Presenter callback that removes the item at position from the gallery's cart.
        this.galleryView.removeSelectedFromCart(position);
    }

    @Override
    public final void updateSize(int i, int i2) {
    }

    @Override
    public final void setLoading(boolean z) {
    }

    @Override
    public final void updateClip(int position, MediaClip clip) {
        // The clip the presenter loaded replaces the selected item at position.
        this.galleryView.updateSelectedItem(position, clip);
    }

    @Override
    public final void reload() {
        // The shown preview loads the clip that has just been loaded. Otherwise this does
        // nothing.
        if (FragmentChecker.hasFragmentShown(this, VideoGalleryPreviewFragment.class)) {
            EventBusHelper.getInstance();
            LoadClipEvent loadClipEvent = new LoadClipEvent();
            EventBus.getDefault().post(loadClipEvent);
        }
    }

    @Override
    public final void onMediaPicked(Uri uri, String path) {
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so the gallery view is only touched there.
        this.runOnUiThread(new SetSelectedUriRunnable(this, uri, path));
    }

    @Override
    public final void setStatus(int i) {
        // On a failed load, the preview flag, the busy state and the mask are reset before the
        // error dialog opens with code i.
        this.previewShowing = false;
        this.galleryView.resetBusy();
        ViewUtils.setVisible(this.maskView, false);
        DialogUtils.showErrorDialog(this, true, this.getString(videoeditor.videomaker.videostars.starvideos.R.string.open_video_failed_hint), i);
    }

    @Override
    public final void setSelectedIndex(int position) {
        this.galleryView.removeSelectedAt(position);
    }
}
