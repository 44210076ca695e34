/*
 * Gathers static helpers used across the app, many delegating to other utility classes or
 * framework calls. No mutable state is shared: only the fixed locale and country tables. Folder
 * getters build paths under the cache or files directories and create each folder on the way
 * through mkdirs, so callers receive a directory path that normally exists. Uri helpers convert
 * between file paths, file Uris and content Uris, including pulling a local media Uri out of an
 * encoded one. The intent helpers catch a missing target activity and log it instead of throwing.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.widget.TextViewCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.FileUriUtils;
import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.MediaScanUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.ScreenUtils;
import com.jalralin.baseutils.util.StackTraceUtils;
import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: sizes, paths and Uris, storage folders, device and app info, text styling,
 * and the share / store / feedback intents.
 */
public final class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Locales of the language setting, by index; index -1 follows the system locale.
     */
    private static final Locale[] LANGUAGE_LOCALES = {
            Locale.ENGLISH, new Locale("es"), new Locale("pt"), Locale.FRENCH, Locale.GERMAN,
            Locale.ITALIAN, new Locale("ru"), Locale.JAPANESE, Locale.KOREAN, Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE, new Locale("ar"), new Locale("in"), new Locale("tr"),
            new Locale("vi"), new Locale("th")
    };

    /**
     * Lower-case two-letter country codes; isGdprRegion lowercases the country before looking it
     * up here.
     */
    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
            "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "gb", "is", "li", "no", "ch");

    // ---- sizes and screen ----

    public static int dpToPx(Context context, float dp) {
        // Delegates to the shared dimension helper.
        return DimensionUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, int sp) {
        // Scales by scaledDensity, so the user's font size setting counts; the cast truncates,
        // e.g. 14sp at 2.625 gives 36.75 and returns 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int toPixelSize(double size) {
        // Rounds half up, so 2.5 gives 3 and 2.4 gives 2.
        return (int) Math.round(size);
    }

    /**
     * Rounds a video dimension to the nearest even number, as encoders need.
     */
    public static int alignSize(double size) {
        // Halves, rounds, then doubles: 719.2 gives 720 and 721 gives 722, because 360.5 rounds
        // up.
        return (int) Math.round(size / 2.0d) * 2;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up among the framework's own resources; an id of 0 means it does not
        // exist, and then 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        // Masking isolates the size class, and because the classes are ordered, both large and
        // xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Moves a view horizontally by setting its left margin.
     */
    public static void setViewOffset(View view, ViewGroup.LayoutParams params, int offset) {
        // Only margin layout params carry a left margin, so other params and a null view do
        // nothing.
        if (view == null || !(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ((ViewGroup.MarginLayoutParams) params).leftMargin = offset;
        // Setting the params again makes the view pick up the changed margin.
        view.setLayoutParams(params);
    }

    // ---- text ----

    public static void applyTextStyle(TextView textView, Context context) {
        if (textView != null) {
            // The font is fetched by asset file name through the typeface cache on each call.
            textView.setTypeface(TypefaceCache.get(context, "Roboto-Medium.ttf"));
        }
    }

    /**
     * Lets the label shrink (down to 6sp) so longer translations fit its width.
     */
    public static void adjustTextSize(TextView textView, Context context) {
        if (textView == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // Converts the current text size back to sp as the auto-size maximum, at least 7 so it
        // stays above the minimum of 6; e.g. 42px at scaledDensity 2.625 gives 16sp.
        int maxSp = Math.max(7, Math.round(textView.getTextSize() / density));
        // A single line makes auto-size shrink the text to fit the width instead of wrapping.
        textView.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 6, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public static CharSequence formatTitle(String title, Context context) {
        if (title == null) {
            return "";
        }
        // Upper-cases with the resources' locale rather than the default one, which matters for
        // letters such as the Turkish dotted i; a null title gives "".
        return title.toUpperCase(context.getResources().getConfiguration().locale);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    // ---- time and labels ----

    public static String formatDuration(long durationUs) {
        // The value is passed in microseconds to the shared formatter.
        return TimeFormatter.formatDuration(durationUs);
    }

    public static String formatTime(long timeUs) {
        // Goes to the same formatter as formatDuration, so both give identical text.
        return TimeFormatter.formatDuration(timeUs);
    }

    /**
     * Duration bucket (seconds) used as an analytics label.
     */
    public static String getDurationLevel(int seconds) {
        // Buckets are half-open: 45 gives "30-60s", 5 or a negative value gives "0-10s", and 600
        // or more gives ">600s".
        int[] bounds = {10, 30, 60, 180, 300, 600};
        int low = 0;
        for (int bound : bounds) {
            if (seconds < bound) {
                return low + "-" + bound + "s";
            }
            low = bound;
        }
        return ">" + low + "s";
    }

    public static String getBlurName(int level) {
        // e.g. level 3 gives "Level3".
        return "Level" + level;
    }

    public static String getErrorMessage(int code) {
        return VideoUtils.getErrorMessage(code);
    }

    public static String getStackTrace(Throwable throwable) {
        return StackTraceUtils.stackTraceToString(throwable);
    }

    public static void logEvent(String name) {
        // Uses the application context, so it can be called where no Context is at hand, and logs
        // under category "NonFatal".
        Analytics.logEvent(VideoStarApplication.getAppContext(), "NonFatal", name, "");
    }

    // ---- Uris and paths ----

    public static Uri getUriFromPath(String path) {
        // This and the next two helpers all call UriUtils.pathToUri and give the same result.
        return UriUtils.pathToUri(path);
    }

    public static Uri pathToUri(String path) {
        return UriUtils.pathToUri(path);
    }

    public static Uri toFileUri(String path) {
        return UriUtils.pathToUri(path);
    }

    public static Uri resIdToUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    /**
     * Path of a file Uri (or a Uri without scheme); any other Uri is returned as its string.
     */
    public static String getFilePath(Uri uri) {
        // Delegates to FileUriUtils.getPath.
        return FileUriUtils.getPath(uri);
    }

    /**
     * File path behind a file or media content Uri, read from the content provider's data column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Delegates to ImageUtils.getRealPathFromUri.
        return ImageUtils.getRealPathFromUri(context, uri);
    }

    public static String resolvePath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    public static boolean isFilePath(String path) {
        // Accepts a file scheme or an absolute path; a content Uri string gives false.
        return path != null && (path.startsWith("file:") || path.startsWith(File.separator));
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        // Matches on the authority's prefix, so any authority starting with that package name
        // counts.
        return uri != null && uri.getAuthority() != null
                && uri.getAuthority().startsWith("com.google.android.apps.photos");
    }

    public static boolean isSnapchatUri(Uri uri) {
        // Matches the substring anywhere in the authority.
        return uri != null && uri.getAuthority() != null && uri.getAuthority().contains("snapchat");
    }

    /**
     * A Google Photos Uri that carries no local media Uri inside it (the item lives in the cloud).
     */
    public static boolean isUnavailableUri(Uri uri) {
        // True for null and for any Uri whose decoded text has no embedded local media Uri,
        // whatever its authority.
        return uri == null || Uri.decode(uri.toString()).indexOf("content://media/") < 0;
    }

    /**
     * Extracts the local media Uri embedded in a Google Photos content Uri, e.g.
     * ".../-1/1/content%3A%2F%2Fmedia%2Fexternal%2Fvideo%2Fmedia%2F12/ORIGINAL/NONE/..." gives
     * "content://media/external/video/media/12".
     */
    public static String resolvePhotosUri(String uriString) {
        // Decoding first is needed because the embedded Uri is percent-encoded inside the outer
        // one.
        String decoded = Uri.decode(uriString);
        int start = decoded.indexOf("content://media/");
        if (start < 0) {
            // Without an embedded media Uri the original, still-encoded string is returned.
            return uriString;
        }
        String local = decoded.substring(start);
        int end = local.indexOf("/ORIGINAL");
        // Cuts at the segment that follows the embedded Uri; when that segment is missing the rest
        // of the string is kept.
        return end > 0 ? local.substring(0, end) : local;
    }

    /**
     * 0 for an image, 1 for a video, -1 when the type is unknown.
     */
    public static int getMediaType(Context context, Uri uri) {
        if (uri == null) {
            return -1;
        }
        String mime = null;
        // Only content Uris are asked of their provider; a provider error is logged and the
        // extension is tried next.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                mime = context.getContentResolver().getType(uri);
            } catch (Exception e) {
                Logger.e(TAG, "getMediaType: " + e);
            }
        }
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(extension)) {
                // The extension is lowercased because the MIME map is keyed by lower-case
                // extensions, so "clip.MP4" finds "video/mp4" and gives 1.
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
            }
        }
        if (mime == null) {
            return -1;
        }
        if (mime.startsWith("image/")) {
            return 0;
        }
        // Any other type, such as "audio/mpeg", gives -1.
        return mime.startsWith("video/") ? 1 : -1;
    }

    /**
     * Asks the media scanner to index the file so it shows in the device's gallery.
     */
    public static void registerMediaFile(Context context, Uri uri) {
        String path = getFilePath(uri);
        // Only absolute file paths are scanned; a content Uri's string does not start with a
        // separator and is skipped.
        if (path == null || !path.startsWith(File.separator)) {
            return;
        }
        MediaScanUtils.scanFile(context, path);
    }

    public static boolean copyUriToFile(Context context, Uri uri, String path) {
        if (uri == null || path == null) {
            return false;
        }
        File target = new File(path);
        if (target.getParentFile() != null) {
            // Creates the parent folders so opening the output stream does not fail on a missing
            // folder.
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            // Success needs a non-empty file, so an empty source returns false while the empty
            // file stays.
            return target.length() > 0;
        } catch (Exception e) {
            Logger.e(TAG, "copyUriToFile failed: " + e);
            // After a failed copy the partial file is removed; the finally block still closes both
            // streams.
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are swallowed so they cannot hide the result of the copy or read.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- folders ----

    public static String getDefaultSavePath() {
        // Builds the path under the external storage root only; the folder is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "StarVideo";
    }

    public static void ensureSavePath(Context context) {
        // The path is read from AppPreferences on every call, so a changed setting takes effect at
        // once.
        File dir = new File(AppPreferences.getSavePath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isSavePathValid(Context context) {
        // Creating the folder first keeps a merely missing folder from counting as invalid; it
        // must then be a writable directory.
        ensureSavePath(context);
        File dir = new File(AppPreferences.getSavePath(context));
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * prefix + yyyyMMdd_HHmmss + ext, with "_1", "_2"... added while such a file exists.
     */
    public static String createFileName(String prefix, String ext) {
        // The prefix should carry the whole folder path, since existence is checked on the name as
        // given; if base + ext exists, base_1 + ext, base_2 + ext and so on are tried.
        String base = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String name = base + ext;
        for (int i = 1; new File(name).exists(); i++) {
            name = base + "_" + i + ext;
        }
        return name;
    }

    public static boolean isExternalStorageAvailable(Context context) {
        // External cache is used only when storage is mounted and the cache folder can be had.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null;
    }

    public static String getDefaultCacheDir(Context context) {
        // Falls back to the internal cache folder when external storage is unavailable.
        File dir = isExternalStorageAvailable(context) ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath();
    }

    public static String getCacheDir(Context context, String name) {
        // Every named cache folder is created under the chosen cache root.
        return mkdirs(getDefaultCacheDir(context) + File.separator + name);
    }

    public static String getTempFolder(Context context) {
        // The temp folder's name comes from AppConstants.tempDirSuffix.
        return getCacheDir(context, AppConstants.tempDirSuffix);
    }

    public static String getMusicCacheDir(Context context) {
        return getCacheDir(context, ".music");
    }

    public static String getAudioCacheFolder(Context context) {
        return getCacheDir(context, ".audio");
    }

    public static String getMusicDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and then a "music"
        // folder under internal files is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "music");
        }
        return mkdirs(dir.getAbsolutePath());
    }

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getLogFolder(Context context) {
        // Dot-prefixed folders under internal files hold the logs and the profile.
        return mkdirs(getFilesPath(context) + File.separator + ".log");
    }

    public static String getProfileFolder(Context context) {
        return mkdirs(getFilesPath(context) + File.separator + ".profile");
    }

    public static boolean isProfileFileDisabled(Context context) {
        // Reports disabled when the profile folder cannot be written, which also covers a folder
        // that could not be created.
        return !new File(getProfileFolder(context)).canWrite();
    }

    /**
     * Deletes the files in the temp folder.
     */
    public static void clearTempFiles() {
        // Deletes only top-level files, leaving sub-folders; listFiles gives null for an
        // unreadable folder, and then nothing happens.
        File[] files = new File(getTempFolder(VideoStarApplication.getAppContext())).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is returned whether or not the folders could be made.
        return path;
    }

    // ---- device and app ----

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // -1 stands for package info that could not be read.
        return info != null ? info.versionCode : -1;
    }

    public static String getDebugKey(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns the version name, or null when package info cannot be read.
        return info != null ? info.versionName : null;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        try {
            // Checks by package name whether that app is installed; a NameNotFoundException means
            // it is not.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * EU/EEA/UK/CH by SIM or network country, else by the locale's country.
     */
    public static boolean isGdprRegion(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // SIM country comes first, then the network country, then the default locale's
            // country; e.g. an empty SIM value and network "DE" give "de" and true.
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // An empty locale country matches no entry, so the result is false.
        return country != null && GDPR_COUNTRIES.contains(country.toLowerCase(Locale.ENGLISH));
    }

    public static String getDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // One line of model, brand, device, OS release and API level, app version code, locale and
        // screen size with density.
        return "Model=" + Build.MODEL + ", Brand=" + Build.BRAND + ", Device=" + Build.DEVICE
                + ", Android=" + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + ", AppVersion=" + getVersionCode(context)
                + ", Locale=" + Locale.getDefault()
                + ", Screen=" + dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
    }

    /**
     * Puts the device description at the head of the report log.
     */
    public static void collectDeviceInfo(Context context) {
        // Appends the device line to the report log through ReportLogger.
        ReportLogger.appendLog(getDeviceInfo(context));
    }

    /**
     * Reads the "Features" line of /proc/cpuinfo. On 64-bit ARM, "asimd" stands for NEON. A
     * cpuinfo without that line is not an ARM kernel's (an emulated device's host): then NEON
     * follows the device's ABI, as every ARM Android ABI from armeabi-v7a on has it.
     */
    public static boolean isCpuFeatureSupported(String feature) {
        BufferedReader reader = null;
        boolean armKernel = false;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every "Features" line is checked, since cpuinfo can list one per core; finding
                // any marks the kernel as ARM.
                if (line.toLowerCase(Locale.ENGLISH).startsWith("features")) {
                    armKernel = true;
                    List<String> features = Arrays.asList(line.substring(line.indexOf(':') + 1).trim().split("\\s+"));
                    // e.g. a line "Features : fp asimd evtstrm" answers true for "neon" through
                    // "asimd".
                    if (features.contains(feature) || ("neon".equals(feature) && features.contains("asimd"))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "isCpuFeatureSupported: " + e);
        } finally {
            closeQuietly(reader);
        }
        // The ABI fallback applies only to "neon" when no Features line was seen; other features
        // get false here, as they do after a read error that came before any Features line.
        return !armKernel && "neon".equals(feature) && Build.SUPPORTED_ABIS.length > 0
                && (Build.SUPPORTED_ABIS[0].equals("armeabi-v7a") || Build.SUPPORTED_ABIS[0].equals("arm64-v8a"));
    }

    /**
     * Whether this device's model is in the list (case-insensitive).
     */
    public static boolean isInList(List<String> models) {
        // Compares the device model, ignoring case.
        return isInList(models, Build.MODEL);
    }

    public static boolean isInList(List<String> list, String value) {
        if (list == null || value == null) {
            return false;
        }
        for (String item : list) {
            // Null entries are skipped; the first case-insensitive match returns true.
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInSet(HashSet set) {
        // Matches the model as reported or in lower case; other case variants do not match.
        return set != null && (set.contains(Build.MODEL) || set.contains(Build.MODEL.toLowerCase(Locale.ENGLISH)));
    }

    // ---- language ----

    public static Locale getLanguageLocale(Context context, int index) {
        // Any index out of range, -1 included, gives the default locale.
        if (index < 0 || index >= LANGUAGE_LOCALES.length) {
            return Locale.getDefault();
        }
        return LANGUAGE_LOCALES[index];
    }

    /**
     * Index of the locale in the language list; a locale that is not listed gives 0 (English).
     */
    public static int getLanguageIndex(Context context, Locale locale) {
        if (locale == null) {
            return 0;
        }
        for (int i = 0; i < LANGUAGE_LOCALES.length; i++) {
            Locale item = LANGUAGE_LOCALES[i];
            // A listed locale without a country matches on language alone, so pt_BR gives 2, while
            // a listed country must match too, so zh_CN gives 9.
            if (item.getLanguage().equals(locale.getLanguage())
                    && (TextUtils.isEmpty(item.getCountry()) || item.getCountry().equals(locale.getCountry()))) {
                return i;
            }
        }
        if ("zh".equals(locale.getLanguage())) {
            // Chinese variants not listed, such as zh_HK, go to index 10, the traditional Chinese
            // entry.
            return 10;
        }
        return 0;
    }

    // ---- intents ----

    public static void shareFile(Activity activity, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the chosen app open a content Uri it has no permission for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser has no title; a missing share target is logged, not thrown.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "shareFile: " + e);
        }
    }

    public static void openAppStore(Context context, String packageName) {
        // Tries the store app first through the market scheme; NEW_TASK is needed when the context
        // is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app the store's web page opens in whatever handles the link; if that
            // fails too, it is only logged.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                Logger.e(TAG, "openAppStore: " + e2);
            }
        }
    }

    /**
     * Opens the mail app on a message to the support address, the device description appended to
     * the body.
     */
    public static void sendFeedback(Activity activity, String body, String subject) {
        // ACTION_SENDTO with a mailto Uri offers only mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The device description follows the body after a blank line.
        intent.putExtra(Intent.EXTRA_TEXT, body + "\n\n" + getDeviceInfo(activity));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "sendFeedback: " + e);
        }
    }

    /**
     * Shows the report dialog with the given text filled in; submitting it mails the report.
     */
    public static void showReportDialog(Activity activity, String report, String subject) {
        // Delegates to DialogUtils.showReportDialog.
        DialogUtils.showReportDialog(activity, report, subject);
    }
}
