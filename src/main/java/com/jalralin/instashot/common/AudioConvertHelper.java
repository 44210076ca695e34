/*
 * Reads audio file info and remuxes audio through VideoEditor's ffmpeg command execution.
 * loadAudioInfoAsync runs getAudioInfo on the io scheduler through AudioInfoTask. It hands the
 * result to AudioInfoSuccessHandler, or an error to AudioInfoErrorHandler, on the main thread.
 * convertAudio builds the argument string and writes to the audio cache path from buildOutputPath.
 * md5 gives a lowercase hex digest.
 */
package com.jalralin.instashot.common;

import android.content.Context;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringUtils;
import com.jalralin.instashot.analytics.AudioConvertEvents;
import com.jalralin.instashot.videoengine.AudioFileInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.utils.AnalyticsLogger;
import com.jalralin.utils.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;

public final class AudioConvertHelper {

    public final void loadAudioInfoAsync(final Context context, final String path, final AudioInfoListener listener) {

        // In RxJava 2, fromCallable turns a null return into an error. A null info from
        // getAudioInfo therefore reaches the listener through AudioInfoErrorHandler. The returned
        // Disposable is not kept.
        Observable.fromCallable(new AudioInfoTask(this, context, path)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AudioInfoSuccessHandler(this, listener, path), new AudioInfoErrorHandler(this, listener, path), new AudioInfoCompleteHandler(this));

    }

    /**
     * Any Throwable from VideoEditor is logged and turned into a null return.
     */
    public static AudioFileInfo getAudioInfo(Context context, String path) {
        AudioFileInfo audioInfo = null;
        try {
            audioInfo = VideoEditor.getAudioFileInfo(context, path);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            Logger.logException("AudioConvertHelper", "getAudioInfo failed, occur exception", e);
        }
        if (audioInfo == null) {
            Logger.e("AudioConvertHelper", "getAudioInfo failed, audioFileInfo == null");
            return null;
        }

        return audioInfo;
    }


    public static String convertAudio(Context context, String source, String extName) {
        try {
            long start = System.currentTimeMillis();

            // Use a delimiter that does not occur in the source path
            char delim = '\n';
            // Tries newline, carriage return, backslash, tab and pipe in order, and takes the
            // first one absent from source. If all five occur, newline stays. Example:
            // "/sdcard/a.aac" has no newline, so newline is used.
            for (char c : new char[]{'\n', '\r', '\\', '\t', '|'}) {
                if (source.indexOf(c) == -1) {
                    delim = c;
                    break;
                }
            }

            String target = AudioConvertHelper.buildOutputPath(context, source, extName);
            // The arguments read source, copy the audio stream without re-encoding, apply the
            // aac_adtstoasc bitstream filter and overwrite target. Every argument, the last
            // included, is followed by delim.
            StringBuilder cmd = new StringBuilder();
            cmd.append("ffmpeg");
            cmd.append(delim);
            cmd.append("-i");
            cmd.append(delim);
            cmd.append(source);
            cmd.append(delim);
            cmd.append("-acodec");
            cmd.append(delim);
            cmd.append("copy");
            cmd.append(delim);
            cmd.append("-bsf");
            cmd.append(delim);
            cmd.append("aac_adtstoasc");
            cmd.append(delim);
            cmd.append("-y");
            cmd.append(delim);
            cmd.append(target);
            cmd.append(delim);

            VideoEditor editor = new VideoEditor();
            editor.initialize(context);
            int result = editor.executeCommand(0L, cmd.toString(), delim, null);
            // A result of 0 or below counts as failure and its negation is logged. Both branches
            // return target; only a thrown exception yields null.
            if (result <= 0) {
                AudioConvertEvents.logConvertAudioFailed(-result);
                AnalyticsLogger.logEvent(context, AnalyticsLogger.KEY_AUDIO_CONVERT_FAILED);
                return target;
            }
            AudioConvertEvents.logConvertAudioSuccess((int) (System.currentTimeMillis() - start));
            Logger.e("AudioConvertHelper", "Convert audio time " + (System.currentTimeMillis() - start));
            return target;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            Logger.logException("AudioConvertHelper", "audioConvert failed, occur exception, source=" + source, e);
        }
        return null;

    }

    /**
     * The name is whatever StringUtils.substringBetween extracts from source between the separator
     * and "."; ext is appended as is, with no dot added.
     */
    public static String buildOutputPath(Context context, String source, String ext) {
        return AppUtils.getAudioCacheFolder(context) + File.separator + StringUtils.substringBetween(File.separator, source, ".") + ext;
    }


    /**
     * Falls back to the decimal String.hashCode if MD5 is unavailable. getBytes uses the platform
     * default charset.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (Throwable e) {
            return String.valueOf(string.hashCode());
        }

        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Bytes below 0x10 get a leading zero so each byte gives two hex digits: 0x0a becomes
            // "0a", not "a". An MD5 result is therefore 32 characters.
            if ((0xff & hash[i]) < 0x10) {
                hex.append("0");
                hex.append(Integer.toHexString((0xFF & hash[i])));
            } else {
                hex.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        return hex.toString();
    }

    public interface AudioInfoListener {
        void onAudioInfo(AudioFileInfo audioInfo);
    }

}
