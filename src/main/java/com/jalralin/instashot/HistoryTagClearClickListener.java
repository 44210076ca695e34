package com.jalralin.instashot;

import android.view.View;

final class HistoryTagClearClickListener implements View.OnClickListener {
    final HistoryTagAcitivity activity;

    HistoryTagClearClickListener(HistoryTagAcitivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        // Makes the same returnSelectedTag call as a tag item click, but with null in place of a tag.
        HistoryTagAcitivity.returnSelectedTag(activity, null);
    }
}
