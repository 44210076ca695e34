/*
 * A dialog with a fixed layout and tag, whose keep and discard buttons share one
 * ResultPageClickListener built around this dialog.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Asks whether to keep or discard the saved result; discard posts DiscardEvent.
 */
public class ResultPageFragment extends BaseDialogFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_result_page_layout;
    }

    @Override
    public final String getFragmentTag() {
        return "ResultPageFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One instance serves both buttons; onClick receives whichever view was tapped.
        View.OnClickListener listener = new ResultPageClickListener(this);
        view.findViewById(R.id.keep_btn).setOnClickListener(listener);
        view.findViewById(R.id.discard_btn).setOnClickListener(listener);
    }
}
