package com.jalralin.instashot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.AppNotInstalledFragment;
import com.jalralin.instashot.fragment.InsCropHintFragment;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppConstants;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.DialogUtils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Base of the result pages: the "Saved" animation, the app wall and sharing the saved file.
 */
public abstract class BaseResultActivity extends BaseActivity {
    static final int REQUEST_SHARE_OTHER = 20484;
    static final int REQUEST_SHARE_INSTAGRAM = 20485;
    static final int REQUEST_HISTORY_TAG = 20486;
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    final ShareHelper mShareHelper = new ShareHelper();
    private String sharePath;
    private Dialog tagsDialog;

    public abstract String getEventCategory();

    public static void showAppWall() {
        AppPreferences.setAppWallClickedTime(VideoStarApplication.getAppContext(), System.currentTimeMillis() / 86400000L);
        Logger.info("BaseResultActivity", "showAppWall");
    }

    /**
     * Plays the saved animation; SavedAnimationListener swaps in the "Saved" icon and label at its
     * end and then calls onSavedAnimationEnd.
     */
    protected final void startSavedAnimation(ImageView imageView, TextView textView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        animation.setAnimationListener(new SavedAnimationListener(this, imageView, textView));
        imageView.startAnimation(animation);
    }

    void onSavedAnimationEnd() {
        showRateDialog();
    }

    /**
     * The share Uri is made on the io thread, then shared on the main thread for the request code.
     */
    protected final void shareFile(String path, int requestCode) {
        sharePath = path;
        Observable.fromCallable(new ShareUriCallable(this, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareUriSuccessConsumer(this, requestCode), new ShareUriErrorConsumer(this),
                        new ShareUriCompleteAction(this));
    }

    void shareUri(int requestCode, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppPreferences.setSharedCount(this, AppPreferences.getSharedCount(this) + 1);
        if (requestCode == REQUEST_SHARE_INSTAGRAM) {
            Analytics.logShareEvent(this, getEventCategory(), "Share", "Instagram");
            if (getPackageManager().getLaunchIntentForPackage(INSTAGRAM_PACKAGE) == null) {
                AppNotInstalledFragment.show(this, uri, "video/mp4", getString(R.string.share_instagram), INSTAGRAM_PACKAGE);
                return;
            }
            // Instagram crops what it gets: the hint says so, and its share button sends the file
            // (through the hashtags dialog while tags are on).
            InsCropHintFragment.show(this, uri, sharePath, "video/mp4");
        } else {
            Analytics.logShareEvent(this, getEventCategory(), "Share", "Other");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share)), requestCode);
        }
    }

    /**
     * The hashtags dialog, after the crop hint: copy and share sends the file; History picks a
     * recent tag for the dialog's field (onActivityResult).
     */
    public void showTagsDialog(final Uri uri, final String mimeType) {
        tagsDialog = DialogUtils.showHashTagsDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.shareFile(BaseResultActivity.this, uri, mimeType);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BaseResultActivity.this, HistoryTagAcitivity.class), REQUEST_HISTORY_TAG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY_TAG && tagsDialog != null) {
            String tag = data == null ? null : data.getStringExtra("MSG_INTENT_SELECTED_HISTORY_TAG");
            if (tag != null) {
                ((EditText) tagsDialog.findViewById(R.id.tags_et)).setText(tag);
            }
            tagsDialog.show();
        }
    }

    /** Makes the content Uri other apps read the saved file through. */
    static final class ShareHelper {
        final Uri createShareUri(Activity activity, String path) {
            File file = new File(path);
            if (Build.VERSION.SDK_INT > 23) {
                return FileProvider.getUriForFile(activity, activity.getPackageName() + AppConstants.fileProviderSuffix, file);
            }
            return Uri.fromFile(file);
        }
    }
}
