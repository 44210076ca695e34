package com.jalralin.instashot;

import android.view.View;

final class ShareReportClickListener implements View.OnClickListener {
    final ShareDialogCallback host;

    ShareReportClickListener(ShareDialogCallback provider) {
        host = provider;
    }

    @Override
    public final void onClick(View view) {
        // A null uri or null extra becomes an empty string, so shareContent never receives null
        // arguments.
        ShareEntryActivity.shareContent(host.activity, host.uri == null ? "" : host.uri.toString(), host.getExtra("report") == null ? "" : host.getExtra("report").toString(), host.getExtra("subject") == null ? "" : host.getExtra("subject").toString());
    }
}
