/*
 * A dialog with a fixed layout and tag. After super.onViewCreated, the yes button gets an
 * ImportVideoFailedClickListener built around this dialog. The title and content views are bound
 * but not changed here, so their text comes from the layout.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Tells the user a picked video could not be imported; OK closes it.
 */
public class ImportVideoFailedFragment extends BaseDialogFragment {
    @BindView(R.id.import_failed_title)
    TextView mImportFailedTitle;
    @BindView(R.id.import_failed_content)
    TextView mImportFailedContent;
    @BindView(R.id.btn_yes)
    Button mBtnYes;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_import_video_failed_layout;
    }

    @Override
    public final String getFragmentTag() {
        return "ImportVideoFailedFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mBtnYes must already be bound by the base class when super returns.
        mBtnYes.setOnClickListener(new ImportVideoFailedClickListener(this));
    }
}
