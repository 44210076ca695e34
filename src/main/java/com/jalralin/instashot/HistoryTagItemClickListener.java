/*
 * Handles taps in the history tag list: it logs a tester line, then returns the tapped tag through
 * HistoryTagAcitivity.returnSelectedTag.
 */
package com.jalralin.instashot;

import android.view.View;
import android.widget.AdapterView;

import com.jalralin.baseutils.util.Logger;

final class HistoryTagItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryTagAcitivity activity;

    HistoryTagItemClickListener(HistoryTagAcitivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Logger.error("TesterLog-Share", "点击历史Tag");
        // A tap is ignored while tags is null or when the position is outside the list; with three
        // tags, position 3 does nothing.
        if (activity.tags != null && i >= 0 && i < activity.tags.size()) {
            HistoryTagAcitivity.returnSelectedTag(activity, (String) activity.tags.get(i));
        }
    }
}
