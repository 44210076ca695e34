/*
 * Drives a video editing screen: it loads a picked video into the timeline and player, routes menu
 * clicks to fragments over the event bus, keeps audio clips and text or emoji overlays in step
 * across their managers, the player and the track panels, and exports the result. Loading runs as
 * an Rx chain whose first steps run on an io thread and whose later steps run on the main thread;
 * every failure ends in handleLoadError. The timeline manager, player, graphics manager and audio
 * clip manager come from the base presenter and are shared by every method here. releaseEditing
 * tears down surfaces, the player and the tracks, and selectClip, reloadVideoState,
 * restoreDefaultState or refreshFromClip must rebuild them from the managers before editing can go
 * on. Saving starts in beginSaveVideo, runs saveVideo off the main thread and turns its numeric
 * result into UI state in onSaveResult or onSaveFailed.
 */
package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalralin.baseutils.codec.hash.HashUtils;
import com.jalralin.baseutils.util.BundleBuilder;
import com.jalralin.baseutils.util.ClickFilter;
import com.jalralin.baseutils.util.CrashReporter2;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.PathUtils;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.baseutils.util.StringUtils;
import com.jalralin.baseutils.util.ZipUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.billing.IabManager;
import com.jalralin.event.AudioClipChangeEvent;
import com.jalralin.event.AudioClipDuplicateEvent;
import com.jalralin.event.AudioClipRemoveEvent;
import com.jalralin.event.MenuClickEvent;
import com.jalralin.event.OpenFragmentEvent;
import com.jalralin.event.AudioClipEvent;
import com.jalralin.event.VideoClipEvent;
import com.jalralin.event.UseMusicEvent;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.common.AudioClipItem;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.AudioConvertHelper;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.ServiceStatePreferences;
import com.jalralin.instashot.export.ExportConfigBuilder;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.fragment.video.VideoEditPreviewFragment;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.fragment.video.VideoPlayFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.instashot.analytics.VideoSaveEvents;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.instashot.videoengine.AudioFileInfo;
import com.jalralin.instashot.videoengine.BaseClipInfo;
import com.jalralin.instashot.videoengine.ParamInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.mvp.view.VideoEditView;
import com.jalralin.stackblur.StackBlurer;
import com.jalralin.track.TrackLayoutListener;
import com.jalralin.track.clip.ImageTrackClip;
import com.jalralin.track.clip.VideoTrackClip;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.manager.GraphicClipManager;
import com.jalralin.track.manager.SoundClipManager;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.MediaFileFactory;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.SaveUtils;
import com.jalralin.utils.VideoUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Presenter for the edit view. The static methods take the presenter as an explicit argument, so
 * the helper objects built around this instance can drive each loading, saving or audio step.
 */
public final class VideoEditPresenter extends BaseVideoPresenter2<VideoEditView> {
    private static final String TAG = "VideoEditPresenter";

    /**
     * Export parameters built by saveVideo. onSaveResult passes them to the view's preview config,
     * and saveVideo uses their coverPath to delete the ".h264" and ".h" side files.
     */
    ParamInfo exportResult;

    /**
     * Receives a fresh name from SaveUtils on every saveVideo call, and that name is handed to the
     * export builder.
     */
    private String outputPath;

    /**
     * Written to and read from the instance-state bundle under "mCameraTempFileUri", so it
     * survives the activity being recreated.
     */
    private Uri cameraTempUri;

    /**
     * Written to and read from the instance-state bundle under "mLatestMediaFilePath".
     */
    private String latestMediaPath;

    /**
     * Singleton fetched in onCreate. releaseEditing calls release on it, so releaseEditing can
     * only run after onCreate has set this field.
     */
    private TrackClipsHelper trackManager;

    /**
     * addMusicFromPath uses this helper to read audio file info asynchronously and reports to
     * clipListener.
     */
    private AudioConvertHelper clipManager = new AudioConvertHelper();

    // Builds a clip from the loaded file info and hands it to the player
    static MediaClip createClipFromInfo(VideoEditPresenter presenter, VideoFileInfo info) throws VideoErrorException {
        MediaClip clip = new MediaClip();
        // Every new clip takes the timeline's current ratio as its playback rate.
        // applyClipSettings does the same, so new and restored clips match.
        clip.setPlaybackRate(presenter.timelineManager.getAspectRatio());
        clip.setVideoFile(info);
        clip.setLayerIndex(1);
        // The stored blur level becomes the blend mode. The last background colour is applied only
        // when that level is -1.
        clip.setBlendMode(AppPreferences.getLastBlurLevel(presenter.context));
        if (AppPreferences.getLastBlurLevel(presenter.context) == -1) {
            clip.setBackgroundColor(AppPreferences.getLastBackgroundColor(presenter.context));
        }
        clip.updateMatrix();
        // The clip goes into the timeline before the player so that addClipToPlayer sees a count
        // that includes it and can use count - 1 as its index. On failure it is taken out again,
        // which keeps the timeline and player matched, and the load fails with code 4107.
        presenter.timelineManager.addClip(clip);
        presenter.timelineManager.setFrameListener(presenter.videoPlayer);
        if (!presenter.addClipToPlayer(clip)) {
            presenter.timelineManager.removeClip(clip);
            throw new VideoErrorException(4107);
        }
        // Logging runs only after the clip is safely in the player, so a failed add never records
        // codec analytics.
        Logger.error("TesterLog-Video Load", "视频相关信息：\n文件扩展名："
                + PathUtils.getExtension(info.getPath()) + ", \n" + info);
        VideoInfoEvents.logVideoCodec(info.getCodecName());
        if (info.hasAudio()) {
            VideoInfoEvents.logAudioCodec(info.getCodecName());
        }
        return clip;
    }

    /**
     * Reads stream info for a local path and rejects anything the editor cannot use. A
     * getVideoInfo result other than 1 fails with that result as the code. A null codec, a width
     * or height of 0 or less, or a duration that gives under 500 when multiplied by 1000 also
     * fails. For example 0.4 gives 400 and is rejected, while 0.5 gives exactly 500 and passes. In
     * that second case the code carried is the result value, which is 1 at that point.
     */
    static VideoFileInfo loadVideoFileInfo(VideoEditPresenter presenter, String path) throws VideoErrorException {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(path);
        Logger.error(TAG, "localPathMapVideoFileInfo: getVideoInfo start");
        int result = VideoEditor.getVideoInfo(presenter.context, path, info);
        if (result != 1) {
            Logger.error(TAG, "localPathMapVideoFileInfo failed: get video info failed");
            throw new VideoErrorException(result, "GetVideoInfo Failed");
        }
        if (info.getCodecName() == null || info.getWidth() <= 0 || info.getHeight() <= 0 || info.getDuration() * 1000.0 < 500.0) {
            Logger.error(TAG, "localPathMapVideoFileInfo failed: Wrong video file");
            throw new VideoErrorException(result, "Wrong video file");
        }
        Analytics.logEvent(presenter.context, "initVideoInfo", AppPreferences.getVideoUriSource(presenter.context), "Success");
        Logger.error(TAG, "localPathMapVideoFileInfo: getVideoInfo ok");
        // The duration is cast to int before formatting, so any fractional part is dropped from
        // the logged value.
        VideoInfoEvents.logOriginalVideoDuration(AppUtils.formatDuration((int) info.getDuration()));
        return info;
    }

    // Resolves a local file path for the selected uri, copying the content when needed
    static String resolveVideoPath(VideoEditPresenter presenter, Uri uri) throws VideoErrorException {
        // Any saved export parameters from an earlier session are cleared before a new source is
        // loaded.
        ServiceStatePreferences.clearSaveParamInfo(presenter.context);
        String path = AppUtils.getPathFromUri(presenter.context, uri);
        // The source label is decided by the first check that matches: a resolvable file path,
        // then the two recognised content-uri kinds, then a generic fallback. The label still
        // describes where the uri came from after a copy below gives it a path.
        String source;
        if (path != null) {
            source = "FileVideoSource";
        } else if (AppUtils.isGooglePhotosUri(uri)) {
            source = "GooglePhotosOnlineVideo";
        } else if (AppUtils.isSnapchatUri(uri)) {
            source = "SnapchatSource";
        } else {
            source = "OtherVideoSource";
        }
        // Only uris that do not resolve to a path are copied into the temp folder. A failed copy
        // leaves path null.
        if (path == null) {
            path = presenter.copyUriToTempFile(uri);
        }
        Analytics.logEvent(presenter.context, "initVideoInfo", source, "Start");
        // Storing the label lets later analytics in loadVideoFileInfo, handleLoadError and
        // onSaveFailed tag their events with the same source.
        AppPreferences.setVideoUriSource(presenter.context, source);
        if (path != null) {
            VideoInfoEvents.logVideoFileExtension(PathUtils.getExtension(path), "");
        } else {
            VideoInfoEvents.logVideoFileExtension("Unknown", uri.toString());
        }
        // A null path and a path whose file is missing both fail with code 4096, before any
        // attempt is made to read the video info.
        if (path == null || !MediaFileFactory.exists(path)) {
            throw new VideoErrorException(4096);
        }
        return path;
    }

    /**
     * Makes the newly built clip current in the timeline and shows it in the view as both the clip
     * and the current clip.
     */
    static void onClipLoaded(VideoEditPresenter presenter, MediaClip clip) {
        presenter.timelineManager.setCurrentClip(clip);
        presenter.view.setClip(clip);
        presenter.view.setCurrentClip(clip);
    }

    /**
     * Turns the code returned by saveVideo into UI state. The loading indicator is hidden first on
     * every outcome, and the "sending save needed" flag is true only for -201.
     */
    static void onSaveResult(VideoEditPresenter presenter, Integer result) throws VideoErrorException {
        presenter.view.setLoadingVisible(false);
        AppPreferences.setSendingSaveNeeded(presenter.context, result.intValue() == -201);
        switch (result) {
            // saveVideo returns -201 when the export config was built, so this is its normal
            // success path. The preview is configured with false, while case 2 uses true and also
            // updates the interstitial counter and convert-time analytics.
            case -201:
                presenter.timelineManager.setCurrentClip(null);
                presenter.view.setPreviewConfig(false, presenter.exportResult);
                break;
            case 2:
                presenter.timelineManager.setCurrentClip(null);
                presenter.view.setPreviewConfig(true, presenter.exportResult);
                if (!AppPreferences.isFirstVideoInterstitialFinished(presenter.context)) {
                    AppPreferences.setVideoSaveTimesSinceLastInterstitial(presenter.context, AppPreferences.getVideoSaveTimesSinceLastInterstitial(presenter.context) + 1);
                }
                VideoUtils.onSaveResult(presenter.context, 100);
                VideoSaveEvents.logConvertTime(ServiceStatePreferences.getConvertEndTime(presenter.context));
                break;
            // Codes 6403 and 6404 come from checkInputFiles. Only the missing-music case rebuilds
            // the editor through reloadVideoState, which starts from clip 0.
            case 6403:
                presenter.view.showSaveResult(false, presenter.context.getString(R.string.original_video_not_found),
                        result.intValue());
                break;
            case 6404:
                presenter.view.showSaveResult(false, presenter.context.getString(R.string.original_music_not_found),
                        result.intValue());
                presenter.reloadVideoState();
                break;
            default:
                // A crash report is sent for every code except 4868 while storage still reports
                // free space. The method then throws, so the caller receives the failure as a
                // VideoErrorException carrying the same code.
                VideoSaveEvents.logSaveFailedReason(result.intValue());
                if (result.intValue() != 4868
                        || StorageUtils.getAvailableSpace(AppPreferences.getSavePath(presenter.context)) <= 0L) {
                    CrashReporter2.report(presenter.context, new Exception("Fake Exception:Failed to init:" + result),
                            false, false);
                }
                throw new VideoErrorException(result.intValue());
        }
    }

    /**
     * Entry point used by the load chain's error path; all handling lives in the instance method.
     */
    static void onLoadError(VideoEditPresenter presenter, Throwable throwable) {
        presenter.handleLoadError(throwable);
    }

    public VideoEditPresenter(VideoEditView view) {
        super(view);
    }

    @Override
    public final String getTag() {
        return TAG;
    }

    @Override
    public final void onSourceChanged(Uri uri) {
        clearPreviousPosition();
        if (uri == null) {
            Logger.error(TAG, "initVideoInfo failed: uri == null");
            return;
        }

        // The view is enabled only while the player is in state 0.
        if (videoPlayer.getState() == 0) {
            view.setEnabled(true);
        }
        Logger.error("TesterLog-Video Load", "初始化视频信息");
        // open video import fragment
        EventBusHelper.getInstance();
        EventBus.getDefault().post(new OpenFragmentEvent(VideoImportFragment.class, null, Boolean.valueOf(true)));
        // The Rx steps up to the first map run on an io thread because of subscribeOn, while the
        // second map and the subscribers run on the main thread because of observeOn, which is
        // placed before them. Player and view work in those later steps therefore happens on the
        // UI thread.
        Observable.create(new UriLoader(this, uri))
                .map(new PathMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new VideoInfoMapper(this))
                .subscribe(new ResultConsumer(this), new ErrorConsumer(this), new EmptyAction(this));
    }

    /**
     * Shows a load error and logs it. Only VideoErrorException values carry a code of their own;
     * any other throwable is shown as 4101 without a crash report and without moving the player.
     */
    private void handleLoadError(Throwable throwable) {
        Logger.error("TesterLog-Video Load", "初始化视频失败！");
        Logger.error(TAG, "consumerThrowable: throwable exception:" + throwable);

        if (!(throwable instanceof VideoErrorException)) {
            Analytics.logEvent(context, "initVideoInfo", AppPreferences.getVideoUriSource(context),
                    "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
            view.showLoadError(4101);

        } else {
            // The error code is turned into a message once for each analytics call, and the crash
            // report is sent with the raw code.
            VideoErrorException exception = (VideoErrorException) throwable;

            VideoInfoEvents.logInitVideoInfo(VideoUtils.getErrorMessage(exception.getErrorCode()));
            Analytics.logEvent(context, "initVideoInfo", AppPreferences.getVideoUriSource(context),
                    VideoUtils.getErrorMessage(exception.getErrorCode()));

            if (exception.getErrorCode() == 4353) {
                Logger.error("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
            }

            CrashReporter2.report(context, new Exception("Fake Exception:Failed to init:" + exception.getErrorCode()),
                    false, false);
            view.showLoadError(exception.getErrorCode());

            // When clips from an earlier load are still in the timeline, the player and track time
            // go back to frame 0 so the view matches what is playing.
            if (timelineManager.getClipCount() > 0) {
                videoPlayer.seekToFrame(0);
                view.setTrackTime(0, 0L);
            }
        }
    }

    /**
     * Puts the last timeline clip into the player and returns false if the player throws. In state
     * 2 or higher that one clip is inserted at count - 1 and made current. For example, adding a
     * third clip inserts at index 2. Below state 2 the whole timeline list is handed over with
     * count - 1 as the start index.
     */
    private boolean addClipToPlayer(MediaClip mediaClip) {
        boolean result = true;

        if (videoPlayer.getState() >= 2) {
            try {
                videoPlayer.insertClip(mediaClip, timelineManager.getClipCount() - 1);
                videoPlayer.setCurrentClip(mediaClip);
                Logger.error(TAG, "addClipToPlayer: currentState >= STATE_PREPARING");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.error(TAG, "addClipToPlayer: addAudioClip occur exception");
                result = false;
            }

            return result;
        }

        try {
            videoPlayer.setClips(timelineManager.getClips(), timelineManager.getClipCount() - 1);
            Logger.error(TAG, "initPlayer result: " + true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }

        return result;
    }

    /**
     * Returns null for a null uri, a failed copy or any exception. The temp name starts with a
     * hash of the uri and ends in ".mp4".
     */
    private String copyUriToTempFile(Uri uri) {
        // File.createTempFile creates the empty file in the temp folder before the copy runs, and
        // only a successful copy returns its absolute path.
        if (uri == null) return null;

        try {
            File tempFile = new File(AppUtils.getTempFolder(context));
            File newFile = File.createTempFile(HashUtils.hash(uri.toString()), ".mp4", tempFile);
            if (AppUtils.copyUriToFile(context, uri, newFile.getAbsolutePath())) {
                return newFile.getAbsolutePath();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public final boolean release() {
        super.release();
        return true;
    }

    @Override
    public final void onProgressChanged(MediaClip mediaClip, long currentPositionUs) {
        super.onProgressChanged(mediaClip, currentPositionUs);
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        // log if using native
        if (!StackBlurer.isNativeSupported()) {
            Analytics.logEvent(context, "StackBlurManager", "NativeNotAvailable", Build.MODEL);
        } else {
            Analytics.logEvent(context, "StackBlurManager", "NativeAvailable", Build.MODEL);
        }

        if (canvasRect != null && !AppPreferences.getPreferences(context).getBoolean("hasRemoveWatermark", false)
                && IabManager.getInstance(context).isPurchased()) {
            canvasRect.width();
            canvasRect.height();
        }

        // beginSaveVideo stores the app version code when a save begins. A match with the current
        // version here means that save's outcome has not been reported yet.
        int saveVersion = AppPreferences.getSaveVideoAppVersion(context);
        boolean showWatermark = shouldShowWatermark();
        int result = ServiceStatePreferences.getConvertResult(context);

        // check the convert result
        if (saveVersion == AppUtils.getVersionCode(context) && saveVersion != -1) {
            // Failure without notification
            if (result == -100) {
                VideoSaveEvents.logSaveFailedWithoutNotification(showWatermark);
                ClipEditEvents.logClipEvent("SaveVideoFailedWithoutNotification");
                if (showWatermark) {
                    VideoSaveEvents.logSaveErrorById(5123);
                } else {
                    VideoSaveEvents.logSaveFailedReason(4866);
                }

                AppUtils.logEvent("FailedWithoutNotification");

            } else if (result > 0) {
                // Success
                VideoSaveEvents.logSaveSuccess(showWatermark);
                VideoSaveEvents.logSaveSuccessNoResultPage(showWatermark);

            } else {
                // Failure
                VideoSaveEvents.logSaveFailed(showWatermark);
            }

            // Resetting the stored version to -1 makes sure each save outcome is reported only
            // once, on the first launch after it.
            AppPreferences.setSaveVideoAppVersion(context, -1);
        }

        trackManager = TrackClipsHelper.getInstance();

        // get Crash Info
        final Context ctx = context;
        // The crash info is cleared before it is parsed, so malformed JSON or a failed upload step
        // is never retried on a later launch.
        String crashInfo = ServiceStatePreferences.getCrashInfo(ctx);
        if (!TextUtils.isEmpty(crashInfo)) {
            ServiceStatePreferences.clearCrashInfo(ctx);
            try {
                JSONObject jsonObject = new JSONObject(crashInfo);
                String crashFile = jsonObject.getString("crashFile");
                String tracker = jsonObject.getString("tracker");
                int progress = jsonObject.getInt("progress");

                Logger.error("", "tracker=" + tracker);

                String logFile = AppUtils.getFilesPath(ctx) + "/.log.zip";
                // Any zip left from an earlier crash is deleted, and then the current log files
                // plus the crash file are zipped into that same path.
                MediaFileFactory.deleteFile(logFile);
                List<String> logFileList = CrashReporter2.getLogFiles(ctx);
                logFileList.add(crashFile);
                ZipUtils.zip(logFileList, logFile);
                String crashReport = CrashReporter2.buildReport(ctx,
                        new Exception("Fake Exception progress:" + progress),
                        logFile, "NativeCrash", ReportLogger.getLog() + tracker);
                String logFilePath = AppUtils.getFilesPath(ctx) + "/.logFile";

                // The report path is stored under "Crash_Log_File" before the file is written, so
                // the preference names the file even if writing then throws.
                AppPreferences.getPreferences(ctx).edit().putString("Crash_Log_File", logFilePath)
                        .apply();
                File mLogFile = new File(logFilePath);
                // Opened with append set to false, so each crash report replaces the previous one
                // instead of adding to it.
                FileOutputStream fos = new FileOutputStream(mLogFile, false);
                try {
                    fos.write(crashReport.getBytes());
                } finally {
                    fos.close();
                }
                // The crash file and the zip are deleted after the report is written. LogService
                // then receives only the report path and the native-crash flag.
                MediaFileFactory.deleteFile(crashFile);
                MediaFileFactory.deleteFile(logFile);
                Intent logIntent = new Intent(ctx, LogService.class);
                logIntent.putExtra("logFilePath", logFilePath);
                logIntent.putExtra("isNativeCrash", true);
                ctx.startService(logIntent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger.error("SaveVideoUtils", "sendCrashLog");
        }

        return false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mCameraTempFileUri", cameraTempUri);
        outState.putString("mLatestMediaFilePath", latestMediaPath);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        cameraTempUri = (Uri) savedInstanceState.getParcelable("mCameraTempFileUri");
        latestMediaPath = savedInstanceState.getString("mLatestMediaFilePath");
    }

    @Override
    public final boolean onStop() {
        super.onStop();
        if (videoPlayer == null) {
            Logger.error(TAG, "processDestroy failed: mVideoPlayer == null");
            return false;
        }
        releaseEditing();
        return true;
    }

    /**
     * Surfaces are released and the frame listener detached before the player is released. The
     * timeline clips are kept so that selectClip or refreshFromClip can rebuild from them.
     */
    private void releaseEditing() {
        timelineManager.releaseClipSurfaces();
        timelineManager.setFrameListener((MediaClip.FrameListener) null);
        videoPlayer.release();

        // Runs once per timeline clip, so with an empty timeline the view's visibility is never
        // set here.
        for (int index = 0; index < timelineManager.getClipCount(); index++) {
            view.setVisibility(View.VISIBLE);
        }

        // clear all track items
        trackManager.release();
    }

    @Override
    public final void onLoadingStateChanged(int stage, int arg) {
        switch (stage) {
            case 0:
                arg = suppressProgress ? 1 : arg;
                break;
        }
        super.onLoadingStateChanged(stage, arg);
    }

    @Override
    public final void onItemSwitched(View view, GraphicItem oldItem, GraphicItem newItem) {
        super.onItemSwitched(view, oldItem, newItem);
    }

    @Override
    public final void onItemSelectionChanged(GraphicItem oldItem, GraphicItem newItem) {
        if (oldItem == null && newItem != null) {
            GraphicItem currentItem = graphicsManager.getCurrentItem();
            if (currentItem == null) {
                TrackClipsHelper.getInstance().refreshPanels(false);
                view.requestRender(1);
            } else if (currentItem == newItem) {
                int size;
                if (newItem instanceof EmojiItem) {
                    size = graphicsManager.getEmojiItems().indexOf(newItem);
                    view.setTimelineSize(4, size);
                } else {
                    size = graphicsManager.getTextItems().indexOf(newItem);
                    view.setTimelineSize(2, size);
                    view.hidePlayer();
                }
                videoPlayer.pause();
            }
        } else if (oldItem != null && newItem != null && oldItem != newItem) {
            TrackClipsHelper.getInstance().refreshPanels(false);
            int size;
            if (newItem instanceof EmojiItem) {
                size = graphicsManager.getEmojiItems().indexOf(newItem);
                view.setTimelineSize(4, size);
            } else {
                size = graphicsManager.getTextItems().indexOf(newItem);
                view.setTimelineSize(2, size);
                view.hidePlayer();
            }
            videoPlayer.pause();
        } else if (newItem == null) {
            TrackClipsHelper.getInstance().refreshPanels(false);
            graphicsManager.clearSelection();
            view.requestRender(1);
        }
    }

    @Override
    public final void onItemClick(View view, GraphicItem scaleFilter) {
        super.onItemClick(view, scaleFilter);
    }

    @Override
    public final void onItemEditRequest(View view, GraphicItem sItem) {
        super.onItemEditRequest(view, sItem);
    }

    @Override
    public final void resetTimeline() {
        super.resetTimeline();

        if (videoPlayer != null) {
            MediaClip clip = videoPlayer.getCurrentClip();
            int index = timelineManager.indexOfClip(clip);
            if (index >= 0) {
                presenterState.putInt("CurrentClipIndex", index);
            }
        }
    }

    @Override
    public final void selectClip() {
        super.selectClip();

        Logger.error(TAG, "restoreVideoState");
        int seekToFactor = presenterState.getInt("CurrentClipIndex", 0);

        view.setEnabled(true);
        restoreClipsFrom(seekToFactor);
        restorePlayer(seekToFactor);
        restoreAudioClips();
        restoreTrackItems();
        view.reset();
    }

    /**
     * Runs the same rebuild as selectClip but always starts at clip 0. onSaveResult and
     * verifyInputFiles use it after missing music.
     */
    final void reloadVideoState() {
        super.selectClip();

        Logger.error(TAG, "restoreVideoState");
        int seekToFactor = 0;
        view.setEnabled(true);
        restoreClipsFrom(seekToFactor);
        restorePlayer(seekToFactor);
        restoreAudioClips();
        restoreTrackItems();
        view.reset();
    }

    /**
     * Public copy of reloadVideoState, for callers outside this package.
     */
    public final void restoreDefaultState() {
        super.selectClip();

        Logger.error(TAG, "restoreVideoState");

        int seekToFactor = 0;
        view.setEnabled(true);
        restoreClipsFrom(seekToFactor);
        restorePlayer(seekToFactor);
        restoreAudioClips();
        restoreTrackItems();
        view.reset();
    }

    /**
     * Puts every audio clip back into a freshly rebuilt player, in the manager's sorted order.
     */
    private void restoreAudioClips() {
        if (graphicItemManager.getClipCount() == 0) return;
        for (AudioClipItem clip : graphicItemManager.getSortedClips()) {
            videoPlayer.addAudioClip(clip);
        }
    }

    /**
     * Pushes clips from the given index to the end into the view, then sets the track time to the
     * start of that clip. With 3 clips and index 1, only clips 1 and 2 are pushed.
     */
    private void restoreClipsFrom(int seekToFactor) {
        for (int clipIndex = seekToFactor; clipIndex < timelineManager.getClipCount(); clipIndex++) {
            MediaClip currentPlayerClip = timelineManager.getClip(clipIndex);
            view.setClip(currentPlayerClip);
        }
        view.setTrackTime(seekToFactor, 0L);
    }

    /**
     * The view's tracks are cleared before the text, emoji and music items are added back from the
     * managers. The track panels are notified only after all three groups are in.
     */
    private void restoreTrackItems() {
        view.clearTracks();
        view.showTimeline();

        // Text items become VideoTrackClip entries in GraphicClipManager, while emoji items become
        // ImageTrackClip entries in SoundClipManager. The casts depend on each list holding only
        // its own item type.
        for (GraphicItem item : graphicsManager.getTextItems()) {
            GraphicClipManager.getInstance(context).onItemInserted(
                    new VideoTrackClip((TextItem) item));
        }

        for (GraphicItem item : graphicsManager.getEmojiItems()) {
            SoundClipManager.getInstance(context).onItemInserted(
                    new ImageTrackClip((EmojiItem) item));
        }

        for (AudioClipItem clip : graphicItemManager.getSortedClips()) {
            // The fully qualified name separates the track panel manager from the imported common
            // MediaClipManager, which stores the video clips.
            com.jalralin.track.manager.MediaClipManager.getInstance(context).onItemInserted(clip);
        }

        TrackClipsHelper.getInstance().notifyPanelsChanged();
    }

    /**
     * Surfaces are recreated first because releaseEditing released them. An empty timeline skips
     * setClips. An exception goes to handleLoadError, which shows code 4101 for anything that is
     * not a VideoErrorException. The frame listener is attached again in every case, which
     * reverses the detach done in releaseEditing.
     */
    private void restorePlayer(int seekToFactor) {
        timelineManager.recreateSurfaces();

        try {
            if (timelineManager.getClips().size() > 0) {
                videoPlayer.setClips(timelineManager.getClips(), seekToFactor);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.error(TAG, "restoreForPlayer failed: occur exception=" + e);
            handleLoadError(e);
        }
        timelineManager.setFrameListener(videoPlayer);
    }

    @Override
    public final Bundle getPresenterState() {
        // resetTimeline runs first so the returned bundle always holds the latest clip index.
        resetTimeline();
        return presenterState;
    }

    public final void onReturnFromBackground() {
        saveWorkspace();
    }

    public final void onPreloadAdRequested() {
        Logger.error(TAG, "processPreloadAd");
    }

    /**
     * Maps a menu id to an action. Without an event, or when the click filter rejects it, the id
     * stays -1, matches no case and only logs. Cases that set fragmentClass open that fragment at
     * the end with the event's bundle. Cases that act or post on their own leave fragmentClass
     * null, so the "tag == null" log runs after them too.
     */
    public final void onSwitchMenuEvent(MenuClickEvent event) {

        int menuId = -1;
        if (event != null && ClickFilter.isAllowed("sclick:button-click")) {
            menuId = event.getMenuId();
        }
        view.showTimeline();
        Class fragmentClass = null;

        switch (menuId) {
            case 3:
                fragmentClass = VideoPlayFragment.class;
                break;
            case 5:
                videoPlayer.pause();
                break;
            // Text is added only when the player is not seeking and the text track has room at the
            // current position. Otherwise a toast explains that nothing can be added. The emoji
            // case 19 follows the same rule against its own track manager.
            case 6: {
                videoPlayer.pause();
                if (videoPlayer.isSeeking()) {
                    break;
                }

                if (GraphicClipManager.getInstance(context).isTimeAvailable(getCurrentPosition())) {
                    event.getBundle().putBoolean("Key.Add.Text", true);
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new OpenFragmentEvent(VideoTextFragment.class, event.getBundle(),
                            Boolean.valueOf(true)));
                    break;
                }
                AppUtils.showToast(context, view.getViewResources().getString(R.string.can_not_add_item));
                break;
            }
            case 9:
                fragmentClass = VideoCropFragment.class;
                break;
            case 10:
                Logger.error(TAG, "MSG_SWITCH_TO_CUT, index:" + view.getSelectedIndex());
                // The trim fragment works on the timeline's current clip, so the clip from
                // getCurrentClip is made current before it opens.
                timelineManager.setCurrentClip(getCurrentClip());
                fragmentClass = VideoTrimFragment.class;
                break;
            case 13:
                videoPlayer.pause();
                // Music checks track room without looking at whether the player is seeking, and
                // the music fragment is opened without the true flag that the text and emoji
                // fragments use.
                if (com.jalralin.track.manager.MediaClipManager.getInstance(context).isTimeAvailable(getCurrentPosition())) {
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new OpenFragmentEvent(VideoAddMusicFragment.class, event.getBundle(),
                            false));
                    break;
                }
                AppUtils.showToast(context, view.getViewResources().getString(R.string.can_not_add_item));
                break;
            case 14:
                toggleSpeed();
                break;
            case 15:
                onVideoStateChanged();
                break;
            case 16:
                // The ratio fragment receives the clip index currently selected in the view.
                event.getBundle().putInt("Key.Selected.Clip.Index", view.getSelectedIndex());
                fragmentClass = VideoRatioFragment.class;
                break;
            case 18:
                fragmentClass = VideoSpeedFragment.class;
                break;
            case 19: {
                videoPlayer.pause();
                if (videoPlayer.isSeeking()) {
                    break;
                }

                if (SoundClipManager.getInstance(context).isTimeAvailable(getCurrentPosition())) {
                    event.getBundle().putBoolean("Key.Add.Text", true);
                    EventBusHelper.getInstance();
                    EventBus.getDefault().post(new OpenFragmentEvent(VideoEmojiFragment.class, event.getBundle(),
                            Boolean.valueOf(true)));
                    break;
                }
                AppUtils.showToast(context, view.getViewResources().getString(R.string.can_not_add_item));
                break;
            }
            case 21:
                view.showPanel();
                videoPlayer.pause();

                Bundle bundle = new BundleBuilder()
                        .putInt("EXTRA_KEY_QA_TITLE_COLOR", R.color.edit_preview_bg)
                        .putInt("EXTRA_KEY_QA_BACK_COLOR", R.color.gray_btn_color)
                        .putInt("EXTRA_KEY_QA_TEXT_COLOR", R.color.gray_btn_color)
                        .getBundle();

                EventBusHelper.getInstance();
                EventBus.getDefault().post(new OpenFragmentEvent(QAndAFragment.class, bundle, false));
                break;
        }

        if (fragmentClass == null) {
            Logger.error(TAG, "processSwitchMenuEvent failed: tag == null");
            return;
        }

        EventBusHelper.getInstance();
        EventBus.getDefault().post(new OpenFragmentEvent(fragmentClass, event.getBundle(), Boolean.valueOf(true)));
    }

    /**
     * Offers the result to billing first and returns true when billing handles it. Otherwise
     * request code 4096 is sent to the music handler. Returns false only for a null activity; any
     * other request code still returns true.
     */
    public final boolean processActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = false;

        Logger.error(TAG, "processActivityResult start");
        ReportLogger.appendLog("ImageSelector:onActivityResult:" + requestCode + ", resultCode=" + resultCode + ", Intent=" + data);

        // First, check if the activity is null;
        if (activity == null) {
            Logger.error(TAG, "processActivityResult failed: activity == null");
            return false;
        }

        // Second, try if the iabManager can handle;
        IabManager iabManager = IabManager.getInstance(context);
        if (iabManager == null) {
            Logger.error(TAG, "processIABActivityResult failed: iabManager == null");
        } else if (iabManager != null && iabManager.handleActivityResult(requestCode, resultCode, data)) {
            Logger.info(TAG, "onActivityResult handled by IABUtil.");
            handled = true;
        }

        if (handled) {
            Logger.error(TAG, "processIABActivityResult sucess");
            return true;
        }

        // Then handle the music selection result;
        switch (requestCode) {
            case 4096:
                processSelectedMusicResult((Activity) activity, requestCode, resultCode, data);
                break;
        }

        return true;
    }

    /**
     * Adds music chosen in a picker. A non-OK result stops here only when audio clips already
     * exist; with none, handling goes on to the data checks. Missing data or a missing uri shows a
     * toast and returns false.
     */
    private boolean processSelectedMusicResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != 4096) {
            Logger.error(TAG, "processSelectedMusicResult failed: requestCode != MessageDef.SELECT_PHOTO_REQUEST_CODE");
            return false;
        }
        if (resultCode != Activity.RESULT_OK && graphicItemManager.getClipCount() > 0) {
            Logger.error(TAG, "processSelectedMusicResult failed: resultCode != Activity.RESULT_OK");
            return false;
        }

        String path = null;
        if (data == null) {
            Logger.error(TAG, "processSelectedMusicResult failed: data == null");
            Toast.makeText(activity, R.string.file_not_support, Toast.LENGTH_SHORT).show();
            return false;
        }

        Uri uri = data.getData();
        if (uri == null) {
            Logger.error(TAG, "processSelectedMusicResult failed: uri == null");
            Analytics.logEvent(context, TAG, "SelectMusicResult", "ReturnInvalidData");
            Toast.makeText(activity, R.string.open_music_failed_hint, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A failed permission grant is logged and handling carries on, because the path lookup or
        // the download below may still work.
        try {
            activity.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Analytics.logEvent(context, TAG, "music grantUriPermission Exception", uri.toString());
        }

        Logger.error(TAG, "onActivityResult uri:" + uri.toString());

        // A uri that resolves to an existing local file is added straight away. Any other uri is
        // downloaded on an io thread, with the result handled on the main thread.
        path = AppUtils.getPathFromUri(context, uri);
        if (MediaFileFactory.exists(path)) {
            Logger.error("TesterLog-Music", "从媒体库里选取音乐：" + path);
            Analytics.logEvent(context, "SelectMusicResult", "Success", "FileMusic");

            addMusicFromPath(new UseMusicEvent(path));
        } else {
            Observable.create(new CloudAudioDownloader(this, uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MusicDownloadConsumer(this, uri), new DownloadErrorConsumer(this), new EmptyAction(this));
        }
        return true;
    }

    /**
     * Temp files are cleared before the new audio is read. The loaded info reaches clipListener
     * asynchronously, so nothing is added to the player before this method returns.
     */
    public final void addMusicFromPath(UseMusicEvent event) {
        AppUtils.clearTempFiles();

        clipManager.loadAudioInfoAsync(context, event.path, clipListener);
    }

    /**
     * Uses the player's live position in state 3 or higher. In lower states it returns the stored
     * previousPositionUs, which onSourceChanged clears.
     */
    final long getCurrentPosition() {
        return videoPlayer.getState() >= 3 ?
                videoPlayer.getCurrentPositionUs() : previousPositionUs;
    }

    /**
     * Being a field initializer, it is set when the presenter is constructed, so addMusicFromPath
     * always has a listener to pass.
     */
    private AudioConvertHelper.AudioInfoListener clipListener = new AudioInfoCallback(this);

    /**
     * Starts an export. Editing is released first, so the player no longer runs while saving.
     * Feature analytics are logged, the version and text flags that onCreate checks on the next
     * launch are stored, and saveVideo is then run off the main thread. Returns true in every
     * case.
     */
    public final boolean beginSaveVideo(int videoSize, int videoWidth, int videoHeight, int bitRate) {
        releaseEditing();
        int index;

        // Each feature loop stops at the first clip that uses the feature, so each feature is
        // logged at most once per save however many clips use it.
        boolean usesSpeed = false;
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.getSpeed() != 1.0F) {
                usesSpeed = true;
                break;
            }
        }
        if (usesSpeed) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Speed");
        }

        boolean usesFlip = false;
        // The "Flip" feature is logged for any clip that is looping or muted.
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.isLooping() || mediaClip.isMuted()) {
                usesFlip = true;
                break;
            }
        }
        if (usesFlip) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Flip");
        }

        boolean usesFilter = false;
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.getGpuFilter() != null && !mediaClip.getGpuFilter().isDefault()) {
                usesFilter = true;
                break;
            }
        }
        if (usesFilter) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Filter");
        }

        boolean usesRotation = false;
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.getRotation() != 0) {
                usesRotation = true;
                break;
            }
        }
        if (usesRotation) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Rotate");
        }

        boolean usesBackground = false;
        // Any background other than Color.BLACK counts as a custom background.
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.getBackgroundColor() != Color.BLACK) {
                usesBackground = true;
                break;
            }
        }
        if (usesBackground) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Background");
        }

        boolean usesZoomIn = false;
        for (MediaClip mediaClip : MediaClipManager.getInstance(context).getClips()) {
            if (mediaClip.getZOrder() != 0) {
                usesZoomIn = true;
                break;
            }
        }
        if (usesZoomIn) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "ZoomIn");
        }

        Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Position/" + timelineManager.getClip(0).getLayerIndex());

        boolean saveVideoWithMusic = AudioClipManager.getInstance(context).getSortedClips().size() > 0;
        if (saveVideoWithMusic) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Music");
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Music/Style-" + "Inshot-" + "");
        }

        MediaClipManager mediaClipManager = MediaClipManager.getInstance(context);
        index = -1;
        MediaClip mediaClip;
        // Only the first clip's blend mode decides the blur feature, and -1 logs nothing.
        if ((mediaClip = mediaClipManager.getClip(0)) != null) {
            index = mediaClip.getBlendMode();
        }
        if (index != -1) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "BlurBg/" + AppUtils.getBlurName(index));
        }

        if (graphicsManager.getTextItems().size() > 0) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Text/" + graphicsManager.getTextItems().size());
        }

        if (graphicsManager.getEmojiItems().size() > 0) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Emoji/" + graphicsManager.getEmojiItems().size());
        }

        if (timelineManager.getClipCount() > 1) {
            Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Merge");
        }

        String ratioString;
        // A first clip with layer index 7 is logged as "Original:" followed by its raw playback
        // rate, while every other layer index is logged through the ratio label.
        if (MediaClipManager.getInstance(context).getClip(0).getLayerIndex() == 7) {
            ratioString = "Original:" + MediaClipManager.getInstance(context).getClip(0).getPlaybackRate();
        } else {
            ratioString = AspectRatioItem.ratioLabel((float) MediaClipManager.getInstance(context).getClip(0).getPlaybackRate());
        }

        Analytics.logFeature(context, "VideoEditActivity", "SaveFeature", "Ratio:" + ratioString);
        VideoSaveEvents.logSaveStart();

        AppPreferences.setSaveVideoAppVersion(context, AppUtils.getVersionCode(context));
        if (graphicsManager.getTextItems().size() > 0) {
            // "saveVideoWithText" is set only when text items exist and is removed otherwise, so a
            // flag from an earlier save does not carry over.
            AppPreferences.getPreferences(context).edit().putBoolean("saveVideoWithText", true).apply();
        } else {
            AppPreferences.getPreferences(context).edit().remove("saveVideoWithText").apply();
        }

        // Records the current clip index so that a later selectClip rebuilds at the same clip.
        resetTimeline();

        // saveVideo and the export work run on an io thread. The result, error and completion
        // handlers run on the main thread.
        Observable.create(new VideoExportObservable(this, videoSize, videoWidth, videoHeight, bitRate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveVideoConsumer(this), new SaveVideoErrorHandler(this), new ResetAction(this));

        return true;
    }

    /**
     * Checks every video clip file first and then every audio clip file, returning at the first
     * one that is missing. A missing video returns 6403 and a missing music file returns 6404, so
     * when both are missing the result is 6403. It returns 0 when every file exists.
     */
    private int checkInputFiles() {
        for (MediaClip clip : timelineManager.getClips()) {
            boolean fromExists = MediaFileFactory.exists(clip.getFileInfo().getPath());
            if (!fromExists) {
                Logger.error(TAG, "InputFile " + clip.getFileInfo().getPath() + " does not exist!");
                return 6403;
            }
        }

        for (AudioClipItem audioClip : graphicItemManager.getSortedClips()) {
            boolean musicExists = MediaFileFactory.exists(audioClip.path);
            if (!musicExists) {
                Logger.error(TAG, "InputFile " + audioClip.path + " does not exist!");
                return 6404;
            }
        }

        return 0;
    }

    /**
     * Runs on the io thread. Stored convert results are cleared, a new output name is made, free
     * space and input files are checked, and the export config is built. The method then cleans up
     * and returns -201 on success, 4868 for low space, 6403 or 6404 for missing inputs, or the
     * builder's own error code.
     */
    final int saveVideo(int videoSize, int videoWidth, int videoHeight, int bitRate) {
        Logger.error(TAG, "videoSize = [" + videoSize + "], videoWidth = [" + videoWidth + "], videoHeight = [" + videoHeight + "], bitRate = [" + bitRate + "]");

        boolean checkSpace;

        ServiceStatePreferences.clearConvertResult(context);
        AppPreferences.getPreferences(context).edit().remove("saveVideoResult").apply();

        Logger.error(TAG, "saveVideo");
        Logger.error("TesterLog-Save", "视频需要保存");

        outputPath = SaveUtils.createNewVideoFileName(context);

        // Estimated output size in MB, doubled as a safety margin
        long neededSpace = Math.round(timelineManager.getTotalDuration() / 1000000L * (bitRate / 1000 + 128.0F) * 1.2F
                / 1024.0F / 8.0F + 10.0F) * 2;

        if ((StorageUtils.getAvailableSpace(AppPreferences.getSavePath(context)) / 1048576L) < neededSpace) {
            checkSpace = false;
        } else {
            checkSpace = true;
        }

        if (!checkSpace) {
            // The no-space notice is posted through handler, and the method still returns 4868 so
            // onSaveResult goes through its default branch.
            handler.post(new NoSpaceRunnable(this, neededSpace));
            ReportLogger.appendLog("NoEnoughSpace/NeededSpace=" + neededSpace + "M, AvailableSpace=" + (StorageUtils.getAvailableSpace(AppPreferences.getSavePath(context)) / 1048576L) + "M");
            Analytics.logEvent(context, "VideoEditActivity", "SaveFailed", "NoSpace");
            return 4868;
        }

        int result = checkInputFiles();
        if (result != 0) {
            return result;
        }

        try {
            ExportConfigBuilder builder = new ExportConfigBuilder(context, timelineManager, graphicItemManager,
                    GraphicItemManager.getInstance().getAllItems());
            builder.setOutputPath(outputPath);
            builder.setWidth(videoWidth);
            builder.setHeight(videoHeight);
            builder.setDurationMs(bitRate / 1000);

            exportResult = builder.build();
            // Success is marked as 1, and a VideoErrorException from the builder supplies its own
            // code. Other exceptions are not caught here.
            result = 1;
        } catch (VideoErrorException e) {
            ThrowableExtension.printStackTrace(e);
            result = e.getErrorCode();
        }

        // The editor is destroyed and stored convert state is cleared whether the build worked or
        // not.
        VideoEditor.destroy();

        ServiceStatePreferences.clearSaveParamInfo(context);
        ServiceStatePreferences.clearConvertResult(context);

        AppPreferences.getPreferences(context).edit().remove("saveVideoResult").apply();

        if (exportResult != null) {
            MediaFileFactory.deleteFile(exportResult.coverPath + ".h264");
            MediaFileFactory.deleteFile(exportResult.coverPath + ".h");
        }

        if (exportResult != null) {
            // The duration is divided by 1,000,000 before formatting, so 15,000,000 is logged as
            // 15.
            VideoInfoEvents.logSavedVideoDuration(AppUtils.formatDuration((int) (exportResult.durationMs / 1000000L)));
        }

        if (result == 1) {
            if (exportResult != null) {
                MediaFileFactory.deleteFile(exportResult.coverPath + ".h264");
                MediaFileFactory.deleteFile(exportResult.coverPath + ".h");
            }
            // A successful build is reported to onSaveResult as -201, not 1.
            result = -201;
        }

        return result;
    }

    /**
     * Each call returns a new listener bound to this presenter.
     */
    public final HorizontalClipsSeekBar.SeekListener getSeekBarListener() {
        return new ClipsSeekListener(this);
    }

    /**
     * The absolute position is the length of all clips before index factor plus the offset inside
     * that clip. With clips of 5,000,000 and 3,000,000, factor 1 and offset 1,000,000 give
     * 6,000,000. suppressProgress is cleared last, so player progress resumes only after the final
     * seek has been issued.
     */
    public final void onSeekEnd(int factor, long offset) {
        view.setInteractive(true);
        long position = timelineManager.getDurationBefore(factor) + offset;
        seekToTimestamp(position, true, true);
        view.setTitle(AppUtils.formatTime(position));
        if (view.isProcessing()) {
            view.requestRender(1);
        }
        suppressProgress = false;
    }

    /**
     * suppressProgress is set before anything else so that player progress cannot overwrite the
     * drag position. Seeks during a drag pass false for both flags, while onSeekEnd passes true
     * for both.
     */
    public final void onSeekBegin(int state, long position) {
        suppressProgress = true;
        view.setInteractive(false);
        long progress = timelineManager.getDurationBefore(state) + position;
        long totalDuration = timelineManager.getTotalDuration();
        view.setTitle(AppUtils.formatTime(progress));
        view.setTotalTime(AppUtils.formatTime(totalDuration));
        seekToTimestamp(progress, false, false);
    }

    public final void pausePlayerIfNeeded() {
        // Acts only in player state 5; every other state is left alone.
        if (videoPlayer.getState() != 5) {
            return;
        }
        videoPlayer.pause();
    }

    /**
     * Opens the swap fragment for the given row, then switches the view to its timeline and
     * preview.
     */
    public final void openSwapClip(int row) {
        Bundle bundle = new BundleBuilder().putInt("Key.Selected.Clip.Index", row).getBundle();

        EventBusHelper.getInstance();
        EventBus.getDefault().post(new OpenFragmentEvent(VideoSwapFragment.class, bundle, Boolean.valueOf(true)));
        view.showTimeline();
        view.showPreview();
    }

    public static void openMusicEdit(int index) {
        // -1 means no music is selected, so nothing opens.
        if (index == -1) return;
        Bundle bundle = new BundleBuilder().putInt("Key.Selected.Music.Index", index).getBundle();
        EventBusHelper.getInstance();
        EventBus.getDefault().post(new OpenFragmentEvent(VideoEditMusicFragment.class, bundle, false));
    }

    public final DragFrameLayout.DragStateListener getDragListener() {
        return new DragStatusListener(this);
    }

    public final boolean onSaveClicked() {
        AppPreferences.getPreferences(context).getBoolean("IsClickSave", false);
        // Resets the stored video ratio to -1.0 before showing the editor and saving the
        // workspace.
        AppPreferences.setVideoRatio(context, -1.0f);
        view.showEditor();
        saveWorkspace();
        return true;
    }

    public final void onAddClipClicked() {
        Logger.error(TAG, "点击AddClip按钮");
        ReportLogger.appendLog(TAG + ":btn_addClip");
        Analytics.logClick(context, "VideoEdit", "AddClip", "AddClip");
        saveWorkspace();
        view.showTimeline();
    }

    /**
     * True when the timeline has a clip at index 0.
     */
    public final boolean hasClips() {
        return timelineManager.getClip(0) != null;
    }

    /**
     * Reapplies the stored background and blur to clips from clipIndex onward, then runs the same
     * rebuild order as selectClip starting at that clip.
     */
    public final void refreshFromClip(int clipIndex) {
        view.setEnabled(true);

        applyClipSettings(clipIndex);
        restoreClipsFrom(clipIndex);
        restorePlayer(clipIndex);
        restoreAudioClips();
        restoreTrackItems();
        view.reset();
    }

    /**
     * Reapplies the stored background colour and blur level to every clip from clipIndex to the
     * end. The timeline ratio is recomputed only when clip 0 is in that range, which happens only
     * for clipIndex 0.
     */
    private void applyClipSettings(int clipIndex) {
        List<MediaClip> clips = timelineManager.getClips();
        int backgroundColor = AppPreferences.getLastBackgroundColor(context);
        int blurLevel = AppPreferences.getLastBlurLevel(context);
        for (int index = clipIndex; index < clips.size(); index++) {
            MediaClip clip = clips.get(index);
            if (index == 0) {
                // The 1.0f factor forces floating division. A 1920×1080 clip gives 1.777…, while
                // int division would give 1, and a 1080×1920 clip gives 0.5625.
                double aspectRatio = 1.0f * clip.getWidth() / clip.getHeight();
                timelineManager.setAspectRatio(aspectRatio);
                setSpeed((float) aspectRatio);
            }

            double ratio = timelineManager.getAspectRatio();
            clip.setLayerIndex(1);
            clip.setBackgroundColor(backgroundColor);
            clip.setBlendMode(blurLevel);
            // Every reapplied clip takes the timeline ratio as its playback rate, the same as a
            // newly created clip.
            clip.setPlaybackRate(ratio);
            clip.updateMatrix();
        }
    }

    /**
     * Inserts clips from clipIndex onward into a running player, or rebuilds everything when the
     * player is below state 2. An index at or past the clip count does nothing, and exceptions are
     * only logged.
     */
    public final void addClipAt(int clipIndex) {
        int clipCount = timelineManager.getClipCount();

        if (clipIndex >= clipCount) {
            return;
        }

        timelineManager.setFrameListener(videoPlayer);
        view.setEnabled(true);

        if (videoPlayer.getState() >= 2) {
            try {
                applyClipSettings(clipIndex);
                List<MediaClip> clips = timelineManager.getClips();
                for (int trackIndex = clipIndex; trackIndex < clips.size(); trackIndex++) {
                    MediaClip clip = clips.get(trackIndex);
                    // The surface is recreated before each insert because the player draws into
                    // it.
                    clip.recreateSurface();
                    try {
                        videoPlayer.insertClip(clip, trackIndex);
                    } catch (VideoErrorException e) {
                        // A clip the player rejects is removed from the timeline. Decrementing
                        // trackIndex before continue makes the loop's next step revisit the same
                        // index.
                        timelineManager.removeClip(clip);
                        trackIndex--;
                        ThrowableExtension.printStackTrace(e);
                        continue;
                    }
                    view.setClipAt(trackIndex, clip);
                }
                // After all inserts the player moves to clipIndex and makes that clip current, so
                // playback starts from the first reinserted clip.
                videoPlayer.seekToFrame(clipIndex);
                videoPlayer.setCurrentClip(timelineManager.getClip(clipIndex));

                view.setTrackTime(clipIndex, 0L);
                view.refresh();

                Logger.error(TAG, "addClipToPlayer: currentState >= STATE_PREPARING");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Logger.error(TAG, "addClipToPlayer: addClip occur exception");
            }
        } else {
            try {
                refreshFromClip(clipIndex);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public final int getCurrentClipIndex() {
        return timelineManager.indexOfClip(getCurrentClip());
    }

    /**
     * Adds a new emoji or text item to the graphics manager and to the matching track manager. A
     * layout listener is attached to the root view for this event. The first item of each kind
     * triggers a view reset.
     */
    public final void onTrackItemAdded(AudioClipEvent trackEvent) {
        if (trackEvent.item instanceof EmojiItem) {
            ImageTrackClip trackItem = new ImageTrackClip((EmojiItem) trackEvent.item);
            graphicsManager.addItem(trackEvent.item);

            View root = view.getRootView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new AudioLayoutListener(this, root, trackEvent));
            if (graphicsManager.getEmojiItems().size() == 1) {
                view.reset();
            }

            SoundClipManager.getInstance(context).onItemInserted(trackItem);
        } else {
            final VideoTrackClip sticker = new VideoTrackClip(trackEvent.item);
            graphicsManager.addItem(trackEvent.item);

            View root = view.getRootView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this, root, trackEvent));
            if (graphicsManager.getTextItems().size() == 1) {
                view.reset();
            }

            GraphicClipManager.getInstance(context).onItemInserted(sticker);
        }

        view.requestRender(1);
    }

    public final void updatePlaybackState() {
        // State 5 pauses, while states 3, 4 and 6 start playback. All other states leave the
        // player alone.
        int currentState = videoPlayer.getState();
        if (currentState == 5) {
            videoPlayer.pause();
        }
        if (currentState == 3 || currentState == 4 || currentState == 6) {
            videoPlayer.start();
        }
    }

    /**
     * Checks input files outside a save. A missing video shows the error and releases editing. A
     * missing music file shows the error, releases editing and then rebuilds from clip 0.
     */
    public final void verifyInputFiles() {
        int result = checkInputFiles();
        if (result == 0) {
            return;
        }

        if (result == 6403) {
            view.showSaveResult(false, view.getString(R.string.original_video_not_found), result);
            releaseEditing();
        } else {
            view.showSaveResult(false, view.getString(R.string.original_music_not_found), result);
            releaseEditing();
            reloadVideoState();
        }
    }

    public final void openPreview() {
        // A ratio of 1.0 or less counts as vertical, so a square video opens the preview in
        // vertical mode.
        boolean isVertical = timelineManager.getAspectRatio() <= 1.0;
        Bundle bundle = new BundleBuilder().putBoolean("Key.Video.Preview.Orientation", isVertical).getBundle();
        EventBusHelper.getInstance();
        EventBus.getDefault().post(new OpenFragmentEvent(VideoEditPreviewFragment.class, bundle, false));
    }

    public final void onPlayerStateChanged() {
        // Refreshes the play icon from the player's current state.
        updatePlayIcon(videoPlayer.getState());
    }

    /**
     * Nothing is updated while isPlaying is true. The track time and title are left alone during
     * a drag, while the player is ready, or when the clip is not in the timeline. The track time
     * is relative to the player's clip's timeline offset.
     */
    public final void updateProgressFromPlayer() {
        if (videoPlayer.isPlaying()) {
            return;
        }
        MediaClip currentClip = videoPlayer.getCurrentClip();
        int clipIndex = timelineManager.indexOfClip(currentClip);
        long currentPosition = videoPlayer.getCurrentPositionUs();
        if (!suppressProgress && !videoPlayer.isSeeking() && clipIndex >= 0) {
            // The track time is the position inside the current clip: a position of 6,200,000 in a
            // clip whose timeline offset is 5,000,000 gives 1,200,000. Even when this is skipped,
            // the position below is always updated and a render requested.
            view.setTrackTime(clipIndex, currentPosition - currentClip.getTimelineOffset());
            view.setTitle(AppUtils.formatTime(currentPosition));
        }
        view.setPosition(currentPosition);
        view.requestRender(1);
    }

    /**
     * Only audio clips are handled, and other clip types are ignored. The player moves the clip
     * only when its layer or track differs from the given ones, but it refreshes the clip every
     * time.
     */
    public final void updateClipRange(BaseClipInfo clip, int layer, int track) {
        if (clip instanceof AudioClipItem) {
            if (clip.layerIndex != layer || clip.trackIndex != track) {
                videoPlayer.updateAudioClip((AudioClipInfo) clip, layer, track);
            }
            videoPlayer.refreshAudioClip((AudioClipItem) clip);
        }
    }

    public final void seekTo(long progress) {
        // Clamps to the total duration, so a request past the end seeks to the end. Graphic items
        // are deselected after seeking.
        progress = Math.min(progress, timelineManager.getTotalDuration());
        seekToTimestamp(progress, true, false);
        graphicsManager.deselectAll();
    }

    public final void seekToAndSave(long progress) {
        // Same clamp as seekTo, but both seek flags are true. The track seek bar is enabled again
        // afterwards.
        progress = Math.min(progress, timelineManager.getTotalDuration());
        seekToTimestamp(progress, true, true);

        TrackClipsHelper.getInstance().setSeekBarEnabled(true);
    }

    /**
     * Each callback getter returns a new listener bound to this presenter. The text getter yields
     * a listener typed for VideoTrackClip and the emoji getter one typed for ImageTrackClip.
     */
    public final TrackLayoutListener<AudioClipItem> getMusicTrackCallback() {
        return new MusicTrackListener(this);
    }

    public final TrackLayoutListener<VideoTrackClip> getTextTrackCallback() {
        return new StickerTrackListener(this);
    }

    public final TrackLayoutListener<ImageTrackClip> getEmojiTrackCallback() {
        return new VideoTrackListener(this);
    }

    public final void onClipChanged(AudioClipChangeEvent clipEvent) {
        // The old clip is copied before setClip because getClip returns the replacement
        // afterwards. Each group of changed fields triggers only its own player call, so timing,
        // fades and volume can each update in one event.
        AudioClipInfo previousClip = new AudioClipInfo(graphicItemManager.getClip(clipEvent.index));
        graphicItemManager.setClip(clipEvent.clip, clipEvent.index);

        AudioClipInfo modifiedClip = graphicItemManager.getClip(clipEvent.index);

        if (previousClip.totalDuration != modifiedClip.totalDuration || previousClip.endTime != modifiedClip.endTime
                || previousClip.startTime != modifiedClip.startTime) {
            videoPlayer.refreshAudioClip(modifiedClip);
        }

        if (previousClip.fadeIn != modifiedClip.fadeIn || previousClip.fadeOut != modifiedClip.fadeOut) {
            videoPlayer.updateEffect(modifiedClip);
        }

        // Only volumeLeft is compared, so a change to volumeRight alone does not update the player
        // volume.
        if (previousClip.volumeLeft != modifiedClip.volumeLeft) {
            videoPlayer.updateVolume(modifiedClip);
        }
    }

    /**
     * Removes the clip from the player if it exists, and then from the manager at that index
     * whether or not it existed. The view is reset once no audio clips remain.
     */
    public final void onClipRemoved(AudioClipRemoveEvent event) {
        AudioClipItem clip = graphicItemManager.getClip(event.index);
        if (clip != null) {
            videoPlayer.removeAudioClip(clip);
        }

        graphicItemManager.removeClip(event.index);
        if (graphicItemManager.getSortedClips().size() == 0) {
            view.reset();
        }
    }

    public final void onClipDuplicated(AudioClipDuplicateEvent clipEvent) {
        // The edited values go to the original clip first, through onClipChanged, so the copy is
        // taken from the updated state.
        onClipChanged(new AudioClipChangeEvent(clipEvent.index, clipEvent.clip));

        // place the copy right after the original clip
        AudioClipInfo newClip = new AudioClipInfo(clipEvent.clip);
        // totalDuration holds the timeline position, as useAudio shows, so the copy starts one
        // unit after the original ends. A clip at 2,000,000 with duration 3,000,000 gives a copy
        // at 5,000,001.
        newClip.totalDuration += newClip.getDuration() + 1L;

        // When 3 or more clips already cover the new position, a toast is shown and no copy is
        // made.
        if (graphicItemManager.getClipsAtTime(newClip.totalDuration).size() >= 3) {
            AppUtils.showToast(context, view.getViewResources().getString(R.string.can_not_add_item));
            return;
        }

        AudioClipItem clip = new AudioClipItem(newClip);
        clip.layerIndex = -1;
        clip.trackIndex = -1;
        graphicItemManager.addClip(clip);
        videoPlayer.addAudioClip(clip);
    }

    /**
     * Attaches a layout listener for the update, then refreshes the track entry of the emoji or
     * text item at the event's index.
     */
    public final void onTextItemEvent(VideoClipEvent updateEvent) {
        View root = null;
        if (updateEvent.isEmoji) {
            root = view.getRootView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new PictureLayoutListener(this, root, updateEvent));
            SoundClipManager.getInstance(context).updateItemFor((EmojiItem) graphicsManager.getEmojiItem(updateEvent.index));
        } else {
            root = view.getRootView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(new EffectLayoutListener(this, root, updateEvent));
            GraphicClipManager.getInstance(context).updateItemFor((TextItem) graphicsManager.getTextItem(updateEvent.index));
        }
    }

    /**
     * Focuses the same timeline rows as selection does, 4 for emoji and 2 for text, but leaves the
     * player visible and running.
     */
    public final void onItemFocused(GraphicItem item) {
        int position;
        if (item instanceof EmojiItem) {
            position = graphicsManager.getEmojiItems().indexOf(item);
            view.setTimelineSize(4, position);
        } else {
            position = graphicsManager.getTextItems().indexOf(item);
            view.setTimelineSize(2, position);
        }
    }

    /**
     * Clears the timeline's current clip and pauses the player if there is one.
     */
    public final void resetEditing() {
        timelineManager.setCurrentClip(null);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Adds a loaded audio file as a clip at the current position. It needs non-null info, a
     * positive getVolume value and an existing file; anything else shows the unsupported-file
     * dialog.
     */
    static void useAudio(VideoEditPresenter presenter, AudioFileInfo info, String name) {
        if (info != null && (long) info.getVolume() > 0L && MediaFileFactory.exists(info.getPath())) {
            AudioClipItem clip = new AudioClipItem(null);
            clip.path = info.getPath();
            clip.totalDuration = presenter.getCurrentPosition();
            // getVolume supplies the clip length. The clip plays from 0 to that length at full
            // left and right volume.
            clip.offset = (long) info.getVolume();
            clip.startTime = 0L;
            clip.endTime = clip.offset;
            clip.volumeLeft = 1.0F;
            clip.volumeRight = 1.0F;
            // An empty name is replaced by the part of the path that StringUtils extracts between
            // the separator and ".".
            clip.name = TextUtils.isEmpty(name) ? StringUtils.extractBetween(File.separator, info.getPath(), ".") : name;
            Logger.error(TAG, "使用音乐：" + info.getPath());
            Analytics.logClick(presenter.context, "VideoEdit", "Music/Source", info.getPath());
            // The view prepares the audio track before the clip is added. The first clip also
            // shows the track and resets the view. The clip goes into the player last.
            presenter.view.prepareAudioTrack();
            presenter.graphicItemManager.addClip(clip);
            if (presenter.graphicItemManager.getSortedClips().size() == 1) {
                presenter.view.showAudioTrack();
                presenter.view.reset();
            }
            presenter.videoPlayer.addAudioClip(clip);
        } else {
            Logger.error(TAG, "use audio failed," + info);
            presenter.view.showDialog(presenter.context.getResources().getString(R.string.file_not_support));
        }
    }

    /**
     * Shows the outcome of a failed save. 4357 and 4358 show the missing-file messages, and 4358
     * also rebuilds at the stored clip index through selectClip. 4868 only logs analytics. Any
     * other code shows the generic failure and reports 101, where a successful save in
     * onSaveResult reports 100.
     */
    static void onSaveFailed(VideoEditPresenter presenter, int errorCode) {
        switch (errorCode) {
            case 4357:
                presenter.view.showSaveResult(false, presenter.view.getString(R.string.original_video_not_found), errorCode);
                Analytics.logEvent(presenter.context, "VideoSaveResult", AppPreferences.getVideoUriSource(presenter.context),
                        "FailedVideoNotFound");
                ClipEditEvents.logClipEvent("SaveVideoVideoNotFound");
                break;
            case 4358:
                presenter.view.showSaveResult(false, presenter.view.getString(R.string.original_music_not_found), errorCode);
                presenter.selectClip();
                Analytics.logEvent(presenter.context, "VideoSaveResult", AppPreferences.getVideoUriSource(presenter.context),
                        "FailedMusicNotFound");
                ClipEditEvents.logClipEvent("SaveVideoFailedMusicNotFound");
                break;
            case 4868:
                ClipEditEvents.logClipEvent("SaveVideoFailedNoSpace");
                Analytics.logEvent(presenter.context, "VideoSaveResult", AppPreferences.getVideoUriSource(presenter.context),
                        "FailedNoSpace");
                break;
            default:
                presenter.view.showSaveResult(true, presenter.view.getString(R.string.video_convert_failed_hint2), errorCode);
                VideoUtils.onSaveResult(presenter.context, 101);
                break;
        }
    }
}
