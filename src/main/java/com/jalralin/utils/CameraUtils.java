/*
 * Starts the system camera to record a video or take a photo into a newly created app file, and
 * moves a recorded video into the user's save folder. takeVideo and takePhoto each create the
 * target file through MediaFileFactory before launching the camera, then hand the camera a Uri for
 * that file. The caller keeps the returned Uri or File to find the output once the camera activity
 * returns with request code 6 for video or 4 for a photo. backupVideoFile renames the file behind
 * a Uri into the save path held in AppPreferences.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraUtils {
    /**
     * Returns null when activity is null, no camera app handles the intent, or file creation
     * fails; otherwise it returns a Uri for the output path, built before the camera has written
     * anything.
     */
    public static Uri takeVideo(Activity activity) {
        File launchVideoCapture = launchVideoCapture(activity);
        return launchVideoCapture != null ? AppUtils.getUriFromPath(launchVideoCapture.getAbsolutePath()) : null;
    }

    /**
     * The returned file is non-null only after startActivityForResult has been called, because a
     * created file always leads to a launch.
     */
    private static File launchVideoCapture(Activity activity) {
        File file = null;
        if (activity == null) {
            Logger.log("CameraUtils", "takePhoto failed, activity == null");
        } else {
            ReportLogger.appendLog("CameraUtils:takePhoto-Activity");
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // resolveActivity checks that some installed app can handle the capture action; if
            // none can, no file is created and null is returned.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    file = MediaFileFactory.createMediaFile(activity, ".mp4");
                } catch (Exception e) {
                    Logger.logException("CameraUtils", "take photo create file failed!", e);
                    ThrowableExtension.printStackTrace(e);
                }
                if (file != null) {
                    Uri uri;
                    // Above API 23 the output Uri comes from FileProvider under the package name
                    // plus AppConstants.fileProviderSuffix, so that authority must match a
                    // provider declared for this app or getUriForFile throws; older versions pass
                    // a plain file Uri.
                    if (Build.VERSION.SDK_INT > 23) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + AppConstants.fileProviderSuffix, file);
                        Logger.log("CameraUtils", "getUriForFile uri=" + uri);
                        // "output" is the extra the camera app reads to know where to write the
                        // recording, which is why the pre-created file is where the result lands.
                        intent.putExtra("output", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                    } else {
                        uri = Uri.fromFile(file);
                        intent.putExtra("output", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                    }
                    // Request code 6 lets the activity's onActivityResult tell a video result
                    // apart from a photo result, which uses code 4.
                    activity.startActivityForResult(intent, 6);
                    ClipEditEvents.logEditEvent("Camera/Video");
                }
            }
        }
        return file;
    }

    /**
     * Same flow as launchVideoCapture but with the image capture action and a .jpg file; the
     * caller gets the File itself and reads the photo from it after the result arrives.
     */
    public static File takePhoto(Activity activity) {
        File file = null;
        if (activity == null) {
            Logger.log("CameraUtils", "takePhoto failed, activity == null");
        } else {
            ReportLogger.appendLog("CameraUtils:takePhoto-Activity");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    file = MediaFileFactory.createMediaFile(activity, ".jpg");
                } catch (Exception e) {
                    Logger.logException("CameraUtils", "take photo create file failed!", e);
                    ThrowableExtension.printStackTrace(e);
                }
                if (file != null) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT > 23) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + AppConstants.fileProviderSuffix, file);
                        Logger.log("CameraUtils", "getUriForFile uri=" + uri);
                        intent.putExtra("output", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                    } else {
                        uri = Uri.fromFile(file);
                        intent.putExtra("output", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                    }
                    activity.startActivityForResult(intent, 4);
                    ClipEditEvents.logEditEvent("Camera/Photo");
                }
            }
        }
        return file;
    }

    /**
     * Moves the file behind uri into the save folder under a timestamped name ending in ".org"
     * plus str. Returns uri itself when the move fails, and null when uri is null or an IOException
     * occurs.
     */
    public static Uri backupVideoFile(Activity activity, String str, Uri uri) {
        Uri result = null;
        if (uri != null) {
            try {
                File file = new File(AppUtils.getFilePath(uri));
                // The prefix is fixed text, the current local time as yyyyMMdd_HHmmss and a
                // trailing underscore; createTempFile then adds random characters, so two backups
                // in the same second still get distinct names.
                String str2 = "StarVideo _" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                String savePath = AppPreferences.getSavePath(activity);
                // createTempFile throws IOException when the directory does not exist, which would
                // make this method return null, so the save folder is prepared first.
                AppUtils.ensureSavePath(activity);
                File file2 = new File(savePath);
                // The suffix is ".org" followed by str, so str ".mp4" gives a name ending in
                // ".org.mp4".
                File backupFile = File.createTempFile(str2, ".org" + str, file2);
                Logger.log("FileUtils", "createNewFile:" + backupFile.getAbsolutePath());
                // createTempFile has already created an empty file at backupFile; when the rename
                // fails that empty file is deleted so no stray backup is left behind.
                if (!file.renameTo(backupFile)) {
                    Logger.log("FileUtils", "renameTo failed:" + backupFile.getAbsolutePath());
                    backupFile.delete();
                    result = uri;
                } else if (backupFile != null) {
                    result = AppUtils.getUriFromPath(backupFile.getAbsolutePath());
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }
}
