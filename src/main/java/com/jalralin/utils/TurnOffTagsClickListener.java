/*
 * Handles the don't-use-tags button by closing the tags dialog and opening a second dialog from
 * turn_off_tags_dlg. Its cancel button gets a CancelClickListener and its confirm button a
 * TagShareConfirmListener. Both chain to a TurnOffTagsDialogListener that holds this object, so
 * the fields here are read back when the second dialog is answered.
 */
package com.jalralin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.VideoStarApplication;

import videoeditor.videomaker.videostars.starvideos.R;

final class TurnOffTagsClickListener implements View.OnClickListener {
  final Activity activity;
  final Dialog dialog;
  final View.OnClickListener listener;
  final View view;

  TurnOffTagsClickListener(Dialog dialog, Activity activity, View.OnClickListener listener, View view) {
    this.dialog = dialog;
    this.activity = activity;
    this.listener = listener;
    this.view = view;
  }

  @Override
  public final void onClick(View clickedView) {
    this.dialog.dismiss();
    Logger.debug("TesterLog-Share", "点击不使用标签按钮");
    Activity currentActivity = this.activity;
    // One TurnOffTagsDialogListener is shared by both buttons; it tells them apart by view id.
    View.OnClickListener turnOffListener = new TurnOffTagsDialogListener(this);
    View contentView = DialogUtils.inflateDialogView(currentActivity, R.layout.turn_off_tags_dlg);
    // If inflation returns null, no second dialog appears, but the analytics event below is still
    // logged.
    if(contentView != null) {
      Dialog turnOffDialog = new Dialog(currentActivity);
      turnOffDialog.requestWindowFeature(1);
      turnOffDialog.setContentView(contentView);
      turnOffDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      turnOffDialog.show();
      Logger.debug("TesterLog-Share", "显示是否关闭Tags标签对话框");
      TextView cancelButton = (TextView)contentView.findViewById(R.id.cancel_turn_off_btn);
      View turnOffButton = contentView.findViewById(R.id.turn_off_btn);
      AppUtils.applyTextStyle(cancelButton, currentActivity);
      // Both buttons forward the clicked button view, which is how the shared listener picks its
      // branch.
      cancelButton.setOnClickListener(new CancelClickListener(turnOffDialog, turnOffListener));
      turnOffButton.setOnClickListener(new TagShareConfirmListener(turnOffDialog, currentActivity, turnOffListener));
    }

    // The stored activity must be a BaseResultActivity for this cast to succeed.
    Analytics.logShareEvent(VideoStarApplication.getAppContext(), ((BaseResultActivity)this.activity).getEventCategory(),
        "ShareInstagram", "HideTagsDialogByClickNotUse");
  }
}
