/*
 * Shows recently used tags in a list and returns a chosen tag to the calling activity as a result.
 * onCreate loads the tags from preferences into an adapter, then connects list item clicks and the
 * back button to their listeners. returnSelectedTag puts the tag in the result intent under
 * MSG_INTENT_SELECTED_HISTORY_TAG, reports success and finishes the screen.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.adapter.HistoryTagAdapter;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.utils.FallbackNotifier;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import videoeditor.videomaker.videostars.starvideos.R;

public class HistoryTagAcitivity extends FragmentActivity {
    private View btnBack;
    private TextView btnTextBack;
    private ListView historyTagsList;

    ArrayList<String> tags;
    private HistoryTagAdapter tagAdapter;

    // Hands the chosen tag back to the caller and closes the screen
    static void returnSelectedTag(HistoryTagAcitivity activity, String tag) {
        Intent intent = new Intent();
        intent.putExtra("MSG_INTENT_SELECTED_HISTORY_TAG", tag);
        // -1 is RESULT_OK, so the caller's onActivityResult sees a success result together with
        // the extra.
        activity.setResult(-1, intent);
        activity.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Set when the layout fails to inflate; the view setup below is then skipped because those
        // views would not exist.
        boolean isFromEditPage = false;
        super.onCreate(savedInstanceState);
        Logger.e("HistoryTagAcitivity", "onCreate");
        ClipEditEvents.logEditEvent("HistoryTagAcitivity");
        try {
            setContentView(R.layout.history_activity_layout);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            new FallbackNotifier(this).show();
            isFromEditPage = true;
        }

        if (!isFromEditPage) {
            // Tags are read once here, so preference changes made later show up only when the
            // screen is created again.
            tags = AppPreferences.getRecentTagsForMoreLikes(this);

            tagAdapter = new HistoryTagAdapter(this, tags);

            btnBack = findViewById(R.id.btn_back);
            btnTextBack = (TextView) findViewById(R.id.btn_text_back);
            historyTagsList = (ListView) findViewById(R.id.history_tags_lv);

            historyTagsList.setAdapter(tagAdapter);

            String str = getResources().getString(R.string.show_tags_dlg_btn_history);
            String title = "";
            try {
                // Only the first letter is capitalized, so "HISTORY" becomes "History"; an empty
                // string makes substring throw, and the title then stays empty.
                title = str.substring(0, 1).toUpperCase() + str.substring(1, str.length()).toLowerCase();
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
            btnTextBack.setText(title);

            btnBack.setOnClickListener(new HistoryTagClearClickListener(this));

            historyTagsList.setOnItemClickListener(new HistoryTagItemClickListener(this));
        }
    }
}
