/*
 * Loads picked videos into the clip manager. loadVideo builds one RxJava chain per uri.
 * Observable.create with UriStringEmitter is the source, and it is subscribed on the io scheduler
 * together with PathToVideoInfoMapper. After the switch to the main thread, VideoFileInfoMapper
 * builds a MediaClip that VideoLoadSuccessConsumer adds, while failures go to
 * VideoLoadErrorConsumer. Each chain is kept in loadingTasks under its uri string so it can be
 * cancelled, and the consumers remove their entry when they finish. uriToLocalPath resolves or
 * copies a uri and stores its source label for later analytics.
 */
package com.jalralin.mvp.presenter2;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.baseutils.codec.hash.HashUtils;
import com.jalralin.baseutils.util.FileUtils;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.StorageHelper;
import com.jalralin.instashot.analytics.VideoInfoEvents;
import com.jalralin.mvp.view.AudioEditView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MediaFileFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class VideoGalleryPresenter extends BaseVideoPresenter<AudioEditView> {

    /**
     * Keyed by uri.toString(), so a second loadVideo for the same uri replaces the stored entry
     * and the earlier chain can no longer be reached through cancelLoad.
     */
    Map<String, Disposable> loadingTasks = new HashMap<>();

    public VideoGalleryPresenter(AudioEditView view) {
        super(view);
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTag() {
        return null;
    }

    @SuppressLint("CheckResult")
    public void loadVideo(int selectedIndex, Uri uri) {
        synchronized (this) {
            Disposable task =
                    Observable.create(new UriStringEmitter(this, uri))
                            .map(new PathToVideoInfoMapper(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new VideoFileInfoMapper(this))
                            .subscribe(new VideoLoadSuccessConsumer(this, selectedIndex, uri),
                                    new VideoLoadErrorConsumer(this, selectedIndex, uri),
                                    new VideoLoadCompleteAction(this));
            loadingTasks.put(uri.toString(), task);
        }
    }

    /**
     * Does nothing for an unknown uri; an entry whose chain is already disposed stays in the map.
     */
    public void cancelLoad(Uri uri) {
        Disposable task = loadingTasks.get(uri.toString());
        if (task != null && !task.isDisposed()) {
            task.dispose();
            loadingTasks.remove(uri.toString());
        }
    }

    public void cancelAllLoads() {
        // Disposes every live chain before clearing the map, so consumers of those chains do not
        // run afterwards.
        for (Map.Entry<String, Disposable> entry : loadingTasks.entrySet()) {
            Disposable task = entry.getValue();
            if (!task.isDisposed())
                task.dispose();
        }
        loadingTasks.clear();
    }

    /**
     * Called by the error consumer, which passes on the failed picker index through
     * setVolumeLevel.
     */
    boolean reportFailure(int selectedIndex) {
        view.setVolumeLevel(selectedIndex);
        return false;
    }

    @Override
    public boolean onDestroy() {
        // Running tasks are cancelled and the entries dropped.
        cancelAllLoads();
        super.onDestroy();
        return true;
    }

    // Resolves the uri to a local path, copying the content to a temp file when no path is found
    String uriToLocalPath(Uri uri) throws VideoErrorException {
        StorageHelper.prepare(context);
        String path = AppUtils.getPathFromUri(context, uri);
        String source;
        // The first match picks the label. A resolved path wins for any uri kind, so a Google
        // Photos uri that has a local path is labelled FileVideoSource.
        if (path != null) {
            source = "FileVideoSource";
        } else if (AppUtils.isGooglePhotosUri(uri)) {
            source = "GooglePhotosOnlineVideo";
        } else if (AppUtils.isSnapchatUri(uri)) {
            source = "SnapchatSource";
        } else {
            source = "OtherVideoSource";
        }
        // The copy is made only after the label is chosen, so a copied uri keeps its non-file
        // label.
        if (path == null) {
            path = copyToTempFile(uri);
        }
        // The label is stored in preferences because the mappers and the error consumer read it
        // back and must report the same source.
        Analytics.sendEvent(context, "initVideoInfo", source, "Start");
        AppPreferences.setVideoUriSource(context, source);
        if (path != null) {
            VideoInfoEvents.logVideoFileExtension(FileUtils.getFileExtension(path), "");
        } else {
            VideoInfoEvents.logVideoFileExtension("Unknown", uri.toString());
        }
        if (path == null || !MediaFileFactory.isValidPath(path)) {
            throw new VideoErrorException(4096);
        }
        view.onMediaPicked(uri, path);
        return path;
    }

    private String copyToTempFile(Uri uri) {
        String result = null;
        if (uri != null) {
            File fileTmp = null;
            try {
                File dir = new File(AppUtils.getTempFolder(context));
                // The temp name is a hash of the uri string with an .mp4 suffix; createTempFile
                // inserts its own unique part, so two copies of one uri get different names.
                fileTmp = File.createTempFile(HashUtils.hash(uri.toString()), ".mp4", dir);
                if (AppUtils.copyUriToFile(context, uri, fileTmp.getAbsolutePath())) {
                    result = fileTmp.getAbsolutePath();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // A failed or thrown copy deletes the partial file and returns null, and
            // uriToLocalPath turns that null into error 4096.
            if (result == null && fileTmp != null) {
                fileTmp.delete();
            }
        }
        return result;
    }
}
