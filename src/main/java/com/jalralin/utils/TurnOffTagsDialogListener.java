/*
 * Second-stage handler for the turn-off-tags dialog. It acts on the first tags dialog held by its
 * parent listener, choosing what to do by the clicked button's id.
 */
package com.jalralin.utils;

import android.view.View;

import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.VideoStarApplication;

import videoeditor.videomaker.videostars.starvideos.R;

final class TurnOffTagsDialogListener implements View.OnClickListener {
  final TurnOffTagsClickListener parent;

  TurnOffTagsDialogListener(TurnOffTagsClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View view) {
    // Cancel shows the first tags dialog again. Confirm dismisses it and, only when a follow-up
    // listener exists, calls it with the parent's stored view and logs the turn-off event.
    if(view.getId() == R.id.cancel_turn_off_btn) {
      this.parent.dialog.show();
    } else if(view.getId() == R.id.turn_off_btn) {
      this.parent.dialog.dismiss();
      if(this.parent.listener != null) {
        this.parent.listener.onClick(this.parent.view);
        Analytics.logShareEvent(VideoStarApplication.getAppContext(), ((BaseResultActivity)this.parent.activity).getEventCategory(),
            "ShareInstagram", "copytagsWithFeatureTurnoff");
      }
    }

  }
}
