/*
 * A dialog whose layout and tag come from the two overrides. After the base class sets up the
 * view, OK gets a FilterApplyToAllClickListener built around this dialog. mOkBtn must already be
 * bound when super.onViewCreated returns, because it is used right after.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.instashot.widget.OverlayImageView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Asks whether the chosen filter should go on every clip; OK posts FilterApplyAllEvent.
 */
public class FilterApplyToAllFragment extends BaseDialogFragment {
    @BindView(R.id.image_apply_to_all)
    OverlayImageView mImageApplyToAll;
    @BindView(R.id.ok_btn)
    Button mOkBtn;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_filter_apply_to_all_layout;
    }

    @Override
    public final String getFragmentTag() {
        // A fixed tag that matches the class name.
        return "FilterApplyToAllFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener gets this dialog, not the button.
        mOkBtn.setOnClickListener(new FilterApplyToAllClickListener(this));
    }
}
