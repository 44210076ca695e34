/*
 * Click listener for the hint's share button. It reads the Uri, file path and MIME type from the
 * fragment arguments. If the path fails MediaFileFactory.isValidPath, or the Uri or MIME type is
 * null, it does nothing. Otherwise it routes the share, dismisses the dialog and logs ClickShare.
 */
package com.jalralin.instashot.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.MediaFileFactory;

final class InsCropHintShareClickListener implements View.OnClickListener {
    final InsCropHintFragment fragment;

    InsCropHintShareClickListener(InsCropHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Uri instaShareUri = fragment.getArguments() != null ? (Uri) fragment.getArguments().getParcelable("Key.Share.To.Instagram.Uri") : null;
        String instaShareFilePath = fragment.getArguments() != null ? fragment.getArguments().getString("Key.Share.To.Instagram.Path") : null;
        String mFileMimeType = fragment.getArguments() != null ? fragment.getArguments().getString("Key.File.Mime.Type") : null;
        if (MediaFileFactory.isValidPath(instaShareFilePath) && mFileMimeType != null && instaShareUri != null) {
            // With tags on, the hashtags dialog comes first and its copy and share sends the file.
            if (AppPreferences.isTurnOnTags(fragment.context)) {
                ((BaseResultActivity) fragment.activity).showTagsDialog(instaShareUri, mFileMimeType);
            } else if (TextUtils.equals(mFileMimeType, "video/mp4")) {
                AppUtils.shareFile(fragment.activity, instaShareUri, "video/mp4");
            } else {
                AppUtils.shareFile(fragment.activity, instaShareUri, "image/*");
            }
            // Dismissing and logging happen only when the arguments were valid; with bad arguments
            // the dialog stays open and nothing is logged.
            fragment.dismissSafely();
            Analytics.logEvent(fragment.context, fragment.getTag(), "ClickShare", "");
        }
    }
}
