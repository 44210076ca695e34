/*
 * Confirms the apply-to-all dialog. A click on the OK button dismisses the fragment and then posts
 * a FilterApplyAllEvent on the default EventBus. Clicks from any other view id are ignored.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.event.FilterApplyAllEvent;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.videostars.starvideos.R;

final class FilterApplyToAllClickListener
        implements View.OnClickListener {
    private final FilterApplyToAllFragment fragment;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.ok_btn) {
            fragment.dismissSafely();
            EventBusHelper.getInstance();
            EventBus.getDefault().post(new FilterApplyAllEvent());
        }
    }

    FilterApplyToAllClickListener(FilterApplyToAllFragment fragment) {
        this.fragment = fragment;
    }
}
