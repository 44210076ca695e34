// Stand-in for the app's native engine facade VideoEditor (JNI into the app's own ffmpeg build,
// whose .so files are not in the project). Media facts are read from the file with
// MediaExtractor and MediaMetadataRetriever, bitmaps are written with Bitmap.compress, and
// executeCommand runs the one command the app sends it, the audio stream copy
// "ffmpeg -i <in> -acodec copy ... -y <out>", as a MediaExtractor -> MediaMuxer remux.
package com.jalralin.instashot.videoengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class VideoEditor {
    private static final String TAG = "VideoEditor";

    private static Handler handler;
    private static volatile boolean running;
    private static volatile boolean cancelled;

    private Context context;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Stops a running executeCommand at its next sample; it then returns a failure.
     */
    public static void cancel() {
        cancelled = true;
    }

    /**
     * Drops the engine state kept between calls.
     */
    public static void destroy() {
        cancel();
        handler = null;
    }

    /**
     * Debug hook of the service: crashes the calling thread as the native call crashed the process.
     */
    public static void nativeCauseCrash() {
        throw new RuntimeException("VideoEditor.nativeCauseCrash");
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fills info from the file. Returns 1 on success, -1 when the file cannot be opened. Times are
     * in seconds: duration and startTime for the file, cropX/cropWidth for the video stream's start
     * and length, cropY/cropHeight for the audio stream's (the video's again when there is none).
     */
    public static int getVideoInfo(Context context, String path, VideoFileInfo info) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Log.e(TAG, "getVideoInfo: no such file " + path);
            return -1;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            extractor.setDataSource(path);
            retriever.setDataSource(path);
            double duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0d;
            int videoTrack = findTrack(extractor, "video/");
            int audioTrack = findTrack(extractor, "audio/");
            info.setPath(path);
            info.setDuration(duration);
            info.setHasAudio(audioTrack >= 0);
            double videoStart = 0, videoDuration = duration;
            if (videoTrack >= 0) {
                MediaFormat format = extractor.getTrackFormat(videoTrack);
                int width = format.getInteger(MediaFormat.KEY_WIDTH);
                int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                info.setWidth(width);
                info.setHeight(height);
                info.setRawWidth(width);
                info.setRawHeight(height);
                info.setRotation((int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                info.setMimeType(format.getString(MediaFormat.KEY_MIME));
                info.setCodecName(codecName(format.getString(MediaFormat.KEY_MIME)));
                videoStart = firstSampleTime(extractor, videoTrack);
                videoDuration = trackDuration(format, duration);
            }
            double audioStart = videoStart, audioDuration = videoDuration;
            if (audioTrack >= 0) {
                audioStart = firstSampleTime(extractor, audioTrack);
                audioDuration = trackDuration(extractor.getTrackFormat(audioTrack), duration);
            }
            info.setStartTime(Math.min(videoStart, audioStart));
            info.setCropX(videoStart);
            info.setCropWidth(videoDuration);
            info.setCropY(audioStart);
            info.setCropHeight(audioDuration);
            return 1;
        } catch (Exception e) {
            Log.e(TAG, "getVideoInfo failed: " + path, e);
            return -1;
        } finally {
            extractor.release();
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Path, length in microseconds (kept in the volume field) and codec name ("aac", "mp3"...) of
     * the file's first audio stream, or null when it has none or cannot be read.
     */
    public static AudioFileInfo getAudioFileInfo(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Log.e(TAG, "getAudioFileInfo: no such file " + path);
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int audioTrack = findTrack(extractor, "audio/");
            if (audioTrack < 0) {
                Log.e(TAG, "getAudioFileInfo: no audio stream in " + path);
                return null;
            }
            MediaFormat format = extractor.getTrackFormat(audioTrack);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : -1;
            if (durationUs <= 0) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    durationUs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                } finally {
                    retriever.release();
                }
            }
            AudioFileInfo info = new AudioFileInfo();
            info.setPath(path);
            info.setVolume(durationUs);
            info.setName(codecName(format.getString(MediaFormat.KEY_MIME)));
            return info;
        } catch (Exception e) {
            Log.e(TAG, "getAudioFileInfo failed: " + path, e);
            return null;
        } finally {
            extractor.release();
        }
    }

    /**
     * Writes bitmap as a width x height PNG at path. Returns 1 on success, -1 on failure.
     */
    public static int writeBitmap(Bitmap bitmap, String path, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path) || width <= 0 || height <= 0) {
            return -1;
        }
        Bitmap out = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            return out.compress(Bitmap.CompressFormat.PNG, 100, stream) ? 1 : -1;
        } catch (IOException e) {
            Log.e(TAG, "writeBitmap failed: " + path, e);
            return -1;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (out != bitmap) {
                out.recycle();
            }
        }
    }

    /**
     * Runs an ffmpeg-style argument list joined by delimiter. Only audio stream copy into an mp4
     * ("-i in", "-acodec copy", optional "-bsf ..." and "-y", output last) is supported. Returns 1
     * on success and a negative code otherwise: -1 bad or unsupported command, -2 unreadable input
     * or no audio stream, -3 write failure, -4 cancelled. durationUs and callback are not used.
     */
    public int executeCommand(long durationUs, String command, char delimiter, Object callback) {
        List<String> args = new ArrayList<>();
        for (String arg : TextUtils.split(command, java.util.regex.Pattern.quote(String.valueOf(delimiter)))) {
            if (!arg.isEmpty()) {
                args.add(arg);
            }
        }
        String input = null;
        String audioCodec = null;
        boolean overwrite = false;
        for (int i = 1; i < args.size() - 1; i++) {
            String arg = args.get(i);
            if ("-i".equals(arg)) {
                input = args.get(++i);
            } else if ("-acodec".equals(arg) || "-c:a".equals(arg)) {
                audioCodec = args.get(++i);
            } else if ("-bsf".equals(arg) || "-bsf:a".equals(arg)) {
                // The stub skips the bitstream filter named after -bsf or -bsf:a. ffmpeg would run
                // that filter on each copied packet.
                i++;
            } else if ("-y".equals(arg)) {
                overwrite = true;
            } else if (!"-vn".equals(arg)) {
                Log.e(TAG, "executeCommand: unsupported argument " + arg);
                return -1;
            }
        }
        if (input == null || args.size() < 3 || !"copy".equals(audioCodec)) {
            Log.e(TAG, "executeCommand: unsupported command " + command);
            return -1;
        }
        File output = new File(args.get(args.size() - 1));
        // If the output exists and -y is absent, this returns -3 at once. ffmpeg would instead ask
        // on the terminal whether to overwrite.
        if (output.exists() && !overwrite) {
            return -3;
        }
        running = true;
        cancelled = false;
        try {
            return remuxAudio(input, output);
        } finally {
            running = false;
        }
    }

    private int remuxAudio(String input, File output) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        int result;
        try {
            try {
                if (input.startsWith("content://") && context != null) {
                    extractor.setDataSource(context, Uri.parse(input), null);
                } else {
                    extractor.setDataSource(input);
                }
            } catch (IOException e) {
                Log.e(TAG, "remuxAudio: cannot open " + input, e);
                return -2;
            }
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int maxSampleSize = 256 * 1024;
            // The output is always MPEG-4, whatever the output path's extension. ffmpeg picks the
            // container from the extension when no -f is given.
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            boolean hasAudio = false;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = -1;
                // Only audio tracks are selected and muxed, so video is dropped even without -vn,
                // which is why -vn is accepted above with no effect. Without -vn, ffmpeg would
                // keep a video stream and encode it with its default encoder.
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxSampleSize = Math.max(maxSampleSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    hasAudio = true;
                }
            }
            if (!hasAudio) {
                Log.e(TAG, "remuxAudio: no audio stream in " + input);
                return -2;
            }
            muxer.start();
            started = true;
            ByteBuffer buffer = ByteBuffer.allocate(maxSampleSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (true) {
                if (cancelled) {
                    Log.e(TAG, "remuxAudio: cancelled");
                    return -4;
                }
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                bufferInfo.set(0, size, extractor.getSampleTime(), flags);
                muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, bufferInfo);
                extractor.advance();
            }
            result = 1;
        } catch (Exception e) {
            Log.e(TAG, "remuxAudio failed: " + input + " -> " + output, e);
            result = -3;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    if (started) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    Log.e(TAG, "remuxAudio: muxer stop failed", e);
                    result = -3;
                }
            }
        }
        if (result <= 0) {
            output.delete();
        }
        return result;
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    // Presentation time of the track's first sample, in seconds.
    private static double firstSampleTime(MediaExtractor extractor, int track) {
        extractor.selectTrack(track);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long timeUs = extractor.getSampleTime();
        extractor.unselectTrack(track);
        return Math.max(0, timeUs) / 1000000.0d;
    }

    private static double trackDuration(MediaFormat format, double fileDuration) {
        if (format.containsKey(MediaFormat.KEY_DURATION) && format.getLong(MediaFormat.KEY_DURATION) > 0) {
            return format.getLong(MediaFormat.KEY_DURATION) / 1000000.0d;
        }
        return fileDuration;
    }

    private static long parseLong(String value) {
        try {
            return value != null ? Long.parseLong(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ffmpeg's short codec name for a MIME type, as the native engine reported it.
    private static String codecName(String mime) {
        if (mime == null) {
            return null;
        }
        switch (mime) {
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                return "aac";
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                return "mp3";
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB:
                return "amr_nb";
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB:
                return "amr_wb";
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return "pcm_s16le";
            case MediaFormat.MIMETYPE_AUDIO_G711_ALAW:
                return "pcm_alaw";
            case MediaFormat.MIMETYPE_AUDIO_G711_MLAW:
                return "pcm_mulaw";
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return "h264";
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return "hevc";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return "vp8";
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return "vp9";
            case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                return "mpeg2video";
            default:
                return mime.substring(mime.indexOf('/') + 1);
        }
    }
}
