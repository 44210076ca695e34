package com.jalralin.instashot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Entry for a photo or video shared to the app (ACTION_SEND): hands the shared Uri to
 * DummyActivity, which opens the editor on it, or a report message when it is of no known type.
 */
public class ShareEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM) : null;
        Logger.info("TesterLog-Share", "ShareEntryActivity uri=" + uri);
        if (uri != null && AppUtils.getMediaType(this, uri) != -1) {
            shareContent(this, uri.toString(), "", "");
        } else {
            shareContent(this, uri == null ? "" : uri.toString(),
                    getString(R.string.file_not_support) + "\n" + getIntent().getType() + " " + uri, "Share");
        }
    }

    static void shareContent(ShareEntryActivity activity, String uri, String report, String subject) {
        Intent intent = new Intent(activity, DummyActivity.class);
        intent.putExtra("FromShare", true);
        intent.putExtra("filePath", uri);
        intent.putExtra("isUriSupported", TextUtils.isEmpty(report) && !TextUtils.isEmpty(uri));
        intent.putExtra("reportMsg", report);
        intent.putExtra("subjectMsg", subject);
        activity.startActivity(intent);
        activity.finish();
    }
}
