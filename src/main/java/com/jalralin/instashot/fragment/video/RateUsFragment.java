/*
 * Rate-us dialog that counts its own showings in AppPreferences and wires its close, rate and
 * feedback buttons to listeners that use its rootView, context and activity. Each view creation
 * raises the rate count by one. The buttons set a tag on the root view, and onDismiss reads that
 * tag to decide whether to reset the shared count or mark the app as rated.
 */
package com.jalralin.instashot.fragment.video;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class RateUsFragment extends BaseDialogFragment {
    View rootView;

    @Override
    public final String getFragmentTag() {
        return "RateUsFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_rate_us_layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The tag is set to 1 once the user chose to rate the app
        Integer tag = (Integer) this.rootView.getTag();
        if(tag == null || tag.intValue() == 0) {
            int rateCount = AppPreferences.getRateCount(this.context);
            // Example: a count of 0 becomes 1 on the first showing, and if that dialog is closed
            // while the shared count is 3 or more, the shared count becomes -2. On the next
            // showing the count is 2, and closing marks the app as rated. Any other count changes
            // nothing here.
            if(rateCount == 1 && AppPreferences.getSharedCount(this.context) >= 3) {
                AppPreferences.setSharedCount(this.context, -2);
            }
            else if(rateCount == 2) {
                AppPreferences.setRated(this.context);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView is stored first because the button listeners and onDismiss read and write its
        // tag.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
        ImageView closeView = (ImageView) this.rootView.findViewById(R.id.ic_close);
        closeView.setColorFilter(Color.parseColor("#D4D4D4"));
        Button rateButton = (Button) this.rootView.findViewById(R.id.btn_rate_us);
        Button feedbackButton = (Button) this.rootView.findViewById(R.id.btn_feedback_us);
        AppPreferences.setRateCount(this.context, AppPreferences.getRateCount(this.context) + 1);
        AppUtils.applyTextStyle(rateButton, this.context);
        AppUtils.applyTextStyle(feedbackButton, this.context);
        closeView.setOnClickListener(new RateUsCloseClickListener(this));
        rateButton.setOnClickListener(new RateUsRateClickListener(this));
        feedbackButton.setOnClickListener(new RateUsFeedbackClickListener(this));
    }
}
