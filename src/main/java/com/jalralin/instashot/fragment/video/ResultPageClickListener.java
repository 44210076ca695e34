/*
 * Handles the result page buttons. Keep only logs and dismisses, while discard logs, dismisses and
 * posts a DiscardEvent of type TYPE_DISCARD on the default EventBus. Both paths dismiss first, and
 * clicks from other ids do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.DiscardEvent;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.videostars.starvideos.R;

final class ResultPageClickListener implements View.OnClickListener {
    private final ResultPageFragment fragment;

    ResultPageClickListener(ResultPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.keep_btn) {
            Logger.e("TesterLog-Result Page", "Click keep");
            fragment.dismissSafely();
        } else if (v.getId() == R.id.discard_btn) {
            Logger.e("TesterLog-Result Page", "Click discard");
            fragment.dismissSafely();
            EventBusHelper.getInstance();
            // Only discard posts an event, so subscribers hear nothing when the result is kept.
            EventBus.getDefault().post(new DiscardEvent(DiscardEvent.TYPE_DISCARD));
        }
    }
}
