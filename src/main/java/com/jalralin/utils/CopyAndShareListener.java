/*
 * Handles the copy-and-share button of a hashtag dialog. It closes the dialog and checks the typed
 * tags against a hashtag limit. It then copies the text to the clipboard with an #inshot tag
 * ensured and moves the tags to the front of a recent-tags list capped at 30. Finally it saves
 * that list to preferences and calls an optional follow-up listener. The recent-tags list belongs
 * to the caller and is changed in place.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.StringSetParser;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.widget.HashTagsView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.ArrayList;

import videoeditor.videomaker.videostars.starvideos.R;

final class CopyAndShareListener implements View.OnClickListener {
  final Activity activity;
  final Dialog dialog;
  final EditText editText;
  final View.OnClickListener listener;
  final HashTagsView widget;
  final ArrayList recentTags;

  CopyAndShareListener(Dialog dialog, EditText editText, HashTagsView widget, Activity activity, ArrayList recentTags, View.OnClickListener listener) {
    this.dialog = dialog;
    this.editText = editText;
    this.widget = widget;
    this.activity = activity;
    this.recentTags = recentTags;
    this.listener = listener;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    Logger.debug("TesterLog-Share", "点击拷贝并分享按钮");
    String tags = this.editText.getText().toString();
    int hashNum = HashTagsView.countHashTags(tags);
    // When the widget is present, 30 or more hashtags stop the flow after a toast: nothing is
    // copied, stored or forwarded.
    if(this.widget != null && hashNum > 29) {
      Toast toast = Toast.makeText(this.activity, this.activity.getString(R.string.max_hash_tags_num), 0);
      toast.show();
    } else {
      String copiedText = tags;
      if(tags != null) {
        // Example: "#cat #dog" is copied as "#inshot #cat #dog"; text already holding "#inshot"
        // anywhere is copied unchanged.
        if(tags.contains("#inshot")) {
          copiedText = tags;
        } else {
          copiedText = "#inshot " + tags;
        }
      }

      // Empty text skips the clipboard but still goes into the recent list below.
      if(copiedText != null && !copiedText.equals("")) {
        ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService("clipboard");
        ClipData clipData = ClipData.newPlainText((CharSequence)null, copiedText);
        if(clipData != null) {
          clipboardManager.setPrimaryClip(clipData);
        }
      }

      // New text goes to index 0, and the last entry is dropped once the list passes 30 (31
      // entries become 30). Text already in the list is moved to the front, so this entry appears
      // once and the list stays most-recent-first.
      if(!this.recentTags.contains(tags)) {
        this.recentTags.add(0, tags);
        if(this.recentTags.size() > 30) {
          this.recentTags.remove(this.recentTags.size() - 1);
        }
      } else {
        this.recentTags.remove(tags);
        this.recentTags.add(0, tags);
      }

      Activity currentActivity = this.activity;
      ArrayList tagList = this.recentTags;
      if(tagList != null) {
        try {
          // The whole list is stored as one serialized string under recentTagsForMoreLikes. An
          // IOException is only printed, and the follow-up listener still runs.
          String serialized = StringSetParser.serialize(tagList);
          AppPreferences.getPreferences(currentActivity).edit().putString("recentTagsForMoreLikes", serialized).apply();
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }

      if(this.listener != null) {
        this.listener.onClick(view);
      }
    }
  }
}
